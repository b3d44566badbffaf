/*
 * Presenter that loads the challenge list through ChallengeManager and keeps the returned OkHttp
 * Call. A new load or onDestroy cancels the request that is still pending. The callback receives
 * the visible flag and the view. refreshView calls showLoading, and also showEmpty unless the
 * refresh came from a swipe.
 */
package com.rennonix.paintist.main.ui.presenter;

import okhttp3.Call;

import android.content.Context;

import app.challenge.net.ChallengeManager;
import app.presenter.callback.ChallengeListCallback;
import app.ui.contract.ChallengeListView;
import app.ui.contract.ProgressView;
import app.core2.Logger;
import app.framework.common.ui.mvp.presenter.BasePresenter;

public final class ChallengePresenter extends BasePresenter<ChallengeListView> implements ProgressView {
    public static final Logger LOG = Logger.getLogger(ChallengePresenter.class);
    /**
     * Holds at most one pending request. Each load replaces it, and cancelSubscription sets it
     * back to null.
     */
    public Call subscription;

    @Override
    public void setProgressVisible(boolean visible) {
        ChallengeListView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        // Cancelling first keeps only the newest list request alive, so an older reply cannot
        // update the view after a newer load.
        cancelSubscription();
        subscription = ChallengeManager.getInstance().loadChallengeList(context,
                new ChallengeListCallback(this, visible, view));
    }

    @Override
    public void onDestroy() {
        cancelSubscription();
    }

    public final void cancelSubscription() {
        if (subscription == null) {
            return;
        }
        if (!subscription.isCanceled()) {
            subscription.cancel();
        }
        // Cleared even when the call had already been cancelled, so a later cancel returns at
        // once.
        subscription = null;
    }

    public static void refreshView(ChallengePresenter presenter, boolean swipe) {
        ChallengeListView view = presenter.getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        if (!swipe) {
            view.showEmpty();
        }
    }
}
