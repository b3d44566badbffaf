// A stand-in for the Kochava tracker (com.kochava.base), which no registry serves: it hands the
// install referrer of the broadcast to the Tracker, which keeps it.
package com.kochava.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ReferralReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Tracker.setInstallReferrer(intent.getStringExtra("referrer"));
    }
}
