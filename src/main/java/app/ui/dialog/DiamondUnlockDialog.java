/*
 * Dialog fragment that asks the user to spend a diamond on a picture or sends them to the store.
 * The source_type argument picks the mode: 0 shows the spend texts, a dismiss link and a button
 * that deducts one diamond, and any other value hides the link and opens StoreActivity. The window
 * gets a transparent background, the style set in onCreate and 84 percent of the screen width.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.fragment.app.FragmentActivity;

import app.core.helper.AppUtils;
import app.ratedialog.BaseDialogFragment;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.ui.activity.StoreActivity;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DiamondUnlockDialog extends BaseDialogFragment<FragmentActivity> {
    /**
     * The value stays 0 when arguments are absent or lack source_type, so the spend mode is the
     * fallback.
     */
    public int sourceType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                // Clearing the window background leaves only the inflated layout drawn.
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        return inflater.inflate(R.layout.cp, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.fp);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                // For example, a 1000-pixel-wide screen gives an 840-pixel window. The height
                // reuses the window's current value, so only the width changes.
                int width = (int) (dm.widthPixels * 0.84);
                int height = dialogWindow.getAttributes().height;
                dialogWindow.setLayout(width, height);
            }
        }
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        AppCompatImageView closeBtn = rootView.findViewById(R.id.pq);
        AppCompatTextView topText = rootView.findViewById(R.id.a9l);
        AppCompatTextView getButton = rootView.findViewById(R.id.a9k);
        AppCompatTextView goneText = rootView.findViewById(R.id.a9s);

        Bundle args = getArguments();
        if (args != null) {
            sourceType = args.getInt("source_type");
        }

        // dismissAllowingStateLoss lets a tap that arrives after the state is saved close the
        // dialog without throwing.
        closeBtn.setOnClickListener(v -> dismissAllowingStateLoss());

        if (sourceType == 0) {
            topText.setText(R.string.yf);
            getButton.setText(R.string.ye);
            goneText.setVisibility(View.VISIBLE);

            getButton.setOnClickListener(v -> {
                Context host = this.getContext();
                Context context = host;
                // A detached fragment has no context, so the tap is ignored and nothing is
                // deducted.
                if (context == null) {
                    return;
                }

                boolean removed = UserAssetsManager.UserAssetsManagerHolder.INSTANCE.reducePropsCountWithCommit(context, "diamond", 1);
                // The sink event, the toast and dismissAllowingStateLoss() follow only a successful deduction. When no
                // diamond is removed, the click has no further effect.
                if (removed) {
                    // The resource event records one diamond spent, with item type Art and item id
                    // Picture.
                    GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "diamond", 1f, "Art", "Picture");
                    // The string resource takes the amount, here 1, as its format argument.
                    String text = context.getString(R.string.iy, 1);
                    AppUtils.showToast(context, text);
                    dismissAllowingStateLoss();
                }
            });

            goneText.setOnClickListener(v -> {
                dismissAllowingStateLoss();
            });
        } else {
            topText.setText(R.string.yg);
            getButton.setText(R.string.jt);
            goneText.setVisibility(View.GONE);

            getButton.setOnClickListener(v -> {
                Activity activity = getActivity();
                // A detached fragment cannot launch activities, so the tap does nothing.
                if (activity == null) {
                    return;
                }

                Intent i = new Intent(activity, StoreActivity.class);
                i.putExtra("start_store_source", 1);
                startActivity(i);
                // The enter and exit animations apply to the store launch that was just started.
                activity.overridePendingTransition(R.anim.aq, R.anim.aa);
                dismissAllowingStateLoss();
            });
        }
    }
}
