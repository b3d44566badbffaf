/*
 * View contract for a challenge list with loading, empty and filled states, plus access to its
 * Context.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.ChallengeInfo;

import java.util.List;

public interface ChallengeListView extends PresenterView {
    void showLoading();
    void showEmpty();
    void showChallenges(List<ChallengeInfo> challenges);

    Context getContext();
}
