package lib.common.base.ui.settings;

/**
 * The common library's cache of settings; the app only names its logger (MainApplication).
 */
public class ConfigCache {
}
