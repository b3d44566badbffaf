/*
 * Turns a greeting card list response into what a GreetingView shows. Only the first item group is
 * used: its picture items are paired with the local items that GreetingCardController builds for
 * the christmas set, and both go to the view with the resource base URL. A null response or a
 * failure calls notifyResult with the isRefresh flag, while the later checks only log and return.
 */
package app.presenter.callback;

import android.content.Context;

import com.rennonix.paintist.main.model.GreetingCardGroupItemInfo;
import com.rennonix.paintist.main.model.GreetingCardInfo;
import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.ui.presenter.GreetingCardPresenter;

import app.challenge.net.GreetingCardController;
import app.ui.contract.GreetingView;
import app.base.text.util.StringUtils;

import java.util.List;

public class GreetingCardListCallback implements GreetingCardController.GreetingCardCallback {

    public final GreetingCardPresenter presenter;
    public final boolean isRefresh;
    /**
     * Used only by buildLocalItems.
     */
    public final Context context;
    public final GreetingView view;

    public GreetingCardListCallback(GreetingCardPresenter presenter, boolean isRefresh, Context context, GreetingView view) {
        this.presenter = presenter;
        this.isRefresh = isRefresh;
        this.context = context;
        this.view = view;
    }

    @Override
    public void onLoaded(GreetingCardInfo info) {
        if (info == null) {
            GreetingCardPresenter.logger.error("requestGreetingCardList ===> onSuccess: GreetingCardInfo == null");
            GreetingCardPresenter.notifyResult(this.presenter, this.isRefresh);
            return;
        }

        List<GreetingCardGroupItemInfo> itemGroups = info.getItem_groups();
        // An empty or missing group list returns without notifyResult, unlike the null-response
        // case.
        if (itemGroups == null || itemGroups.isEmpty()) {
            GreetingCardPresenter.logger.error("requestGreetingCardList ===> onSuccess: groupItemInfoList == null || groupItemInfoList.isEmpty()");
            return;
        }

        // Only index 0 is read; any further groups are ignored.
        GreetingCardGroupItemInfo groupItemInfo = itemGroups.get(0);
        if (groupItemInfo == null || groupItemInfo.getGroup_items() == null) {
            GreetingCardPresenter.logger.error("requestGreetingCardList ===> onSuccess: groupItemInfo == null || groupItemInfo.getGroup_items() == null");
            return;
        }


        List<PictureItemInfo> list = groupItemInfo.getGroup_items();
        List<LocalGreetingCardItemInfo> localList = GreetingCardController.getInstance().buildLocalItems(this.context, info, "christmas");
        // The two lists must match in size: a group of 12 pictures with 11 local items shows
        // nothing and only logs an error.
        if (list.size() != localList.size()) {
            GreetingCardPresenter.logger.error("requestGreetingCardList ===> onSuccess: list.size() != localList.size()");
            return;
        }


        // Both lists reach the view with equal lengths.
        this.view.showGreetingCards(info.getResource_base_url(), list, localList);
    }

    @Override
    public void onFailure(String error) {
        StringUtils.logMessage("requestGreetingCardList ===> onFailure: ", error, GreetingCardPresenter.logger);
        GreetingCardPresenter.notifyResult(this.presenter, this.isRefresh);
    }

}
