package app.ui.dialog;

import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.ratedialog.BaseDialogFragment;

/**
 * Builds a dialog around a content view ({@code customView} or {@code view}); a title visibility
 * ({@code theme} or {@code flags}) of {@link View#GONE} leaves it without a title.
 */
public class DialogBuilder extends BaseDialogFragment.Builder {
    public int theme = View.VISIBLE;
    public int flags = View.VISIBLE;
    public View view;

    public DialogBuilder(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        if (view != null) {
            customView = view;
        }
        if (theme == View.GONE || flags == View.GONE) {
            title = null;
            titleResId = 0;
            titleImageResId = 0;
        }
        return super.create();
    }
}
