/*
 * Dialog fragment offering to unlock a picture by watching a rewarded video, or to open the pro
 * upgrade screen. When the view is created and the video is not ready, the unlock button is
 * disabled, and CountdownTask is posted on a main-looper handler to tick once a second until the
 * ad loads. Dismissal and view destruction clear pending posts, drop the handler and reset
 * countdown, so the next showing starts again at 10.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.fragment.app.FragmentActivity;

import app.ads.ui.UnlockArtCallback;
import app.core2.analytics.Analytics;
import app.ratedialog.BaseDialogFragment;

import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;

import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class UnlockVideoDialog extends BaseDialogFragment<FragmentActivity> implements View.OnClickListener {
    /**
     * This is the starting value of the counter, and also the value CountdownTask resets to once
     * the ad is ready.
     */
    static final int COUNTDOWN_DELAY = 10;

    /**
     * The caller sets this before the view is created. Every use casts it to UnlockArtCallback, so
     * another implementation throws ClassCastException.
     */
    public UnlockCallback callback;
    /**
     * These fields let CountdownTask update the views. CountdownTask checks both for null because
     * they are unset before onViewCreated.
     */
    public AppCompatTextView unlockButton;
    public AppCompatTextView countdownText;
    public int countdown = COUNTDOWN_DELAY;
    /**
     * Created eagerly and set to null on dismiss and in onDestroyView. It is created again lazily
     * in onViewCreated or in CountdownTask.
     */
    public MainHandler handler = new MainHandler();

    /**
     * CountdownTask reposts this same instance to itself, so one runnable drives the whole
     * countdown.
     */
    public final Runnable countdownTask = new CountdownTask(this);

    public UnlockVideoDialog() {
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int vId = v.getId();
        // Close only dismisses. The unlock button first notifies the callback and then dismisses,
        // and without a callback it just closes the dialog.
        if (vId == R.id.ps) {
            dismissAllowingStateLoss();
        } else if (vId == R.id.a9q) {
            if (callback != null) {
                ((UnlockArtCallback) callback).onUnlockClick();
            }
            dismissAllowingStateLoss();
        } else if (vId == R.id.a9o) {
            Activity activity = getActivity();
            if (activity != null) {
                // The event, the upgrade screen and its animations need an attached activity, but
                // the dialog closes either way.
                Analytics.getInstance().sendEvent("unlock_click_unlock_all_pictures", null);
                activity.startActivity(new Intent(activity, ProLicenseUpgradeActivity.class));
                activity.overridePendingTransition(R.anim.aq, R.anim.aa);
            }

            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clearing pending posts stops ticks against a destroyed view. Setting the handler to null
        // makes the next setup build a fresh one.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        countdown = COUNTDOWN_DELAY;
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
                // For example, a 1000-pixel-wide screen gives an 840-pixel window, and the height
                // keeps the window's current value.
                int width = (int) (dm.widthPixels * 0.84);
                int height = dialogWindow.getAttributes().height;
                dialogWindow.setLayout(width, height);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(1, R.style.fp);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }

        return inflater.inflate(R.layout.cq, container, false);
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        AppCompatImageView closeBtn = rootView.findViewById(R.id.ps);
        unlockButton = rootView.findViewById(R.id.a9q);
        countdownText = rootView.findViewById(R.id.a9m);
        AppCompatTextView accountLink = rootView.findViewById(R.id.a9o);

        // With no callback, no button state is set and no countdown starts.
        if (callback != null) {
            boolean videoReady = ((UnlockArtCallback) callback).activity.isRewardAdReady();
            if (videoReady) {
                setButtonState(unlockButton, countdownText, R.string.yw, true, View.GONE);
            } else {
                setButtonState(unlockButton, countdownText, R.string.m1, false, View.VISIBLE);
                // The dialog shows the current value, 10 when fresh, and the first tick one second
                // later lowers it to 9.
                countdownText.setText(String.format(Locale.getDefault(), "%d", countdown));

                if (handler == null) {
                    handler = new MainHandler();
                } else {
                    // Removing pending posts first prevents two countdown chains if the view is
                    // created again while a tick is queued.
                    handler.removeCallbacksAndMessages(null);
                }
                handler.postDelayed(countdownTask, 1000);
            }
        }

        closeBtn.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        accountLink.setOnClickListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Dismissal does the same cleanup as onDestroyView, so either path alone stops the
        // countdown and restores 10.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        countdown = COUNTDOWN_DELAY;
    }

    /**
     * Each null view is skipped on its own, so the method is safe to call before the views are
     * bound or after they are gone.
     */
    public final void setButtonState(AppCompatTextView button,
                                     AppCompatTextView text,
                                     int textRes,
                                     boolean enable,
                                     int visibility) {
        if (button != null) {
            button.setText(textRes);
            button.setEnabled(enable);
        }

        if (text != null) {
            text.setVisibility(visibility);
        }
    }

    public interface UnlockCallback {
    }

    /**
     * Binding to the main looper runs every tick on the UI thread, whichever thread creates the
     * handler.
     */
    static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }
}
