/*
 * Shows a reward dialog that grants "tip" props, either directly or doubled after a rewarded
 * video. A remote config flag decides which buttons appear. The single-bonus controls call
 * grantPoints(false). The ad button requests a video, and the reward callback then calls
 * grantPoints(true). grantPoints adds the props, opens a PropsRewardDialog showing the amount and
 * closes this dialog, while cancelling the dialog adds two tips and shows a toast instead.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;

import app.core.FragmentDialogs;
import app.core.helper.AppUtils;
import app.core2.analytics.Analytics;
import app.config2.ConfigKey;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.picture.server.DailyPictureApi;
import app.data.AddPointEvent;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class AddPointRewardDialog extends BaseRewardVideoDialog {

    /**
     * 发放双倍奖励
     */
    @Override
    public void onRewardEarned() {
        // Reached after the rewarded video pays out, so this path grants the doubled amount of 4
        // tips.
        Analytics.getInstance().sendEvent("push_add_point_show_ads", null);
        grantPoints(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bu, container, false);

        ImageView propImgView = view.findViewById(R.id.k4);
        AppCompatTextView adsBonusText = view.findViewById(R.id.a8l);
        View adsBonusBtn = view.findViewById(R.id.ra);
        View singleBonusBtn = view.findViewById(R.id.dd);

        // The image, the single-bonus button and the text under the ad button all lead to the same
        // single grant of 2 tips.
        propImgView.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("push_add_point_single_bonus", null);
            grantPoints(false);
            dismissAllowingStateLoss();
        });

        singleBonusBtn.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("push_add_point_single_bonus", null);
            grantPoints(false);
            dismissAllowingStateLoss();
        });
        adsBonusBtn.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("push_add_point_double_bonus", null);
            // The ad button grants nothing itself; points arrive only through onRewardEarned once
            // the video started by requestRewardAd pays out.
            DailyPictureApi.getInstance(getContext()).reportRewardVideo(null, "add_point", "main");
            requestRewardAd("add_point");
        });

        adsBonusText.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("push_add_point_single_bonus", null);
            grantPoints(false);
            dismissAllowingStateLoss();
        });

        // The flag defaults to true, so without a remote value the ad button and its text show and
        // the plain single-bonus button is hidden; when false only the single-bonus button shows.
        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        ConfigKey key = remoteConfig.createSimpleKey("app_ShowAdsOnPushAddPoints");
        boolean showAds = remoteConfig.getBoolean(key, true);
        if (showAds) {
            singleBonusBtn.setVisibility(View.GONE);
            adsBonusBtn.setVisibility(View.VISIBLE);
            adsBonusText.setVisibility(View.VISIBLE);
        } else {
            singleBonusBtn.setVisibility(View.VISIBLE);
            adsBonusBtn.setVisibility(View.GONE);
            adsBonusText.setVisibility(View.GONE);
        }
        return view;
    }

    /**
     * Nothing is granted when getActivity() returns null.
     */
    public final void grantPoints(boolean doubleBonus) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The count starts at 1, is doubled for the ad reward and then doubled again on every
        // grant: false gives 1*2 = 2, true gives 1*2*2 = 4.
        int propCount = 1;
        if (doubleBonus) {
            propCount *= 2;
        }
        propCount *= 2;

        // The props are committed before the result dialog opens; the callback handed to
        // PropsRewardDialog posts an AddPointEvent on the default EventBus.
        UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(activity, "tip", propCount);
        FragmentDialogs.showDialogFragment(activity,
                PropsRewardDialog.newInstance(
                        "tip", AppUtils.getCoinIconRes("tip"), propCount,
                        () -> EventBus.getDefault().post(new AddPointEvent())
                ),
                "SingleReceivedDialogFragment");
        dismissAllowingStateLoss();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Activity act = getActivity();
        if (act == null) {
            return;
        }
        // Cancelling the dialog still grants 2 tips, the same as a single bonus, but shows a toast
        // instead of the PropsRewardDialog.
        UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(act, "tip", 2);
        Toast.makeText(act, act.getString(R.string.wj), Toast.LENGTH_SHORT).show();
    }

    @Override
    public String getPlacementId() {
        return "R_MainReward";
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = this.getDialog();
        Activity activity = getActivity();
        if (dialog == null || activity == null) {
            return;
        }

        // The width is 75% of the display width, truncated to int, so a 1080 px display gives 810
        // px; the height wraps the content.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout((int) (metrics.widthPixels * 0.75), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onRewardAdLoaded() {
        // 无需处理
    }
}
