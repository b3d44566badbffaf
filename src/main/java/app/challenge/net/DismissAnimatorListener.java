/*
 * Finishes the dismiss animation started by FloatingWindowController.dismiss. When the animation
 * ends, it hides and detaches the controller's floating view, then clears the shared view and
 * window manager fields.
 */
package app.challenge.net;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class DismissAnimatorListener extends AnimatorListenerAdapter {
    public final FloatingWindowController controller;

    public DismissAnimatorListener(FloatingWindowController controller) {
        this.controller = controller;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
        if (controller.floatingView != null) {
            controller.floatingView.setVisibility(View.GONE);
            controller.windowManager.removeView(controller.floatingView);
        }
        // Both fields are cleared even when the view was already null, so later dismiss and
        // showFloatingWindow calls return early.
        controller.windowManager = null;
        controller.floatingView = null;
    }
}
