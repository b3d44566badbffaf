// Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry serves: only the
// members the app calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

/** What the stand-in ads share: loads on the main thread, an unknown ad unit gets no fill. */
public class StandIn {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    public static final int ERROR_CODE_NO_FILL = 3;

    /** Runs the load result on the main thread: loaded, or failed for an ad unit not set up. */
    public static void load(String adUnitId, Runnable loaded, AdListener listener) {
        MAIN.post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (listener != null) {
                    listener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill"));
                }
                return;
            }
            loaded.run();
        });
    }

    public static TextView label(Context context) {
        TextView label = new TextView(context);
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        return label;
    }
}
