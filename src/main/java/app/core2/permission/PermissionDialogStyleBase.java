package app.core2.permission;

import android.graphics.drawable.Drawable;

/**
 * The look of the dialog that asks for special permissions: app icon, title, banner and colour.
 */
public abstract class PermissionDialogStyleBase {
    public abstract Drawable getIcon();

    public abstract String getTitle();

    public abstract Drawable getBanner();

    public abstract int getColor();
}
