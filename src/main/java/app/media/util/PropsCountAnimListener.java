/*
 * Adds a pulse to an animation: on start the view scales to 1.2x, and on end it scales back to 1x
 * and the text view shows the formatted props count for assetType. Both scalings take 300 ms, and
 * either view may be null.
 */
package app.media.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;

public final class PropsCountAnimListener extends AnimatorListenerAdapter {

    public final View view;
    public final TextView textView;
    public final Context context;
    public final String assetType;

    public PropsCountAnimListener(View view, TextView textView, Context context, String assetType) {
        this.view = view;
        this.textView = textView;
        this.context = context;
        this.assetType = assetType;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (view != null) {
            view.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
        }
        if (textView != null) {
            // The count is read when the animation ends rather than at construction, so the text
            // shows the value as it stands once the animation finishes.
            textView.setText(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(context, assetType));
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
        if (view != null) {
            view.animate().scaleX(1.2f).scaleY(1.2f).setDuration(300).start();
        }
    }
}
