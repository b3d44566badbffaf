package app.ui.dialog;

import android.content.Context;


import app.core.MainPrefs;
import app.core2.analytics.Analytics;
import app.ratedialog.RateStarsDialogFragment;

public class RateStarsDialog extends RateStarsDialogFragment {

    @Override
    public void onStart() {
        super.onStart();

        // Each time onStart() runs, the current launch count overwrites the stored value and the show
        // event is logged.
        final Context host = getContext();
        Context context = host;

        final Context host_ = getContext();
        int currLauncherCount = MainPrefs.getLaunchTimes(host_);
        MainPrefs.prefs.putInt(context, "open_count_when_negative_choice_of_rate", currLauncherCount);

        Analytics.getInstance().sendEvent("shown_rate_stars", null);
    }
}
