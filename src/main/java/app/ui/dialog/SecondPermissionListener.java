package app.ui.dialog;

import app.core2.permission.request.PermissionRequester;

import java.util.List;

public class SecondPermissionListener implements PermissionRequester.Callback {
    public final ColorResultFragment host;

    public SecondPermissionListener(ColorResultFragment host) {
        this.host = host;
    }

    @Override
    public void onResult(List<String> allGranted, List<String> denied, boolean granted) {

        // Download is requested only when granted is true. Denials do nothing.
        if (granted) {
            ColorResultFragment.requestDownload(host);
        }
    }
}
