/*
 * Presenter for the events list. setRefreshing checks the network, then requests the news list
 * from the picture server's /v2/activity/news path over the server's OkHttp client. It keeps the
 * Call so that a later refresh or onDestroy can cancel it. Without a network it shows a toast and
 * ends the refresh. finishRefresh stops the fragment's refresh indicator and, for a non-swipe
 * refresh, calls showEmptyState after 500 ms. postToHandler creates a main-looper handler on first
 * use, and onDestroy clears it.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import app.core.helper.AppUtils;
import app.picture.server.PictureServer;
import app.presenter.callback.EventListCallback;
import app.ui.contract.DetailView;
import app.ui.contract.RefreshView;
import app.daily.ui.EventFragment;
import app.core2.Logger;
import app.framework.common.ui.mvp.presenter.BasePresenter;
import app.framework.common.util.NetworkUtils;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class EventPresenter extends BasePresenter<DetailView> implements RefreshView {
    public static final Logger LOG = Logger.getLogger(EventPresenter.class);
    public Call subscription;
    public MainHandler handler;

    public static void notifyRefreshFinished(EventPresenter presenter, boolean swipe) {
        presenter.finishRefresh(swipe);
    }

    @Override
    public void setRefreshing(boolean swipe) {
        DetailView view = getView();
        if (view == null) {
            return;
        }
        // The view is cast to Fragment to get its context, so the view must be a Fragment. A
        // detached fragment returns a null context, which ends the call.
        Context context = ((Fragment) view).getContext();
        if (context == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context)) {
            AppUtils.showToast(context, context.getString(R.string.ot));
            // The refresh indicator is stopped here as well, so the screen does not stay stuck in
            // refreshing while offline.
            finishRefresh(swipe);
            return;
        }
        // The previous call is cancelled before a new one is queued, which leaves only one refresh
        // request pending.
        cancelSubscription();
        PictureServer server = PictureServer.getInstance(context);
        EventListCallback callback = new EventListCallback(this, context, swipe, view);
        OkHttpClient client = server.httpClient;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(PictureServer.getBaseUrl(server.appContext) + "/v2/activity/news");
        Call call = client.newCall(requestBuilder.build());
        call.enqueue(callback);
        // The call is stored after enqueue so that cancelSubscription can reach it.
        subscription = call;
    }

    public final void finishRefresh(boolean swipe) {
        DetailView view = getView();
        if (view == null) {
            return;
        }
        // The view must be an EventFragment, because its own refresh layout and handler are used
        // directly.
        EventFragment dailyFragment = (EventFragment) view;
        if (dailyFragment.refreshLayout != null) {
            dailyFragment.refreshLayout.setRefreshing(false);
        }
        if (!swipe) {
            if (dailyFragment.handler == null) {
                dailyFragment.handler = new EventFragment.EventHandler();
            } else {
                // Removing earlier callbacks keeps only the latest delayed post. Example: two
                // quick non-swipe refreshes call showEmptyState once, 500 ms after the second.
                dailyFragment.handler.removeCallbacksAndMessages(null);
            }
            dailyFragment.handler.postDelayed(dailyFragment::showEmptyState, 500);
        }
    }

    @Override
    public void onDestroy() {
        // Queued posts are removed first, so work posted through postToHandler does not run after
        // destruction.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        cancelSubscription();
    }

    public final void cancelSubscription() {
        if (subscription == null) {
            return;
        }
        if (!subscription.isCanceled()) {
            subscription.cancel();
        }
        subscription = null;
    }

    public static void postToHandler(EventPresenter presenter, Runnable r) {
        if (presenter.handler == null) {
            // Created on the first post and bound to the main looper, so the runnable runs on the
            // UI thread.
            presenter.handler = new MainHandler();
        }
        presenter.handler.post(r);
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }
}
