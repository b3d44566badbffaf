package app.host.core.base.update;

import com.welvelix.common.appupdate.UpdateController;

/**
 * What the update check asks the app: the version code of the running build.
 */
public interface AppUpdateCallback extends UpdateController.UpdateCallback {
    int getVersionCode();
}
