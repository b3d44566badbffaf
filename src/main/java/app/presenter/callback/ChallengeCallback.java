/*
 * Passes the result of a challenge list request to the home view. A null response or a failed
 * request logs an error and puts the view back into its loading state.
 */
package app.presenter.callback;

import app.challenge.net.ChallengeManager;
import app.ui.contract.HomeView;

import com.rennonix.paintist.main.model.ChallengeResponseInfo;
import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;

import java.util.ArrayList;

public class ChallengeCallback implements ChallengeManager.ListCallback {
    public final HomeView view;

    public ChallengeCallback(ExplorePresenter presenter, HomeView view) {
        this.view = view;
    }

    @Override
    public void onSuccess(ChallengeResponseInfo info) {
        if (info == null) {
            ExplorePresenter.LOG.error("requestChallenge ===> onSuccess: ChallengeDetailInfo == null");
            view.showLoading();
            return;
        }
        // A null challenge list becomes an empty one, so showChallenges never receives null.
        view.showChallenges(info.getChallenge_list() == null ? new ArrayList<>() : info.getChallenge_list());
    }

    @Override
    public void onFailure(String error) {
        ExplorePresenter.LOG.error("requestChallenge ===> onFailure: ChallengeDetailInfo == null");
        view.showLoading();
    }
}
