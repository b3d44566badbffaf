package app.startup;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.welvelix.common.appupdate.UpdateController;

import app.core.AppInfo;
import app.core.Channel;
import app.core.MainPrefs;
import app.host.core.base.update.AppUpdateCallback;

import java.util.Random;

/**
 * Records what a fresh install starts with: the install time, the first-open channel and the
 * user's random number (0-99) that remote config conditions divide users by. On every start it
 * gives the update check this build's version code and a loader for the update's picture.
 */
public class AppInitModule extends AppModule {

    @Override
    public void onAppCreate(Application application) {
        UpdateController controller = UpdateController.getInstance();
        controller.checker = (AppUpdateCallback) AppInfo::getVersionCode;
        controller.imageLoader = (url, imageView) -> Glide.with(imageView).load(url).into(imageView);
    }

    @Override
    public void onInstalled(Application application, int versionCode) {
        MainPrefs.setInstallTime(application, System.currentTimeMillis());
        Channel.saveChannel(application);
        MainPrefs.prefs.b(application, "user_random_number", new Random().nextInt(100));
    }
}
