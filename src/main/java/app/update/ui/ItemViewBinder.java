/*
 * Binds the update dialog's description lines for a SimpleAdapter. A TextView gets the adapter's
 * string form of the value and true is returned. Any other view returns false, which leaves it to
 * SimpleAdapter's default binding.
 */
package app.update.ui;

import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

/**
 * Binds one line of the new version's description to its row.
 */
public class ItemViewBinder implements SimpleAdapter.ViewBinder {
    public final UpdateDialogFragment fragment;

    public ItemViewBinder(UpdateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view instanceof TextView) {
            ((TextView) view).setText(textRepresentation);
            return true;
        }
        return false;
    }
}
