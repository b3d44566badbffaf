package app.config;

import app.core.MainPrefs;
import app.core2.NamedKey;

/**
 * The app's settings file: the main preferences, where the music list is cached.
 */
public class AppConfig {
    public static final NamedKey prefs = MainPrefs.prefs;
}
