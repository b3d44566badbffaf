/*
 * Broadcast receiver that returns at once when the intent is null, and otherwise reads the
 * intent's action and compares it with "finish_color_fill".
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.core2.Logger;

public class FinishColorFillReceiver extends BroadcastReceiver {

    public static final Logger logger = Logger.getLogger(FinishColorFillReceiver.class);

    public FinishColorFillReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        String action = intent.getAction();

        "finish_color_fill".equals(action);
    }

}
