/*
 * Fans each analytics event out to the trackers registered on one shared instance. getInstance
 * creates that instance lazily, and addTracker appends to a copy-on-write list. sendEvent logs the
 * event at debug level and then calls every tracker in the order it was added. logEvent,
 * trackEvent and track are aliases of sendEvent, and AnalyticsParams builds one-entry parameter
 * maps.
 */
package app.core2.analytics;

import android.content.Context;

import app.core2.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event analytics: hands each event with its parameters to every tracker added.
 */
public class Analytics {

    /** Receives the events, each with its parameters or null. */
    public interface Tracker {
        void sendEvent(String eventId, Map<String, String> params);
    }

    private static final Logger LOG = Logger.forClass(Analytics.class);

    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile Analytics sInstance;

    public Context context;

    /**
     * Copy-on-write, so sendEvent iterates a snapshot: a tracker added on another thread during a
     * send does not disturb it and only receives later events.
     */
    public final List<Tracker> trackers = new CopyOnWriteArrayList<>();

    public static Analytics getInstance() {
        if (sInstance == null) {
            synchronized (Analytics.class) {
                if (sInstance == null) {
                    sInstance = new Analytics();
                }
            }
        }
        return sInstance;
    }

    public void addTracker(Tracker tracker) {
        trackers.add(tracker);
    }

    public void sendEvent(String eventId, Map<String, String> params) {
        LOG.debug("sendEvent: " + eventId + (params != null ? " " + params : ""));
        for (Tracker tracker : trackers) {
            // Every tracker gets the same map instance. An exception from one tracker leaves
            // sendEvent, and the trackers after it are not called.
            tracker.sendEvent(eventId, params);
        }
    }

    public void logEvent(String eventId, Map<String, String> params) {
        sendEvent(eventId, params);
    }

    public void trackEvent(String eventId, Map<String, String> params) {
        sendEvent(eventId, params);
    }

    public void track(String eventId, Map<String, String> params) {
        sendEvent(eventId, params);
    }

    /** Parameters of an event that carries one value. */
    public static class AnalyticsParams {

        public static Map<String, String> of(String value) {
            // A new mutable HashMap on each call; for example, of("home") gives {value=home}.
            Map<String, String> params = new HashMap<>();
            params.put("value", value);
            return params;
        }

        public static Map<String, String> create(String value) {
            return of(value);
        }

        public static Map<String, String> forId(String value) {
            return of(value);
        }

        public static Map<String, String> ofValue(String value) {
            return of(value);
        }

        public static Map<String, String> withValue(String value) {
            return of(value);
        }
    }

    public static class Params extends AnalyticsParams {
    }

    public static class EventParams extends AnalyticsParams {
    }
}
