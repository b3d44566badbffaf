/*
 * View contract for the home screen, which receives each content section through its own call. The
 * sections are the daily recommendation, month groups, pictures and cards with header image and
 * title, challenges and explore groups, alongside loading and empty states.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.ChallengeInfo;
import com.rennonix.paintist.main.model.DailyRecommend;
import com.rennonix.paintist.main.model.ExploreGroup;
import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.model.MonthGroup;
import com.rennonix.paintist.main.model.PictureItemInfo;

import java.util.List;

public interface HomeView extends PresenterView {
    void showLoading();
    void showEmpty();

    void showDailyRecommend(DailyRecommend dailyRecommend);
    void showMonthGroups(List<MonthGroup> dailyRecommends);

    void showPicturesAndCards(String imgUrl, String title, List<PictureItemInfo> pictures, List<LocalGreetingCardItemInfo> cards);

    void showChallenges(List<ChallengeInfo> challenges);

    void showExploreGroups(List<ExploreGroup> exploreGroups);

    Context getContext();
}
