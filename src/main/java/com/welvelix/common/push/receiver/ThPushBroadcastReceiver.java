/*
 * Extends the Parse push receiver so that each push event (receive, open, dismiss) is first handed
 * to the app's push listener, with a push id that falls back to "NONE". The listener is read from
 * the PushManager singleton on every call and cast to PushBroadcastHandler, so it must be set
 * before pushes arrive and must implement that type or the cast throws ClassCastException. For
 * open and receive, a true return from the handler lets the receiver go on with default handling
 * written out inline. On open that means tracking the open and launching an activity with a back
 * stack; on receive it means rebroadcasting a custom action inside the package and posting the
 * notification.
 */
package com.welvelix.common.push.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.parse.PLog;
import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

import app.core2.Logger;
import app.push.PushListener;
import app.push.PushManager;
import app.challenge.net.PushBroadcastHandler;
import app.base.text.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ThPushBroadcastReceiver extends ParsePushBroadcastReceiver {

    public static final Logger logger = Logger.create("PushBroadcastReceiver");

    @Override
    public void onPushOpen(Context context, Intent intent) {
        logger.debug("==> onPushOpen");

        // A missing or empty push_id is replaced with "NONE", so the handler always gets a
        // non-empty id.
        String pushId = intent.getStringExtra("push_id");
        logger.debug("push message id: " + pushId);
        if (TextUtils.isEmpty(pushId)) {
            pushId = "NONE";
        }
        final PushListener packListener = PushManager.getInstance(context).listener;
        // A false return means the handler has taken over the open; no tracking or activity launch
        // follows.
        final boolean result = ((PushBroadcastHandler) packListener).handleOpen(context, intent, pushId);
        if (result) {
            ParseAnalytics.trackAppOpenedInBackground(intent);
            String uriString = null;
            try {
                // If parsing fails, uriString stays null and the receiver falls back to launching
                // the activity class.
                JSONObject pushData = new JSONObject(intent.getStringExtra("com.parse.Data"));
                // The null fallback matters here: a push without a "uri" field opens the class
                // from getActivity, while one with a URI opens an ACTION_VIEW intent for it.
                uriString = pushData.optString("uri", null);
            } catch (JSONException e) {
                PLog.e("com.parse.ParsePushReceiver", "Unexpected JSONException when receiving push data: ", e);
            }

            Class<?> cls = getActivity(context, intent);
            Intent activityIntent;
            if (uriString != null) {
                activityIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
            } else {
                activityIntent = new Intent(context, cls);
            }
            // All of the push extras, including push_id and the raw data, are copied onto the
            // launched intent.
            activityIntent.putExtras(intent.getExtras());
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            // The parent stack always comes from cls, even when a URI intent is launched, so Back
            // leads through the parents declared for that class.
            stackBuilder.addParentStack(cls);
            stackBuilder.addNextIntent(activityIntent);
            stackBuilder.startActivities();
        }
    }

    @Override
    public void onPushDismiss(Context context, Intent intent) {
        logger.debug("==> onPushDismiss");

        String pushId = intent.getStringExtra("push_id");
        logger.debug("push message id: " + pushId);
        if (TextUtils.isEmpty(pushId)) {
            pushId = "NONE";
        }
        final PushListener packListener = PushManager.getInstance(context).listener;
        ((PushBroadcastHandler) packListener).handleDismiss(context, intent, pushId);
    }

    @Override
    public void onPushReceive(Context context, Intent intent) {
        logger.debug("==> onPushReceive");

        String originJsonString = intent.getStringExtra("com.parse.Data");
        String pushId = intent.getStringExtra("push_id");
        // Without the data extra, the handler is never called and nothing is shown.
        if (originJsonString == null) {
            logger.warning("Can not get push data from intent.");
            return;
        }
        StringUtils.logPrefixed("Received push data: ", originJsonString, logger);
        logger.debug("push message id: " + pushId);
        if (TextUtils.isEmpty(pushId)) {
            pushId = "NONE";
        }
        // The handler gets the parsed payload, and a false return stops before any broadcast or
        // notification. A JSONException skips the handler entirely and falls through to the
        // default handling.
        try {
            JSONObject data = new JSONObject(originJsonString);

            PushListener packListener = PushManager.getInstance(context).listener;
            boolean result = ((PushBroadcastHandler) packListener).handleReceive(context, intent, pushId, data);
            if (!result) {
                return;
            }
        } catch (JSONException e) {
            logger.error("Unexpected JSONException when receiving push data: ", e);
        }

        if (originJsonString == null) {
            PLog.e("com.parse.ParsePushReceiver", "Can not get push data from intent.");
            return;
        }

        Log.v("com.parse.ParsePushReceiver", "Received push data: " + originJsonString);

        // The payload is parsed a second time; if that fails, pushData stays null, so no action
        // broadcast is sent but a notification is still attempted.
        JSONObject pushData = null;
        try {
            pushData = new JSONObject(originJsonString);
        } catch (JSONException e) {
            PLog.e("com.parse.ParsePushReceiver", "Unexpected JSONException when receiving push data: ", e);
        }

        String action = null;
        if (pushData != null) {
            // An "action" field names a broadcast to send. It carries the same extras and is
            // limited to this app's package by setPackage.
            action = pushData.optString("action", null);
        }

        if (action != null) {
            Bundle notificationExtras = intent.getExtras();
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtras(notificationExtras);
            broadcastIntent.setAction(action);
            broadcastIntent.setPackage(context.getPackageName());
            context.sendBroadcast(broadcastIntent);
        }

        // getNotification may return null, in which case nothing is posted.
        NotificationCompat.Builder builder = getNotification(context, intent);
        Notification notification;
        if (builder == null) {
            notification = null;
        } else {
            notification = builder.build();
        }
        // The id is the millisecond clock cut to an int, so pushes arriving at different
        // milliseconds get separate entries instead of replacing each other.
        if (notification != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify((int) System.currentTimeMillis(), notification);
        }
    }
}
