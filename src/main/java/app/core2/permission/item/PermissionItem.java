package app.core2.permission.item;

/**
 * A special permission the manager knows, with the request that asks for it.
 */
public class PermissionItem {
    public final int type;
    public final Object request;

    public PermissionItem(int type, Object request) {
        this.type = type;
        this.request = request;
    }
}
