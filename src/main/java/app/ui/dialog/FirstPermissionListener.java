/*
 * Permission callback that calls ColorResultFragment.requestShare for the host only when the
 * granted flag is true; the two lists are ignored and a refusal does nothing.
 */
package app.ui.dialog;

import app.core2.permission.helper.PermissionHelper;

import java.util.List;

public class FirstPermissionListener implements PermissionHelper.PermissionCallback {
    public final ColorResultFragment host;

    public FirstPermissionListener(ColorResultFragment host) {
        this.host = host;
    }

    @Override
    public void onPermissionResult(List<String> allGranted, List<String> denied, boolean granted) {

        if (granted) {
            ColorResultFragment.requestShare(host);
        }

    }
}
