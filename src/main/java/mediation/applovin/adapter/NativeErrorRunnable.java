/*
 * Turns a native load error code into a message for the provider's callback, delivered on the
 * handler's thread.
 */
package mediation.applovin.adapter;

import app.framework.common.ads.provider.callback.AdProviderCallback;
import app.base.text.util.StringUtils;

public class NativeErrorRunnable implements Runnable {

    public final NativeLoadListener provider;
    public final int errorCode;

    public NativeErrorRunnable(NativeLoadListener provider, int errorCode) {
        this.provider = provider;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        String addition = null;

        // Two codes get a label: 204 is labelled no fill and -103 no network. The label follows
        // the code in parentheses, and any other code, such as 5, is sent as "Error code: 5" with
        // no label.
        if (errorCode == 204) {
            addition = "no fill";
        } else if (errorCode == -103) {
            addition = "no network";
        }

        AdProviderCallback eventCallback = NativeAdProvider.getErrorListener(provider.provider);

        eventCallback.onAdFailedToLoad(StringUtils.newBuilder("Error code: ").append(errorCode).append(addition != null ? StringUtils.concat("(", addition, ")") : "").toString());
    }
}
