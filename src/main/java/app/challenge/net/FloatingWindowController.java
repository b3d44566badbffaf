/*
 * Keeps one process-wide controller for a floating overlay view and its window manager, held in
 * public fields that the animator listeners read and clear. dismiss and showFloatingWindow each
 * run a 600 ms scale-and-fade from 1 to 0 on the stored view, and each first drops anything queued
 * on handler. The end of the animation is handed to DismissAnimatorListener or
 * RecallBroadcastListener. Both animated methods return without animating when either stored field
 * is null. parseFloatingWindowInfo turns a JSON payload into a FloatingWindowInfo whose asset URLs
 * are built from a base URL and a source id.
 */
package app.challenge.net;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnticipateInterpolator;

import app.core2.Logger;
import app.core2.analytics.Analytics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FloatingWindowController {

    public final static Logger logger = Logger.create("ShowTopWindowController");

    public WindowManager windowManager;
    public View floatingView;

    /**
     * Bound to the main looper. Both animated methods remove all its callbacks and messages and
     * null it before starting, so nothing posted earlier runs alongside the animation.
     */
    public WindowHandler handler;

    static class WindowHandler extends Handler {
        WindowHandler() {
            super(Looper.getMainLooper());
        }
    }

    /**
     * Holder idiom: the single instance is created when this class is first initialized, on the
     * first getInstance call, and class initialization runs only once even under concurrent first
     * calls.
     */
    private static class FloatingWindowHolder {
        private static final FloatingWindowController instance = new FloatingWindowController();
    }

    public static FloatingWindowController getInstance() {
        return FloatingWindowHolder.instance;
    }

    private FloatingWindowController() {

    }

    /**
     * Before API 23 the overlay permission is granted at install time, so only newer releases ask
     * Settings.canDrawOverlays.
     */
    public boolean canShowOverlay(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Returns null when the JSON fails to parse or when source_id or source_url_base is empty.
     * optString gives an empty string for absent keys and optInt gives 0, so a missing source_type
     * counts as type 0.
     */
    public FloatingWindowInfo parseFloatingWindowInfo(String json) {
        String title, content, id, baseUrl, draftPng, svg, progress;
        int type;
        try {
            JSONObject jo = new JSONObject(json);
            title = jo.optString("title");
            content = jo.optString("content");
            id = jo.optString("source_id");
            type = jo.optInt("source_type");
            baseUrl = jo.optString("source_url_base");
            logger.info("{\n" + "[title:" + title + "],\n" + "[content:" + content + "],\n" + "[id:" + id + "],\n" + "[type:" + type + "],\n" + "[baseUrl:" + baseUrl + "\n");
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(baseUrl)) {
                return null;
            }
            // Example: base "b" and id "42" give "b/42.svg" and "b/42_draft.png", plus
            // "b/42_bottom.png" only when type is 1; any other type leaves the bottom URL null.
            svg = baseUrl + "/" + id + ".svg";
            draftPng = baseUrl + "/" + id + "_draft.png";
            progress = type == 1 ? baseUrl + "/" + id + "_bottom.png" : null;
            return new FloatingWindowInfo(title, content, id, type, draftPng, svg, progress);
        } catch (JSONException e) {
            logger.error("parseFloatingWindowInfoFromJson ===> " + e.getMessage());
        }
        return null;
    }

    public void showFloatingWindow(final Context context, final String recallInfo, View floatingView) {
        // The open event is logged even when the method then returns without animating anything.
        Analytics.getInstance().logEvent("floating_window_open", null);

        if (this.floatingView == null || windowManager == null) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Shrinks and fades the view from full size to nothing over 600 ms. The anticipate
        // interpolator first swings slightly above 1 before falling to 0.
        ValueAnimator va = ValueAnimator.ofFloat(1f, 0).setDuration(600);
        va.addUpdateListener(animation -> {
            // Frames can still arrive after the stored view has been cleared by another path, so
            // each frame checks it again.
            if (this.floatingView == null) {
                return;
            }
            this.floatingView.setScaleX((Float) animation.getAnimatedValue());
            this.floatingView.setScaleY((Float) animation.getAnimatedValue());
            this.floatingView.setAlpha((Float) animation.getAnimatedValue());
        });
        va.setInterpolator(new AnticipateInterpolator());
        // RecallBroadcastListener removes the view and sends the recall broadcast. Unlike
        // DismissAnimatorListener, it does not null the stored view or window manager.
        va.addListener(new RecallBroadcastListener(this, recallInfo, context));
        va.start();
    }

    /**
     * Has the shape of a click handler; it ignores the clicked view and runs dismiss.
     */
    public void onCloseClicked(View view) {
        dismiss();
    }

    public void dismiss() {
        Analytics.getInstance().logEvent("floating_window_dismiss", null);
        // Handler cleanup comes before the null check, so queued callbacks are dropped even when
        // no view is showing.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (floatingView == null || windowManager == null) {
            return;
        }

        ValueAnimator va = ValueAnimator.ofFloat(1f, 0).setDuration(600);
        va.addUpdateListener(animation -> {
            if (floatingView == null) {
                return;
            }
            floatingView.setScaleX((Float) animation.getAnimatedValue());
            floatingView.setScaleY((Float) animation.getAnimatedValue());
            floatingView.setAlpha((Float) animation.getAnimatedValue());
        });
        va.setInterpolator(new AnticipateInterpolator());
        // DismissAnimatorListener hides, removes and forgets the view once the animation ends.
        va.addListener(new DismissAnimatorListener(this));
        va.start();
    }

    /**
     * Copies the animator's current float to both scale axes only. Alpha is left unchanged, unlike
     * the two animations above.
     */
    public void scaleFloatingView(ValueAnimator animation) {
        if (floatingView == null) {
            return;
        }
        floatingView.setScaleX((Float) animation.getAnimatedValue());
        floatingView.setScaleY((Float) animation.getAnimatedValue());
    }

    /**
     * Immutable result of parseFloatingWindowInfo; bottomPngUrl is null unless sourceType is 1.
     */
    public static class FloatingWindowInfo {
        public final String title;
        public final String content;
        public final String sourceId;
        public final int sourceType;
        public final String draftPngUrl;
        public final String svgUrl;
        public final String bottomPngUrl;

        public FloatingWindowInfo(String title,
                                  String content,
                                  String sourceId,
                                  int sourceType,
                                  String draftPngUrl,
                                  String svgUrl,
                                  String bottomPngUrl) {
            this.title = title;
            this.content = content;
            this.sourceId = sourceId;
            this.sourceType = sourceType;
            this.draftPngUrl = draftPngUrl;
            this.svgUrl = svgUrl;
            this.bottomPngUrl = bottomPngUrl;
        }
    }

}
