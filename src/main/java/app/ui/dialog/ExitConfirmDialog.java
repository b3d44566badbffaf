/*
 * Dialog that shows an exit confirmation text in a custom view built through DialogBuilder. When
 * it is cancelled with a listener set, the reward-ad show request on that listener's manager is
 * cleared.
 */
package app.ui.dialog;

import android.content.Context;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import app.ads.ui.RewardDialogListener;
import app.ads.ui.RewardVideoHelper;
import app.ratedialog.BaseDialogFragment;


import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ExitConfirmDialog extends BaseDialogFragment {

    public interface DialogListener {
    }

    public DialogListener listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.ct, null);
        TextView tvContent = view.findViewById(R.id.a6q);
        Context host = getContext();
        tvContent.setText((host).getString(R.string.qf));

        // The builder uses theme value 8 and the inflated view as its custom content.
        DialogBuilder mBuilder = new DialogBuilder(getActivity());
        mBuilder.theme = 8;
        mBuilder.customView = view;

        return mBuilder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null) {
            // The cast requires the listener to be a RewardDialogListener, since its manager field
            // is read here.
            RewardVideoHelper.setRequestShowRewardAd(((RewardDialogListener) listener).manager, false);
        }
    }
}
