package app.purchase.core.client;

import android.app.Application;

import app.billing.BillingMarker;

/**
 * The app's billing registration (ProStatus.registerMarker): the application and the token, the
 * base64 RSA public key of the app's Play licence that purchase signatures are checked against.
 */
public class BillingMarkerImpl implements BillingMarker {
    public final Application application;
    public final String token;

    public BillingMarkerImpl(Application application, String token) {
        this.application = application;
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
