/*
 * Delivers a challenge list response to a ChallengeListView. A successful response shows its
 * challenge list, or an empty list when the response carries none. A null response or a failure is
 * logged and handed to ChallengePresenter.refreshView with the isRefresh flag given at
 * construction.
 */
package app.presenter.callback;

import com.rennonix.paintist.main.model.ChallengeInfo;
import com.rennonix.paintist.main.model.ChallengeResponseInfo;
import com.rennonix.paintist.main.ui.presenter.ChallengePresenter;

import app.challenge.net.ChallengeManager;
import app.ui.contract.ChallengeListView;

import java.util.ArrayList;
import java.util.List;

public class ChallengeListCallback implements ChallengeManager.ListCallback {

    public final ChallengePresenter presenter;
    /**
     * Tells refreshView whether this request was a refresh; it is passed on unchanged by the
     * null-response and failure paths.
     */
    public final boolean isRefresh;
    public final ChallengeListView view;

    public ChallengeListCallback(ChallengePresenter presenter, boolean isRefresh, ChallengeListView view) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
        this.view = view;
    }

    @Override
    public void onSuccess(ChallengeResponseInfo info) {
        if (info == null) {
            ChallengePresenter.LOG.error("requestChallenge ===> onSuccess: ChallengeDetailInfo == null");
            ChallengePresenter.refreshView(this.presenter, this.isRefresh);
            return;
        }

        List<ChallengeInfo> infoList = info.getChallenge_list();
        // A missing challenge_list still reaches the view as a new empty ArrayList, so
        // showChallenges gets no null from this call.
        this.view.showChallenges(infoList != null ? infoList : new ArrayList<ChallengeInfo>());
    }

    @Override
    public void onFailure(String error) {
        ChallengePresenter.LOG.error("requestChallenge ===> onFailure: ChallengeDetailInfo == null");
        ChallengePresenter.refreshView(this.presenter, this.isRefresh);
    }

}
