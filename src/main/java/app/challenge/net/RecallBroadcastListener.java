/*
 * Ends the floating window's open animation. When the animation finishes, it removes the overlay
 * view if both view and window manager are still set. It then broadcasts the push-open action
 * carrying the recall info and a daily-recall action type.
 */
package app.challenge.net;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;

public class RecallBroadcastListener extends AnimatorListenerAdapter {
    public final FloatingWindowController controller;
    public final String recallInfo;
    public final Context context;

    public RecallBroadcastListener(FloatingWindowController controller,
                                   String recallInfo,
                                   Context context) {
        this.controller = controller;
        this.recallInfo = recallInfo;
        this.context = context;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (controller.floatingView != null && controller.windowManager != null) {
            controller.windowManager.removeView(controller.floatingView);
        }

        Intent notifyIntent = new Intent("com.parse.push.intent.OPEN");
        notifyIntent.putExtra("recall_info", recallInfo);
        notifyIntent.putExtra("custom_action_type", "action_jump_daily_recall");
        // setPackage limits delivery to receivers in this app's own package.
        notifyIntent.setPackage(context.getPackageName());
        context.sendBroadcast(notifyIntent);
    }
}
