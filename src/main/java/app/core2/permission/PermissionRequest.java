package app.core2.permission;

/**
 * How a special permission is asked for: its handler and type.
 */
public class PermissionRequest {
    public final PermissionHandler handler;
    public final int type;

    public PermissionRequest(PermissionHandler handler, int type) {
        this.handler = handler;
        this.type = type;
    }
}
