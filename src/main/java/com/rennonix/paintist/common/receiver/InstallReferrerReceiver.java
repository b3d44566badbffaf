/*
 * Handles the Play Store install-referrer broadcast. It ignores a null intent or any other action,
 * decodes the "referrer" extra into a query string, and reports its three utm values as an
 * analytics event. A non-empty source is stored in MainPrefs. The same intent is then forwarded to
 * the Kochava ReferralReceiver, which happens for every matching action, even when the referrer
 * extra is empty.
 */
package com.rennonix.paintist.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.kochava.base.ReferralReceiver;

import app.core.MainPrefs;
import app.core2.Logger;
import app.core2.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

public class InstallReferrerReceiver extends BroadcastReceiver {

    public static final Logger logger = Logger.create("InstallReferrerReceiver");

    /**
     * Empty values are mapped to null, so both a missing key and a pair like "utm_source=" reach
     * the event map and the log as null.
     */
    public final String getQueryParam(Uri referralUri, String key) {
        String queryParam = referralUri.getQueryParameter(key);
        return TextUtils.isEmpty(queryParam) ? null : queryParam;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        logger.debug("InstallReferrerReceiver received");
        if (intent != null) {
            final String action = intent.getAction();
            if (!"com.android.vending.INSTALL_REFERRER".equals(action)) {
                logger.debug("action is not com.android.vending.INSTALL_REFERRER: " + action);
                return;
            } else {
                Uri referralUri = null;

                // Retrieve the referral string and build the referral URL.
                String referralString = intent.getStringExtra("referrer");
                if (!TextUtils.isEmpty(referralString)) {
                    // Uri.decode undoes the percent-encoding of the extra, e.g.
                    // "utm_source%3Dads%26utm_medium%3Dcpc" becomes
                    // "utm_source=ads&utm_medium=cpc", which can then be parsed as a query string.
                    referralString = Uri.decode(referralString);
                    logger.debug("Referrer:" + referralString);
                    // The decoded pairs are put behind a placeholder host only so that
                    // Uri.getQueryParameter can split them; the host is never read.
                    referralUri = Uri.parse("http://uri-helper/?" + referralString);
                }
                if (referralUri != null) {
                    String promotionSource = getQueryParam(referralUri, "utm_source");
                    String promotionMedium = getQueryParam(referralUri, "utm_medium");
                    String promotionCampaign = getQueryParam(referralUri, "utm_campaign");

                    // Each of the three keys is put even when its value is null, so the event
                    // always carries all three.
                    Map<String, String> eventDetail = new HashMap<>();
                    eventDetail.put("utm_source", promotionSource);
                    eventDetail.put("utm_medium", promotionMedium);
                    eventDetail.put("utm_campaign", promotionCampaign);
                    Analytics.getInstance().sendEvent("report_install_referrer", eventDetail);

                    logger.debug("promotionSource:" + promotionSource
                            + ", medium: " + promotionMedium
                            + ", campaign: " + promotionCampaign);
                    // A stored source is only overwritten when this install reports a non-empty
                    // one.
                    if (!TextUtils.isEmpty(promotionSource)) {
                        MainPrefs.setPromotionSource(context, promotionSource);
                    }
                }
            }
        } else {
            logger.debug("intent is null");
            return;
        }
        // 将这个 InstallReferrerReceiver 分发给 kochava.ReferralReceiver
        new ReferralReceiver().onReceive(context, intent);
    }
}
