/*
 * Click listener set on native ad views; Android delivers each click on the UI thread, and the
 * listener forwards it to NativeAdProvider.performClick.
 */
package mediation.applovin.adapter;

import android.view.View;

public class NativeClickListener implements View.OnClickListener {

    public final NativeAdProvider provider;

    public NativeClickListener(NativeAdProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onClick(View view) {
        NativeAdProvider.performClick(provider);
    }

}
