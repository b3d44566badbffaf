/*
 * Passes the result of a challenge detail request to a ChallengeItemView: a non-null item is
 * shown, while a null item or a failure is logged and leaves the view in its loading state.
 */
package app.presenter.callback;

import com.rennonix.paintist.main.model.ChallengeItemInfo;
import com.rennonix.paintist.main.ui.presenter.ChallengeDetailPresenter;

import app.challenge.net.ChallengeManager;
import app.ui.contract.ChallengeItemView;

public class ChallengeDetailCallback implements ChallengeManager.DetailCallback {

    public final ChallengeItemView view;

    public ChallengeDetailCallback(ChallengeDetailPresenter presenter, ChallengeItemView view) {
        this.view = view;
    }

    /**
     * A null info takes the same path as onFailure: log an error, then call showLoading instead of
     * showChallengeItem.
     */
    public void onSuccess(ChallengeItemInfo info) {
        if (info == null) {
            ChallengeDetailPresenter.LOG.error("requestChallenge ===> onSuccess: ChallengeDetailInfo == null");
            this.view.showLoading();
            return;
        }
        this.view.showChallengeItem(info);
    }

    public void onFailure(String error) {
        ChallengeDetailPresenter.LOG.error("requestChallenge ===> onFailure: ChallengeDetailInfo == null");
        this.view.showLoading();
    }

}
