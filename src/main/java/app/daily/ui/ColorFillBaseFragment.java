/*
 * Base for fragments that show color-fill artwork tiles, built on MvpFragment with a generic
 * presenter type. A tap on a tile is logged to analytics and then handed to the shared
 * ItemClickController. On destroy, the fragment cancels that controller's pending fill check and
 * records the session end.
 */
package app.daily.ui;

import com.rennonix.paintist.main.model.ColorFillInfo;

import app.ads.ui.RewardedColorFillActivity;
import app.core2.Logger;
import app.challenge.net.ItemClickController;
import app.core2.analytics.Analytics;
import app.ui.mvp.presenter.BasePresenter;
import app.core2.ui.mvp.view.MvpFragment;

import java.util.HashMap;
import java.util.Map;

public class ColorFillBaseFragment<P extends BasePresenter> extends MvpFragment<P> {

    static {
        Logger.forClass(ColorFillBaseFragment.class);
    }

    @Override
    public void onDestroy() {
        // Runs before super.onDestroy, while getActivity() still returns the host whose finishing
        // state is passed to the session recorder.
        ItemClickController.getInstance().cancelFillCheck();
        SessionRecorder.trackSessionEnd(getActivity().isFinishing());
        super.onDestroy();
    }

    /**
     * 记录点击事件并交给点击控制器处理
     *
     * @param fillInfo 填色作品信息
     */
    public  void  onArtItemClick(RewardedColorFillActivity activity, final ColorFillInfo fillInfo, String entrance) {

        // Each flag value is sent as the string "true" or "false".
        Map<String, String> params = new HashMap<>();
        params.put("item_id", fillInfo.getId());
        params.put("is_new", String.valueOf(fillInfo.isNew()));
        params.put("is_hot", String.valueOf(fillInfo.isHot()));
        params.put("need_unlock", String.valueOf(fillInfo.isNeedUnlock()));

        Analytics.getInstance().logEvent("click_art_item", params);

        ItemClickController.getInstance().onItemClick(activity,fillInfo,entrance);
    }

}
