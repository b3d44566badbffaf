/*
 * Fetches greeting cards for a GreetingView with at most one request in flight: setLoading cancels
 * the previous Call before asking GreetingCardController for a new one, and detachView cancels
 * whatever is pending. notifyResult updates the view's loading indicators from a result flag.
 */
package com.rennonix.paintist.main.ui.presenter;

import okhttp3.Call;

import android.content.Context;

import app.challenge.net.GreetingCardController;
import app.presenter.callback.GreetingCardListCallback;
import app.ui.contract.GreetingView;
import app.ui.contract.LoadingView;
import app.core2.Logger;
import app.kit.common.ui.mvp.presenter.MvpPresenter;

public final class GreetingCardPresenter extends MvpPresenter<GreetingView> implements LoadingView {
    public static final Logger logger = Logger.getLogger(GreetingCardPresenter.class);
    public Call call;

    @Override
    public void setLoading(boolean loading) {
        GreetingView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        cancelCall();
        // The loading flag, context and view go to GreetingCardListCallback, and the returned Call
        // is kept so it can be cancelled.
        call = GreetingCardController.getInstance().fetchGreetingCard(context, new GreetingCardListCallback(this, loading, context, view));
    }

    /**
     * Always hides loading first; a false result then calls showLoading.
     */
    public static void notifyResult(GreetingCardPresenter presenter, boolean result) {
        GreetingView view = presenter.getView();
        if (view == null) {
            return;
        }
        view.hideLoading();
        if (!result) {
            view.showLoading();
        }
    }

    /**
     * Can run any number of times: with no stored call it returns at once, otherwise it cancels a
     * call that is still live and clears the field.
     */
    public final void cancelCall() {
        if (call == null) {
            return;
        }
        if (!call.isCanceled()) {
            call.cancel();
        }
        call = null;
    }

    @Override
    public void detachView() {
        cancelCall();
    }
}
