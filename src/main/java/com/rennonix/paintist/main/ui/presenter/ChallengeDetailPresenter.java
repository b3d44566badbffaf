/*
 * Presenter that, when handed a non-empty string through showMessage, asks ChallengeManager for
 * challenge details with that string as the request argument. It passes the reply to a
 * ChallengeDetailCallback bound to this presenter and to the view attached at call time.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.content.Context;
import android.text.TextUtils;

import app.challenge.net.ChallengeManager;
import app.presenter.callback.ChallengeDetailCallback;
import app.ui.contract.ChallengeItemView;
import app.ui.contract.ErrorView;
import app.core2.Logger;
import app.framework.common.ui.mvp.presenter.BasePresenter;

public final class ChallengeDetailPresenter extends BasePresenter<ChallengeItemView> implements ErrorView {
    public static final Logger LOG = Logger.getLogger(ChallengeDetailPresenter.class);

    @Override
    public void showMessage(String message) {
        // An empty or null string ends the call before any request is made, and so does a detached
        // view.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ChallengeItemView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        ChallengeManager.getInstance().requestChallengeDetail(context, message,
                new ChallengeDetailCallback(this, view));
    }
}
