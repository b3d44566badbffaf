/*
 * Handler that applies the daily screen's updates by message code. Code 0 rebinds the month
 * groups. Codes 1 and 2 also finish loading, each with its own title text. Code 3 runs a
 * per-second countdown in the date text and reschedules itself through the fragment until the
 * remaining time reaches zero.
 */
package app.daily.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.View;

import app.core.helper.AppUtils;

import com.rennonix.paintist.main.ui.fragment.DailyFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DailyHandler extends Handler {
    public final DailyFragment fragment;

    public DailyHandler(DailyFragment fragment, Looper looper) {
        super(looper);
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        // Refresh only: the adapter gets the fragment's current month groups, and the title and
        // progress bar are left unchanged.
        if (what == 0) {
            DailyFragment.getAdapter(fragment).setMonthGroups(
                    DailyFragment.getMonthGroups(fragment));
        } else if (what == 1) {
            Context context = fragment.getContext();

            // The text update is skipped when the fragment has no context, but the adapter and
            // visibility changes below still run.
            if (context != null) {
                DailyFragment.getTitleText(fragment).setText(Html.fromHtml(context.getString(R.string.nn)));
            }

            DailyFragment.getAdapter(fragment).setMonthGroups(
                    DailyFragment.getMonthGroups(fragment));
            DailyFragment.getProgressBar(fragment).setVisibility(View.GONE);
            DailyFragment.getTitleText(fragment).setVisibility(View.VISIBLE);
        } else if (what == 2) {
            Context context = fragment.getContext();

            if (context != null) {
                DailyFragment.getTitleText(fragment).setText(context.getString(R.string.nk));
            }

            // Clearing the empty view's listener means it no longer reacts to taps in this state.
            DailyFragment.getEmptyView(fragment).setOnClickListener(null);
            DailyFragment.getAdapter(fragment).setMonthGroups(
                    DailyFragment.getMonthGroups(fragment));
            DailyFragment.getProgressBar(fragment).setVisibility(View.GONE);
            DailyFragment.getTitleText(fragment).setVisibility(View.VISIBLE);
        } else if (what == 3) {
            // Countdown tick: one second per message until the update time runs out
            long millis = DailyFragment.getUpdateTime(fragment);

            // Example with 2000 ms left: the ticks show 1000, then 0. The next tick sees 0, stops
            // the countdown and resets the diffuse view.
            if (millis <= 0L) {
                DailyFragment.setUpdateTime(fragment, 0L);
                // Dropping all queued callbacks and messages ends the chain of ticks, so no
                // further code 3 is handled.
                DailyFragment.getHandler(fragment).removeCallbacksAndMessages(null);
                DailyFragment.resetDiffuse(fragment);
                DailyFragment.getDateText(fragment).setText(
                        AppUtils.formatDuration(DailyFragment.getUpdateTime(fragment)));
            } else {
                DailyFragment.setUpdateTime(fragment, millis - 1000L);
                DailyFragment.getDateText(fragment).setText(
                        AppUtils.formatDuration(DailyFragment.getUpdateTime(fragment)));
                DailyFragment.scheduleCountdownTick(fragment);
            }
        }
    }
}
