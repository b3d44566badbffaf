// Stand-in for the full screen ad activities of the ad networks that no registry serves (Facebook
// Audience Network, MoPub, AppLovin, Google Mobile Ads): a plain "Ad" page with a close button.
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows one full screen stand-in ad: shown on open, clicked on a tap of the page, completed once a
 * rewarded video has played {@link #VIDEO_MILLIS}, closed when the page goes.
 */
public class FullScreenAdActivity extends Activity {
    public static final long VIDEO_MILLIS = 5000;
    static Ad pending;
    private Ad ad;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = () -> ad.onCompleted();

    /** What the network hears of its shown ad. */
    public interface Ad {
        boolean isRewarded();

        void onShown();

        void onClicked();

        void onCompleted();

        void onClosed();
    }

    public static void show(Context context, Ad ad) {
        pending = ad;
        context.startActivity(new Intent(context, FullScreenAdActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pending;
        pending = null;
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.DKGRAY);
        TextView label = new TextView(this);
        label.setText("Ad");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        root.addView(label, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(v -> finish());
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (ad == null) {
            finish();
            return;
        }
        root.setOnClickListener(v -> ad.onClicked());
        ad.onShown();
        if (ad.isRewarded()) {
            handler.postDelayed(completion, VIDEO_MILLIS);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(completion);
        if (ad != null) {
            ad.onClosed();
        }
    }
}
