// Stand-in for the banner views of the ad networks that no registry serves (Facebook Audience
// Network, MoPub, AppLovin, Google Mobile Ads): once loaded, a plain "Ad" strip of the banner's height.
package standin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/** What every stand-in banner does once its network has loaded it; a destroyed banner stays empty. */
public class BannerView extends FrameLayout {
    protected boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the "Ad" strip, heightDp high; a tap on the banner runs onClick. */
    protected void showAd(int heightDp, Runnable onClick) {
        removeAllViews();
        TextView label = new TextView(getContext());
        label.setText("Ad");
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.WHITE);
        label.setBackgroundColor(Color.DKGRAY);
        addView(label, new LayoutParams(-1, (int) (heightDp * getResources().getDisplayMetrics().density)));
        setOnClickListener(v -> {
            if (!destroyed) {
                onClick.run();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
