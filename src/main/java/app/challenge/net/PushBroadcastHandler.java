/*
 * Handles the receive, open and dismiss events of push notifications, splitting them into standard
 * pushes and the app's own custom-action pushes. Standard pushes are only tracked through
 * trackPush, with an analytics event tagged by the payload's custom_action_type. Custom pushes log
 * a push_custom_* event with the push id: on receive they hand the payload to PushNotifier, and on
 * open they start MainActivity with the intent's extras. The boolean result is true on the
 * standard path and false on the custom path.
 */
package app.challenge.net;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.crash.CrashReporter;
import app.push.PushListener;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushBroadcastHandler implements PushListener {
    public static final Logger LOG = Logger.forTag("PTParserPushBroadcastHandler");

    /**
     * A payload with an "alert" key is a standard push; anything else is a custom data push, whose
     * id becomes "NONE" when missing.
     */
    public boolean handleReceive(Context context, Intent intent, String pushId, JSONObject jSONObject) {
        if (jSONObject.has("alert")) {
            trackPush("push_receive", intent);
            return true;
        }
        if (TextUtils.isEmpty(pushId)) {
            pushId = "NONE";
        }
        Analytics analytics = Analytics.getInstance();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("push_id", pushId);
        analytics.logEvent("push_custom_receive", hashMap);
        PushNotifier pushNotifier = new PushNotifier(context);
        // Errors while parsing or acting on the custom payload are logged and sent to the crash
        // reporter instead of reaching the caller.
        try {
            PushNotifier.log.debug("Parse data:" + jSONObject.toString());
            pushNotifier.handleCustomAction(pushId, jSONObject);
        } catch (Exception e) {
            PushNotifier.log.error("Parse json data failed", e);
            CrashReporter.getInstance().recordException(e);
        }
        return false;
    }

    public boolean handleOpen(Context context, Intent intent, String pushId) {
        String stringExtra = intent.getStringExtra("custom_action_type");
        // Four action types count as custom on open; any other value, including null, takes the
        // tracked standard path.
        if (!"action_jump_daily_new".equals(stringExtra) && !"action_jump_add_point".equals(stringExtra) && !"action_jump_paint_continue".equals(stringExtra) && !"action_jump_daily_recall".equals(stringExtra)) {
            trackPush("push_open", intent);
            return true;
        }
        Analytics analytics = Analytics.getInstance();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("push_id", pushId);
        analytics.logEvent("push_custom_open", hashMap);
        // The colour fill info, recall info, picture module and action type are carried over from
        // the push intent, with the action type becoming the new intent's action.
        Intent intent2 = new Intent(context, MainActivity.class);
        intent2.putExtra("color_fill_info", (ColorFillInfo) intent.getParcelableExtra("color_fill_info"));
        intent2.putExtra("recall_info", intent.getStringExtra("recall_info"));
        intent2.putExtra("picture_module", intent.getStringExtra("picture_module"));
        intent2.setAction(intent.getStringExtra("custom_action_type"));
        intent2.setFlags(268435456);
        context.startActivity(intent2);
        return false;
    }

    public boolean handleDismiss(Context context, Intent intent, String pushId) {
        String stringExtra = intent.getStringExtra("custom_action_type");
        // Only three action types count as custom here; action_jump_daily_recall, custom on open,
        // takes the tracked dismiss path.
        if (!"action_jump_daily_new".equals(stringExtra) && !"action_jump_add_point".equals(stringExtra) && !"action_jump_paint_continue".equals(stringExtra)) {
            trackPush("push_dismiss", intent);
            return true;
        }
        Analytics analytics = Analytics.getInstance();
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("push_id", pushId);
        analytics.logEvent("push_custom_dismiss", hashMap);
        return false;
    }

    /**
     * Reads the raw push JSON from the com.parse.Data extra and logs the event with its
     * custom_action_type; a missing or unparsable payload logs "none", and a payload without that
     * key logs an empty string.
     */
    public final void trackPush(String event, Intent intent) {
        JSONObject jSONObject;
        String string = intent.getStringExtra("com.parse.Data");
        if (!TextUtils.isEmpty(string)) {
            try {
                jSONObject = new JSONObject(string);
            } catch (JSONException e) {
                LOG.error("Unexpected JSONException when receiving push data: ", e);
                jSONObject = null;
            }
        } else {
            jSONObject = null;
        }
        Analytics.getInstance().logEvent(event, Analytics.AnalyticsParams.withValue(jSONObject != null ? jSONObject.optString("custom_action_type") : "none"));
    }
}
