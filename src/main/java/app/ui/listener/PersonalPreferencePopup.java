/*
 * A pop-up page that opens the preference screen at most once, and not when the main screen was
 * opened from an intent. A stored flag keeps it from being offered again.
 */
package app.ui.listener;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.ui.activity.MainActivity;
import com.rennonix.paintist.main.ui.activity.PersonalPreferenceActivity;

import app.core.MainPrefs;

/**
 * Asks the user once for the kinds of pictures they like.
 */
public class PersonalPreferencePopup implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public PersonalPreferencePopup(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity host) {
        // The flag is read from the host's stored preferences; a missing flag counts as not yet
        // shown.
        return !MainActivity.isOpenedFromIntent(activity)
                && !MainPrefs.prefs.getBoolean(host, "has_shown_personal_preference", false);
    }

    @Override
    public void show(FragmentActivity host) {
        // The flag is stored before launching, so the page is not offered again even if the user
        // leaves it without choosing.
        MainPrefs.prefs.putBoolean(host, "has_shown_personal_preference", true);
        PersonalPreferenceActivity.launch(host);
    }
}
