/*
 * Dialog fragment offering a daily free picture. onCreateView reads the ColorFillInfo from the
 * color_fill_info argument, shows its draft image with rounded corners, and wires the close and
 * get buttons only when that info exists. Claiming records the picture as an unlocked VIP picture
 * and posts a StatsHolder event. onStart sizes the window to three quarters of the screen width.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennonix.paintist.main.model.ColorFillInfo;

import app.challenge.net.StatsTracker;
import app.core2.Logger;
import app.core.helper.AppUtils;
import app.ratedialog.BaseDialogFragment;
import app.data.StatsHolder;
import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DailyRewardDialog extends BaseDialogFragment {
    static {
        Logger.forClass(DailyRewardDialog.class);
    }

    /**
     * Set from the arguments in onCreateView. It stays null when no argument is present.
     */
    public ColorFillInfo colorFillInfo;

    public DailyRewardDialog() {
    }

    /**
     * Requires colorFillInfo to be non-null. The unlock is recorded first, then a new StatsHolder
     * goes to EventBus.getDefault().b.
     */
    public final void claimDailyReward(Context context) {
        StatsTracker.getInstance().recordVipPicUnlocked(context, colorFillInfo.getId());

        EventBus.getDefault().post(new StatsHolder());
    }

    /**
     * Static forwarders to the field and to claimDailyReward, for callers that hold only the
     * dialog.
     */
    public static ColorFillInfo getColorFillInfo(DailyRewardDialog dialog) {
        return dialog.colorFillInfo;
    }

    public static void claimReward(DailyRewardDialog dialog, Context context) {
        dialog.claimDailyReward(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() returns null when the fragment is not shown as a dialog, and sizing is then
        // skipped.
        Dialog dialog = this.getDialog();
        Activity activity = getActivity();
        if (dialog != null && activity != null) {
            DisplayMetrics display = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(display);
            // For example, a display 1080 pixels wide gives an 810-pixel window, and the height
            // wraps the content.
            dialog.getWindow().setLayout((int) (display.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.c2, container, false);

        Bundle b = getArguments();
        if (b != null) {
            colorFillInfo = b.getParcelable("color_fill_info");
        }

        // Without the info, the bare view is returned and neither button gets a listener, which
        // keeps the listener's non-null assumption true.
        if (colorFillInfo != null) {
            ImageView closeButton = dialogView.findViewById(R.id.k4);
            closeButton.setOnClickListener(new DailyRewardCloseListener(this));

            ImageView imageView = dialogView.findViewById(R.id.ny);
            AppUtils.getHelper(dialogView.getContext())
                    .load(colorFillInfo.getUrlDraft())
                    .transform(new DailyImageBlurTransformation(this))
                    .placeholder(R.drawable.gh)
                    .into(imageView);

            TextView getButton = dialogView.findViewById(R.id.dn);
            getButton.setOnClickListener(new DailyRewardClickListener(this));
        }

        return dialogView;
    }
}
