/*
 * Reacts to the DiffuseView's start callbacks. When the start begins, the view is asked to draw
 * its foreground. When it ends, the action text shrinks to zero scale over 300 ms and is hidden,
 * the current time is stored, and applyDiffuseClickable is called with true.
 */
package app.daily.ui;

import android.content.Context;
import android.view.View;

import com.rennonix.paintist.main.ui.fragment.DailyFragment;
import com.rennonix.paintist.main.ui.view.DiffuseView;

import app.core.MainPrefs;

public class DailyDiffuseCallback implements DiffuseView.StartListener {
    public final DailyFragment fragment;
    public final Context context;

    public DailyDiffuseCallback(DailyFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    public void onStartBegin() {
        DailyFragment.getDiffuseView(fragment).setNeedDrawForeground(true);
    }

    @Override
    public void onStartEnd() {
        DailyFragment.getActionText(this.fragment).animate().scaleX(0.0f).scaleY(0.0f).setDuration(300).start();
        DailyFragment.getActionText(fragment).setVisibility(View.GONE);
        // The stored value is epoch milliseconds from System.currentTimeMillis, saved in MainPrefs
        // under the key diffuse_drawed_time.
        MainPrefs.prefs.setLong(context, "diffuse_drawed_time", System.currentTimeMillis());
        DailyFragment.applyDiffuseClickable(fragment, true);
    }
}
