/*
 * View contract that displays one daily recommendation and a list of month groups, and exposes its
 * Context.
 */
package app.ui.contract;

import android.content.Context;

import app.ui.mvp.view.PresenterView;

import com.rennonix.paintist.main.model.DailyRecommend;
import com.rennonix.paintist.main.model.MonthGroup;

import java.util.List;

public interface DailyRecommendView extends PresenterView {
    void showDailyRecommend(DailyRecommend dailyRecommend);
    void showMonthGroups(List<MonthGroup> dailyRecommends);

    Context getContext();
}
