package lib.common.base.permission.helper;

/**
 * The common library's runtime permission helper; the app only names its logger (MainApplication).
 */
public class PermissionHelper {
}
