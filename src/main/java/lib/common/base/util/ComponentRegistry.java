package lib.common.base.util;

/**
 * The common library's registry of app components; the app only names its logger (MainApplication).
 */
public class ComponentRegistry {
}
