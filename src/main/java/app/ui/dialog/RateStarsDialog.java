package app.ui.dialog;

import android.content.Context;

import b.l.a.v;

import app.core.MainPrefs;
import app.core2.analytics.Analytics;
import app.ratedialog.RateStarsDialogFragment;

public class RateStarsDialog extends RateStarsDialogFragment {

    @Override
    public void wa() {
        super.wa();

        // Each time wa() runs, the current launch count overwrites the stored value and the show
        // event is logged.
        final v host = t;
        Context context = host == null ? null : host.b;

        final v host_ = t;
        int currLauncherCount = MainPrefs.getLaunchTimes(host_ == null ? null : host_.b);
        MainPrefs.prefs.putInt(context, "open_count_when_negative_choice_of_rate", currLauncherCount);

        Analytics.getInstance().sendEvent("shown_rate_stars", null);
    }
}
