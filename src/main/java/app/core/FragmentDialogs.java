/*
 * Shows and dismisses dialog fragments by tag on an activity's support fragment manager.
 * BaseDialogFragment instances go through their own show and dismiss methods, while failures of
 * the plain DialogFragment calls are caught and logged.
 */
package app.core;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.core2.Logger;
import app.ratedialog.BaseDialogFragment;

public class FragmentDialogs {

    public static void showDialogFragment(FragmentActivity activity, DialogFragment fragment, String tag) {
        // An existing fragment under the same tag stops a second copy from showing; the cast
        // throws if that fragment is not a DialogFragment.
        DialogFragment prev = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev != null) {
            return;
        }
        if (fragment != null && !fragment.isAdded()) {
            if (fragment instanceof BaseDialogFragment) {
                BaseDialogFragment commonDialogFragment = (BaseDialogFragment) fragment;
                commonDialogFragment.show(activity, tag);
            } else {
                try {
                    // Plain show commits a fragment transaction, which throws
                    // IllegalStateException once the activity has saved its state; the catch logs
                    // it instead of crashing.
                    fragment.show(activity.getSupportFragmentManager(), tag);
                } catch (Exception e) {
                    logger.logException(e);
                }
            }
        }
    }

    public static void dismissDialogFragment(FragmentActivity activity, String tag) {
        DialogFragment prev = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        if (prev == null) {
            return;
        }
        if (prev instanceof BaseDialogFragment) {
            BaseDialogFragment commonDialogFragment = (BaseDialogFragment) prev;
            commonDialogFragment.dismiss(activity);
        } else {
            try {
                prev.dismiss();
            } catch (Exception e) {
                logger.logException(e);
            }
        }
    }

    private static final Logger logger = Logger.forClass(FragmentDialogs.class);

}
