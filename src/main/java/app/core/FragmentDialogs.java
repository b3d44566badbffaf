package app.core;

import app.core2.Logger;
import app.ratedialog.BaseDialogFragment;

public class FragmentDialogs {

    public static void showDialogFragment(b.l.a.k_2 activity, b.l.a.f_2 fragment, String tag) {
        b.l.a.f_2 prev = (b.l.a.f_2) activity.getSupportFragmentManager().d.c(tag);
        if (prev != null) {
            return;
        }
        if (fragment != null && !fragment.ea()) {
            if (fragment instanceof BaseDialogFragment) {
                BaseDialogFragment commonDialogFragment = (BaseDialogFragment) fragment;
                commonDialogFragment.show(activity, tag);
            } else {
                try {
                    fragment.a(activity.getSupportFragmentManager(), tag);
                } catch (Exception e) {
                    logger.logException(e);
                }
            }
        }
    }

    public static void dismissDialogFragment(b.l.a.k_2 activity, String tag) {
        b.l.a.f_2 prev = (b.l.a.f_2) activity.getSupportFragmentManager().d.c(tag);
        if (prev == null) {
            return;
        }
        if (prev instanceof BaseDialogFragment) {
            BaseDialogFragment commonDialogFragment = (BaseDialogFragment) prev;
            commonDialogFragment.dismiss(activity);
        } else {
            try {
                prev.Ma();
            } catch (Exception e) {
                logger.logException(e);
            }
        }
    }

    private static final Logger logger = Logger.forClass(FragmentDialogs.class);

}
