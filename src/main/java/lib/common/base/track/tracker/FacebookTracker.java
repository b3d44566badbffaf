/*
 * Forwards each event, with its string parameters, to an AppEventsLogger made once in the
 * constructor.
 */
package lib.common.base.track.tracker;

import android.content.Context;
import android.os.Bundle;

import app.core2.analytics.Analytics;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.util.Map;

/**
 * Sends the app's events to Facebook app events under the given app id.
 */
public class FacebookTracker implements Analytics.Tracker {
    public final AppEventsLogger logger;

    public FacebookTracker(Context context, String appId, AccessToken accessToken) {
        // The application id is set before the SDK is initialized, so initialization picks up this
        // id.
        FacebookSdk.setApplicationId(appId);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        this.logger = AppEventsLogger.newLogger(context, appId, accessToken);
    }

    @Override
    public void sendEvent(String eventId, Map<String, String> params) {
        Bundle bundle = new Bundle();
        // Null parameters send the event with an empty bundle; every value is put as a string.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        this.logger.logEvent(eventId, bundle);
    }
}
