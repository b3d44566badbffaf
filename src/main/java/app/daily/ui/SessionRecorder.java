package app.daily.ui;

import app.challenge.net.ItemClickController;

/**
 * Ends a home page's picture-opening session: once its host activity is finishing, the activity
 * kept for a pending picture click is let go.
 */
public final class SessionRecorder {

    public static void trackSessionEnd(boolean finishing) {
        if (finishing) {
            ItemClickController.currentActivity = null;
        }
    }
}
