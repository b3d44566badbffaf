package lib.boot.core;

import android.app.Application;

/**
 * The library layer's start: keeps the application for the library code that has no context at
 * hand.
 */
public class ModuleBootstrap {
    public static Application application;

    public static void init(Application app) {
        application = app;
    }
}
