/*
 * Full-screen dialog that shows a props reward with a rotating image, and can add the same reward
 * again after a rewarded video. newInstance puts the id, icon, count and watch-again flag into the
 * arguments and keeps the close callback on the instance. onViewCreated reads the arguments back,
 * starts an endless 6 s rotation and wires the video, background-tap and back-key handlers.
 * onRewardEarned credits propsCount to the user's assets and tells the activity if it implements
 * PropsRewardListener. onDestroyView cancels the animation.
 */
package app.ui.dialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.core2.analytics.Analytics;
import app.core.helper.AppUtils;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;

import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 奖励弹窗.
 */
public class PropsRewardDialog extends BaseRewardVideoDialog {

    /**
     * Implemented by the hosting activity to learn of props added after a watch-again video.
     */
    public interface PropsRewardListener {
        void onPropsReceived(String propsId, int propsCount);
    }

    /**
     * A close callback told as the end of the reward animation; it is run as closeCallback.
     */
    public interface RewardCallback extends Runnable {
        void onAnimEnd();

        @Override
        default void run() {
            onAnimEnd();
        }
    }

    /**
     * propsId, propsCount, propsIconResId and showWatchAgainButton are filled in onViewCreated
     * from the arguments, and keep their defaults if there are none.
     */
    public String propsId;
    public int propsCount;
    public int propsIconResId;
    public View watchVideoView;
    /**
     * Held only as a field, not in the arguments; it runs on a background tap or a back-key
     * release.
     */
    public Runnable closeCallback;
    public boolean showWatchAgainButton;
    /**
     * Kept so onDestroyView can cancel the endlessly repeating rotation.
     */
    private ValueAnimator rotationAnimator;

    @Override
    public String getPlacementId() {
        return "R_MainReward";
    }

    @Override
    public void onRewardAdLoaded() {

    }

    @Override
    public void onRewardEarned() {
        Analytics.getInstance().logEvent("single_received_get_video_reward", null);
        Context context = getContext();
        if (context == null) return;
        if (TextUtils.isEmpty(propsId)) {
            AppUtils.showToast(context, getString(R.string.i5));
        } else {
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(context, propsId, propsCount);
            FragmentActivity activity = getActivity();
            if (activity instanceof PropsRewardListener) {
                if (TextUtils.isEmpty(propsId)) {
                    AppUtils.showToast(activity, getString(R.string.i8));
                    return;
                }
                ((PropsRewardListener) activity).onPropsReceived(propsId, propsCount);
            }
            if (watchVideoView != null) {
                watchVideoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cn, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        int width;
        int height;
        // MATCH_PARENT for both sides, together with the full-screen flag added in
        // onActivityCreated, makes the dialog fill the screen.
        width = height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setLayout(width, height);
    }

    /**
     * Same crediting steps and analytics event as onRewardEarned; it leaves the dialog open.
     */
    public void grantRewardAndClose() {
        Analytics.getInstance().logEvent("single_received_get_video_reward", null);
        Context context = getContext();
        if (context == null) return;
        if (TextUtils.isEmpty(propsId)) {
            AppUtils.showToast(context, getString(R.string.i5));
        } else {
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(context, propsId, propsCount);
            FragmentActivity activity = getActivity();
            if (activity instanceof PropsRewardListener) {
                if (TextUtils.isEmpty(propsId)) {
                    AppUtils.showToast(activity, getString(R.string.i8));
                    return;
                }
                ((PropsRewardListener) activity).onPropsReceived(propsId, propsCount);
            }
            if (watchVideoView != null) {
                watchVideoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppCompatImageView ivAnimation = view.findViewById(R.id.o6);
        AppCompatImageView ivPropsCoin = view.findViewById(R.id.o7);
        AppCompatTextView tvPropsCountAdded = view.findViewById(R.id.a8d);
        watchVideoView = view.findViewById(R.id.ra);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Missing keys fall back to invalid, 0, 0 and false; an icon id of 0 keeps the
            // layout's own image.
            propsId = arguments.getString("props_id", "invalid");
            propsIconResId = arguments.getInt("props_icon_res_id", 0);
            propsCount = arguments.getInt("props_count", 0);
            showWatchAgainButton = arguments.getBoolean("show_once_again_button", false);
        }
        if (propsIconResId != 0) {
            ivPropsCoin.setImageResource(propsIconResId);
        }
        // Example: a count of 20 shows as +20 followed by a space.
        String countAdded = String.format(Locale.getDefault(), "+%d ", propsCount);
        tvPropsCountAdded.setText(countAdded);
        // Rotates from 0 to 360 degrees over 6000 ms; a repeat count of -1 makes it repeat until
        // onDestroyView cancels it.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 360).setDuration(6000);
        valueAnimator.addUpdateListener(animation -> {
            if (ivAnimation != null) {
                ivAnimation.setRotation((Float) animation.getAnimatedValue());
            }
        });
        valueAnimator.setRepeatCount(-1);
        valueAnimator.start();
        rotationAnimator = valueAnimator;
        // The watch-again view gets a listener only when shown; a click only requests an ad, and
        // the extra reward comes through onRewardEarned.
        watchVideoView.setVisibility(showWatchAgainButton ? View.VISIBLE : View.GONE);
        if (showWatchAgainButton) {
            watchVideoView.setOnClickListener(v -> {
                Analytics.getInstance().logEvent("single_received_watch_video", null);
                requestRewardAd("single_receive_once_again");
            });
        }
        // Tapping the background runs the close callback before dismissAllowingStateLoss().
        view.setOnClickListener(v -> {
            if (closeCallback != null) {
                closeCallback.run();
            }
            dismissAllowingStateLoss();
        });
        showRewardVideoIfReady();
        if (getDialog() != null) {
            getDialog().setOnKeyListener((dialog, keyCode, event) -> {
                // Checking ACTION_UP runs the callback once per back press rather than on both
                // down and up; returning false lets normal back handling go on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    if (closeCallback != null) {
                        closeCallback.run();
                    }
                }
                return false;
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops updates to a view being torn down, and clearing the field lets a later
        // onViewCreated keep a fresh animator.
        if (rotationAnimator != null) {
            rotationAnimator.cancel();
            rotationAnimator = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Window.requestFeature must run before the window content is set, so these calls
                // come before super.onActivityCreated.
                window.requestFeature(1);
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * This overload always shows the watch-again button.
     */
    public static PropsRewardDialog newInstance(String propsId, int propsIconResId,
                                                int propsCount, Runnable closeCallback) {
        return newInstance(propsId, propsIconResId, propsCount, true, closeCallback);
    }

    public static PropsRewardDialog newInstance(String propsId, int propsIconResId,
                                                int propsCount, boolean showWatchAgainButton,
                                                Runnable closeCallback) {
        PropsRewardDialog instance = new PropsRewardDialog();
        Bundle arguments = new Bundle();
        arguments.putString("props_id", propsId);
        arguments.putInt("props_icon_res_id", propsIconResId);
        arguments.putInt("props_count", propsCount);
        arguments.putBoolean("show_once_again_button", showWatchAgainButton);
        instance.setArguments(arguments);
        instance.closeCallback = closeCallback;
        return instance;
    }
}
