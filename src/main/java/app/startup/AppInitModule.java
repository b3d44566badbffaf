package app.startup;

import android.app.Application;

import app.core.Channel;
import app.core.MainPrefs;

import java.util.Random;

/**
 * Records what a fresh install starts with: the install time, the first-open channel and the
 * user's random number (0-99) that remote config conditions divide users by.
 */
public class AppInitModule extends AppModule {

    @Override
    public void onInstalled(Application application, int versionCode) {
        MainPrefs.setInstallTime(application, System.currentTimeMillis());
        Channel.saveChannel(application);
        MainPrefs.prefs.b(application, "user_random_number", new Random().nextInt(100));
    }
}
