package app.billing;

import android.content.Context;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import app.ads.util.AndroidUtils;
import app.core2.NamedKey;

/**
 * The user's licence, free or pro, kept in prefs as LicenseInfo JSON. Only a purchase that Play
 * reports makes it pro (LicenseUpgradePresenter, LicenseCheckHelper); each change is posted as a
 * ProStatusChanged event.
 */
public class ProStatus {
    public static final int LICENSE_FREE = 0;
    public static final int LICENSE_PLAY_INAPP = 2;
    public static final int LICENSE_PLAY_SUBS = 3;

    private static volatile ProStatus instance;

    public final Context context;
    public final NamedKey config = new NamedKey("license");

    private ProStatus(Context context) {
        this.context = context;
    }

    public static ProStatus getInstance(Context context) {
        if (instance == null) {
            synchronized (ProStatus.class) {
                if (instance == null) {
                    instance = new ProStatus(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Registers the app's billing marker, which the billing calls then read through AndroidUtils. */
    public void registerMarker(BillingMarker marker) {
        AndroidUtils.sdkInstance = marker;
    }

    public boolean isPro() {
        return getLicenseInfo().isPro();
    }

    public boolean isProUser() {
        return isPro();
    }

    public LicenseInfo getLicenseInfo() {
        String json = config.getString(context, "LicenseInfo", null);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                return new LicenseInfo(object.optInt("type"), object.optString("product_id", null));
            } catch (JSONException ignored) {
                // An unreadable licence counts as free.
            }
        }
        return new LicenseInfo(LICENSE_FREE, null);
    }

    public void setLicenseInfo(LicenseInfo info) {
        LicenseInfo previous = getLicenseInfo();
        try {
            config.putString(context, "LicenseInfo",
                    new JSONObject().put("type", info.type).put("product_id", info.productId).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        EventBus.getDefault().post(new ProStatusChanged(previous, info));
    }

    public void setLicenseType(int type) {
        setLicenseInfo(new LicenseInfo(type, null));
    }

    public long getLicenseCheckTime() {
        return config.getLong(context, "LicenseCheckTime", 0L);
    }

    public void setLicenseCheckTime(long time) {
        config.putLong(context, "LicenseCheckTime", time);
    }

    /** A licence: its type (LICENSE_FREE or the Play product kind that made it pro) and product. */
    public static class LicenseInfo {
        public final int type;
        public final String productId;

        public LicenseInfo(int type, String productId) {
            this.type = type;
            this.productId = productId;
        }

        public boolean isPro() {
            return type != LICENSE_FREE;
        }
    }

    /** Posted on each licence change. */
    public static class ProStatusChanged {
        public final LicenseInfo previous;
        public final LicenseInfo current;

        public ProStatusChanged(LicenseInfo previous, LicenseInfo current) {
            this.previous = previous;
            this.current = current;
        }
    }
}
