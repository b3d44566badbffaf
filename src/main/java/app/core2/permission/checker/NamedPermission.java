/*
 * Binds a type to its handler name once, at construction. isGranted asks the handler's getState
 * first and calls checkGranted only when that returns -1.
 */
package app.core2.permission.checker;

import android.app.Activity;
import android.content.Context;

import app.core2.permission.PermissionHandler;

/**
 * A special permission by type and name, read and asked for through its handler.
 */
public class NamedPermission implements PermissionChecker {
    public final int type;
    public final String name;
    public final PermissionHandler handler;

    public NamedPermission(int type, PermissionHandler handler) {
        this.type = type;
        this.name = PermissionHandler.getName(type);
        this.handler = handler;
    }

    public boolean isGranted(Context context) {
        int state = handler.getState(context, name);
        // For example, Usage on API 23 answers from getState with 1 or 0, while Accessibility
        // always gets -1 and is settled by checkGranted.
        return state == 1 || (state == -1 && handler.checkGranted(context, name));
    }

    @Override
    public void requestPermission(Activity activity) {
        handler.requestPermission(activity, type);
    }
}
