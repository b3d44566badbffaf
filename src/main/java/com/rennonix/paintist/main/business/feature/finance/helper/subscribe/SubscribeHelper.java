/*
 * Grants subscriber rewards defined by JSON from a remote config key, or from a bundled asset when
 * that key is empty. Both grant methods load the definition again on each call and log each good
 * to GameAnalytics as a purchase source. They then add the goods through UserAssetsManager. The
 * subscription reward also sets the is_received_pro_gift pref.
 */
package com.rennonix.paintist.main.business.feature.finance.helper.subscribe;

import android.content.Context;
import android.text.TextUtils;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.business.feature.finance.bean.GoodsInfo;
import com.rennonix.paintist.main.model.SubscribeRewardInfo;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import app.core.UserProfilePrefs;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.config2.RemoteConfigInitializer;

import java.util.List;

public final class SubscribeHelper implements ISubscribeHelper {

    /**
     * Only reports to analytics; asset counts are changed by the caller. A null entry stops
     * logging at that point, so later goods in the list are not reported.
     */
    private void countIncreasedProps(List<GoodsInfo> purchasedPropList) {
        if (purchasedPropList == null) {
            return;
        }

        for (GoodsInfo goodsInfo : purchasedPropList) {
            if (goodsInfo == null) {
                return;
            }
            GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Source, goodsInfo.getId(), goodsInfo.getCount(), "Purchase", "Subscribe");
        }
    }

    public static SubscribeHelper newInstance() {
        return new SubscribeHelper();
    }


    @Override
    public SubscribeRewardInfo getSubscribeRewardInfo(Context context) {
        String rewardInfoJson = RemoteConfigInitializer.getInstance().getString("app_SubscribeReward", "");
        if (TextUtils.isEmpty(rewardInfoJson)) {
            rewardInfoJson = ResourceParser.readAssetText(context, "premium_reward.json");
        }

        if (TextUtils.isEmpty(rewardInfoJson)) {
            return null;
        }

        return GsonHelper.getInstance().fromJson(rewardInfoJson, SubscribeRewardInfo.class);
    }

    @Override
    public void receiveDailyBounds(Context context) {
        SubscribeRewardInfo subscribeRewardInfo = getSubscribeRewardInfo(context);
        if (subscribeRewardInfo == null) {
            return;
        }

        List<GoodsInfo> goodsInfoList = subscribeRewardInfo.getDaily_bounds();
        if (goodsInfoList != null) {
            countIncreasedProps(goodsInfoList);
            // Logs first, then grants the same list read from the definition.
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(context, goodsInfoList, true);
        }
    }

    @Override
    public void receiveSubscribedReward(Context context) {
        SubscribeRewardInfo subscribeRewardInfo = getSubscribeRewardInfo(context);
        if (subscribeRewardInfo == null) {
            return;
        }

        List<GoodsInfo> goodsInfoList = subscribeRewardInfo.getRewards();
        if (goodsInfoList != null) {
            countIncreasedProps(goodsInfoList);
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(context, goodsInfoList, true);
            // The gift flag is set only when a rewards list exists; without one, nothing is
            // granted and the flag stays as it was.
            UserProfilePrefs.prefs.putBoolean(context, "is_received_pro_gift", true);
        }
    }
}
