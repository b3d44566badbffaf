package app.core;

import android.app.Activity;

/** Checks run before a purchase is started. */
public final class PurchaseChecks {

    /** A purchase needs a live activity to show Play's purchase flow on. */
    public static boolean isBlocked(Activity activity) {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
