/*
 * Checks a greeting card list response step by step and, if every check passes, sends the first
 * group's pictures and the locally built card items to the home view. A null response or a failed
 * request logs an error and calls showLoading. An empty group list, a null first group, null group
 * items or a size mismatch between the server items and the local items only logs and returns,
 * which leaves the view as it was.
 */
package app.presenter.callback;

import android.content.Context;

import app.challenge.net.GreetingCardController;
import app.ui.contract.HomeView;

import com.rennonix.paintist.main.model.GreetingCardGroupItemInfo;
import com.rennonix.paintist.main.model.GreetingCardInfo;
import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;

import app.base.text.util.StringUtils;

import java.util.List;

public class GreetingCardCallback implements GreetingCardController.GreetingCardCallback {
    public final HomeView view;
    public final Context context;
    public GreetingCardCallback(ExplorePresenter presenter, HomeView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onLoaded(GreetingCardInfo info) {
        if (info == null) {
            ExplorePresenter.LOG.error("requestGreetingCardList ===> onSuccess: GreetingCardInfo == null");
            view.showLoading();
            return;
        }
        List<GreetingCardGroupItemInfo> groupItemInfoList = info.getItem_groups();
        if (groupItemInfoList == null || groupItemInfoList.isEmpty()) {
            ExplorePresenter.LOG.error("requestGreetingCardList ===> onSuccess: groupItemInfoList == null || groupItemInfoList.isEmpty()");
            return;
        }

        // Only the first group is shown, and any later groups are ignored.
        GreetingCardGroupItemInfo groupItemInfo = groupItemInfoList.get(0);
        if (groupItemInfo == null || groupItemInfo.getGroup_items() == null) {
            ExplorePresenter.LOG.error("requestGreetingCardList ===> onSuccess: groupItemInfo == null || groupItemInfo.getGroup_items() == null");
            return;
        }
        List<PictureItemInfo> itemList = groupItemInfo.getGroup_items();
        // The local items are built from the same response under the "christmas" key.
        List<LocalGreetingCardItemInfo> localList = GreetingCardController.getInstance()
                .buildLocalItems(context, info, "christmas");
        // Both lists go to the view together, so a count mismatch stops here and nothing is shown,
        // for example with 5 pictures and 4 local items.
        if (itemList.size() != localList.size()) {
            ExplorePresenter.LOG.error("requestGreetingCardList ===> onSuccess: list.size() != localList.size()");
            return;
        }
        view.showPicturesAndCards(info.getResource_base_url(), groupItemInfo.getGroup_title(), itemList, localList);
    }

    @Override
    public void onFailure(String error) {
        // Unlike the checks on a response that did arrive, a request failure also returns the view
        // to its loading state.
        StringUtils.logConcat("requestGreetingCardList ===> onFailure: ", error, ExplorePresenter.LOG);
        view.showLoading();
    }
}
