/*
 * Before the presenter activity is created, replaces the activity's theme with one chosen from
 * ReportQueue. This happens only when the queue is initialized and the current theme id equals the
 * queue's start or end value. applyAppTheme takes entry 0, falls back to the queue's default
 * entry, and uses max for the end theme and min for any other.
 */
package app.ui.base;

import android.os.Bundle;

import app.task.ReportQueue;
import app.ui.mvp.presenter.BasePresenter;
import app.ui.mvp.view.PresenterActivity;

public abstract class ThemeAwareActivity<P extends BasePresenter> extends PresenterActivity<P> {

    public void applyAppTheme() {
        ReportQueue queue = ReportQueue.getInstance();
        queue.getLimit(getApplicationContext());
        ReportQueue.Range theme = queue.entries.get(0);
        if (theme == null) {
            theme = queue.entry;
        }
        if (theme != null) {
            // If the current theme equals queue.end, the max branch runs. When theme.max is 0 or
            // less it falls back to queue.entry.max, and if that is also not positive the theme
            // stays unchanged. The min branch follows the same steps.
            boolean darkTheme = getThemeResId() == queue.end;
            // Fall back to the default entry when the chosen one has no theme
            if (darkTheme) {
                if (theme.max > 0) {
                    setTheme(theme.max);
                } else if (queue.entry != null) {
                    if (queue.entry.max > 0) {
                        setTheme(queue.entry.max);
                    }
                }
            } else {
                if (theme.min > 0) {
                    setTheme(theme.min);
                } else if (queue.entry != null) {
                    if (queue.entry.min > 0) {
                        setTheme(queue.entry.min);
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ReportQueue queue = ReportQueue.getInstance();
        if (queue.initialized) {
            int defaultTheme = getThemeResId();
            // Runs before super.onCreate so the replacement theme is in place before any view is
            // created.
            if (defaultTheme == queue.start || defaultTheme == queue.end) {
                applyAppTheme();
            }
        }
        super.onCreate(savedInstanceState);
    }
}
