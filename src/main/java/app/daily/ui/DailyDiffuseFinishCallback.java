/*
 * Mirrors the start callback for the DiffuseView's reset animation. The foreground is drawn again
 * when the reset begins. When it ends, the action text is made visible, scaled back to full size
 * over 300 ms, and applyDiffuseClickable is called with false.
 */
package app.daily.ui;

import android.view.View;

import com.rennonix.paintist.main.ui.fragment.DailyFragment;
import com.rennonix.paintist.main.ui.view.DiffuseView;

public class DailyDiffuseFinishCallback implements DiffuseView.ResetListener {
    public final DailyFragment fragment;

    public DailyDiffuseFinishCallback(DailyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResetStart() {
        DailyFragment.getDiffuseView(fragment).setNeedDrawForeground(true);
    }

    @Override
    public void onResetEnd() {
        DailyFragment.getActionText(fragment).setVisibility(View.VISIBLE);
        DailyFragment.getActionText(fragment).animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).start();
        DailyFragment.applyDiffuseClickable(fragment, false);
    }
}
