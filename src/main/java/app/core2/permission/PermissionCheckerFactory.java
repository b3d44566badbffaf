/*
 * Holds one shared PermissionHandler and wraps it in a new NamedPermission on each create call, so
 * every checker reads and requests through the same handler.
 */
package app.core2.permission;

import app.core2.permission.checker.NamedPermission;
import app.core2.permission.checker.PermissionChecker;

/**
 * Makes the checker of a special permission type (see {@link PermissionHandler}).
 */
public class PermissionCheckerFactory {
    private static final PermissionCheckerFactory INSTANCE = new PermissionCheckerFactory();
    public final PermissionHandler handler = new PermissionHandler();

    public static PermissionCheckerFactory getInstance() {
        return INSTANCE;
    }

    public PermissionChecker create(int type) {
        return new NamedPermission(type, handler);
    }
}
