package app.ui.listener;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import com.airbnb.lottie.LottieProperty;
import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

public class ColorFillLottieListener implements Animator.AnimatorListener {
    public final ColorFillActivity activity;
    public final LottieAnimationView view;
    public final int frame;

    public ColorFillLottieListener(ColorFillActivity activity, LottieAnimationView view, int frame) {
        this.activity = activity;
        this.view = view;
        this.frame = frame;
    }

    /**
     * Fixes the zoom view while the animation plays and applies the frame value to the view.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        ColorFillActivity.getZoomImageViewOf(activity).setZoomImageViewFixed(true);
        view.addValueCallback(new KeyPath("**"), LottieProperty.COLOR, new LottieValueCallback<>(frame));
    }

    /**
     * Only hides the view; the zoom view stays fixed here.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }

    /**
     * Cancel and repeat need no action.
     */
    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
