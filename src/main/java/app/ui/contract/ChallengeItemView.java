/*
 * View contract for one challenge screen that can show a loading state or a challenge item.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.ChallengeItemInfo;

public interface ChallengeItemView extends PresenterView {
    void showLoading();
    void showChallengeItem(ChallengeItemInfo item);

    Context getContext();
}
