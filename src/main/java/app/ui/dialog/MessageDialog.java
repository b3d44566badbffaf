/*
 * Builds a dialog whose content is an inflated layout with one text view set to a fixed string
 * resource. The view and a flags value are handed to DialogBuilder, which creates the returned
 * Dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ratedialog.BaseDialogFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class MessageDialog extends BaseDialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.cu, null);
        TextView messageView = view.findViewById(R.id.a6q);
        messageView.setText(getContext().getString(R.string.qf));
        DialogBuilder builder = new DialogBuilder(getActivity());
        builder.view = view;
        builder.flags = 8;
        return builder.build();
    }
}
