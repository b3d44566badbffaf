package app.startup;

import android.app.Application;

import app.core.MainPrefs;
import app.core2.Logger;

/**
 * Brings an updated install to the new version: stores the new version code, so the update is
 * handled once.
 */
public class VersionMigrationModule extends AppModule {
    public static final Logger LOG = Logger.create("VersionMigrationModule");

    @Override
    public void onVersionChanged(Application application, int oldVersionCode, int newVersionCode) {
        LOG.info("Version changed from " + oldVersionCode + " to " + newVersionCode);
        MainPrefs.setVersionCode(application, newVersionCode);
    }
}
