package app.billing.data;

import android.content.Context;

/**
 * The app's billing settings: the base64 RSA public key of its Play licence, against which each
 * purchase's signature is checked.
 */
public class BillingConfig {
    public final Context context;
    public final String publicKey;

    public BillingConfig(Context context, String publicKey) {
        this.context = context;
        this.publicKey = publicKey;
    }
}
