package lib.extension.sdk.core.api;

import android.app.Application;

/**
 * The start of the SDK extensions: keeps the application they work in, once the app's own
 * services are up.
 */
public class ExtensionInitializer {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
