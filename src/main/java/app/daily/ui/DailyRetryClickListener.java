/*
 * Forwards every click to the fragment's presenter as a call to hideProgress, keeping no state
 * beyond the fragment it was built with.
 */
package app.daily.ui;

import android.view.View;

import com.rennonix.paintist.main.ui.fragment.DailyFragment;

public class DailyRetryClickListener implements View.OnClickListener {
    public final DailyFragment fragment;

    public DailyRetryClickListener(DailyFragment dailyFragment) {
        this.fragment = dailyFragment;
    }

    @Override
    public void onClick(View view) {
        this.fragment.getPresenter().hideProgress();
    }
}
