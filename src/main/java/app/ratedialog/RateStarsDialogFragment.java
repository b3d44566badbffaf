package app.ratedialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ads.util.AndroidUtils;
import app.core.MainPrefs;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Asks the user to rate the app with one to five stars. Four or five stars open the app's store
 * page, fewer thank the user; once rated the app does not ask again. "Later" only closes it.
 */
public class RateStarsDialogFragment extends BaseDialogFragment<FragmentActivity> {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_rate_stars, null);
        final RatingBar ratingBar = view.findViewById(R.id.rate_stars_bar);
        Builder builder = new Builder(getActivity());
        builder.setTitle(R.string.rate_stars_title);
        builder.messageResId = R.string.rate_stars_message;
        builder.customView = view;
        builder.setPositiveButton(R.string.rate_stars_submit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onRated(Math.round(ratingBar.getRating()));
            }
        });
        builder.setNegativeButton(R.string.rate_stars_later, null);
        return builder.create();
    }

    /**
     * No star chosen counts as "later".
     */
    public void onRated(int stars) {
        Context context = getContext();
        if (context == null || stars <= 0) {
            return;
        }
        MainPrefs.prefs.setBoolean(context, "rate_never_show", true);
        if (stars >= 4) {
            AndroidUtils.openMarket(context, context.getPackageName(), "RateStars", "Dialog", "Rate", true);
        } else {
            Toast.makeText(context, R.string.rate_stars_thanks, Toast.LENGTH_SHORT).show();
        }
    }
}
