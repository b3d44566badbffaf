package lib.common.base.util;

/**
 * The common library's check of the process the app runs in; the app only names its logger (MainApplication).
 */
public class ProcessGuard {
}
