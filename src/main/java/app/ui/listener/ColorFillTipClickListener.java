package app.ui.listener;

import android.text.TextUtils;
import android.view.View;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.gameanalytics.sdk.GAResourceFlowType;
import com.gameanalytics.sdk.GameAnalytics;

import app.core.MainPrefs;
import app.picture.server.DailyPictureApi;
import app.core2.analytics.Analytics;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 提示按钮点击监听器。
 */
public class ColorFillTipClickListener implements View.OnClickListener {

    public final ColorFillActivity activity;

    public ColorFillTipClickListener(ColorFillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ColorFillActivity.prepareTip(activity);
        if (MainPrefs.isDebugNoTipAdsEnabled(ColorFillActivity.getAppContext(activity))) {
            activity.useTip();
            return;
        }
        Analytics.getInstance().logEvent("click_tips_btn", null);
        String analyticsPictureName = TextUtils.isEmpty(ColorFillActivity.getSourceTag(activity)) ? "unknown" : ColorFillActivity.getSourceTag(activity);
        DailyPictureApi.getInstance(activity.getContext()).api.postPaintToolUsage(
                ColorFillActivity.getColorFillInfo(activity).getId(), "hint", ColorFillActivity.getTipCount(activity), analyticsPictureName);
        if (ColorFillActivity.getTipCount(activity) <= 0) {
            ColorFillActivity.markTipAdsShown(activity);
            if (ColorFillActivity.getHandler(activity) != null) {
                ColorFillActivity.getHandler(activity).removeMessages(2);
            }
            ColorFillActivity.getTipView(activity).setVisibility(View.GONE);
            ColorFillActivity.getProgressBar(activity).setProgress(0);
            Analytics.getInstance().logEvent("show_ads_tip_btn", null);
            activity.showTipAd("tip_btn");
        } else {
            if (activity.useTip()) {
                ColorFillActivity.onTipUsed(activity);
                GameAnalytics.addResourceEventWithFlowType(GAResourceFlowType.Sink, "tip", 1, "Consume", "Coloring");
                UserAssetsManager.UserAssetsManagerHolder.INSTANCE.reducePropsCountWithCommit(activity, "tip", 1);
                ColorFillActivity.getTipCountText(activity).setText(ColorFillActivity.getTipCount(activity) > 0 ? UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(activity, "tip") : "AD");
                ColorFillActivity.getTipCountText(activity).setTag(R.id.a0u, UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(activity, "tip"));
            } else {
                ColorFillActivity.onTipFailed(activity);
            }
        }
    }
}
