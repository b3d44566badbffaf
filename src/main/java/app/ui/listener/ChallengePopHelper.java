/*
 * Pop-page displayer for a challenge tip dialog. canShow requires a remote-config switch to be on
 * and a saved preference flag to be unset. show opens the dialog and then sets that flag, so after
 * one successful show, canShow returns false.
 */
package app.ui.listener;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.core.MainPrefs;
import app.ui.dialog.ChallengeTipDialog;

public class ChallengePopHelper implements PopPageHelper.PageDisplayer {

    public final MainActivity activity;

    public ChallengePopHelper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity fragmentManager) {
        RemoteConfigBase config = RemoteConfigInitializer.getConfig();
        // The remote switch falls back to false when the key has no value, and in that case the
        // dialog is not offered.
        if (config.getBoolean(config.createSimpleKey("app_ShouldShowChallengeDialog"), false)) {
            if (!MainPrefs.prefs.getBoolean(fragmentManager, "show_challenge_halloween_dialog", false)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void show(FragmentActivity fragmentManager) {
        // Returning when a fragment with this tag is already attached keeps a second copy from
        // stacking on top of it.
        if (activity.getSupportFragmentManager().findFragmentByTag("ChallengeHalloweenDialogFragment") != null) {
            return;
        }
        ChallengeTipDialog guideDialog = new ChallengeTipDialog();
        if (!guideDialog.isShowing()) {
            guideDialog.show(fragmentManager, "ChallengeHalloweenDialogFragment");
            // Storing true right after showing makes canShow return false from then on, so the
            // dialog is not offered again.
            MainPrefs.prefs.setBoolean(fragmentManager, "show_challenge_halloween_dialog", true);
        }
    }
}
