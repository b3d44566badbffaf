/*
 * Shows the honor task screen: a gradient-painted title, a count of tasks that have reached their
 * max level, and a vertical list of tasks whose rows can be tapped to claim a reward. Task data
 * comes from the shared HonorManager task helper in onCreate. A tap checks the task's first
 * reward, credits it through UserAssetsManager and asks the helper to advance the task level. It
 * then copies the new level and progress back into the row's info, refreshes that row and opens a
 * PropsRewardDialog. This activity is the dialog's listener, so onPropsReceived runs when the
 * dialog reports received props.
 */
package com.rennonix.paintist.main.ui.activity;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.model.LocalHonorTaskInfo;
import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;
import com.rennonix.paintist.main.model.PropsInfo;

import app.ui.base.mvp.BaseMvpActivity;
import app.core.helper.AppUtils;
import app.picture.server.DailyPictureApi;
import app.ui.adapter.HonorTaskAdapter;
import app.ui.adapter.SpacingItemDecoration;
import app.ui.dialog.PropsRewardDialog;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.ui.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class HonorActivity extends BaseMvpActivity<BasePresenter> implements PropsRewardDialog.PropsRewardListener {

    public static final Logger logger = Logger.forClass(HonorActivity.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ao);
        AppCompatImageView close = (AppCompatImageView) findViewById(R.id.m_);
        AppCompatTextView title = (AppCompatTextView) findViewById(R.id.a65);
        AppCompatTextView content = (AppCompatTextView) findViewById(R.id.a5y);
        RecyclerView tasksListView = (RecyclerView) findViewById(R.id.xu);

        close.setOnClickListener(v -> finish());

        TextPaint paint = title.getPaint();
        // The gradient runs vertically over a height equal to one line of text (descent minus
        // ascent), and CLAMP repeats the end colors outside that range.
        float height = paint.descent() - paint.ascent();
        paint.setShader(new LinearGradient(0, 0, 0, height,
                ContextCompat.getColor(this, com.mopub.mobileads.base.R.color.white),
                ContextCompat.getColor(this, R.color.ds), Shader.TileMode.CLAMP));
        // Redraws the title so the shader, set directly on its paint, takes effect.
        title.invalidate();

        LocalHonorTaskInfo taskInfo = HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getLocalHonorTaskInfo(this);
        if (taskInfo != null) {
            List<LocalHonorTaskItemInfo> list = taskInfo.getHonorTaskItems();
            if (list != null) {
                int totalCount = list.size();
                int levelCompletedCount = 0;
                for (LocalHonorTaskItemInfo info : list) {
                    // A task counts as complete once its current level has reached or passed its
                    // max level.
                    if (info.getCurrentLevel() >= info.getMaxLevel()) {
                        levelCompletedCount++;
                    }
                }

                String text = getString(R.string.aj);

                // Pad the completed count with a zero when the total has two digits
                String levelCount = levelCompletedCount >= 10 || totalCount < 10 ? " " + levelCompletedCount : " 0" + levelCompletedCount;

                // With 3 of 12 tasks complete, levelCount is " 03" and this is "/12", so the text
                // is followed by " 03/12"; with 3 of 8 it stays " 3/8".
                String totalLevelCount = "/" + totalCount;

                SpannableString spannableString = new SpannableString(text + levelCount + totalLevelCount);

                int color = ContextCompat.getColor(this, R.color.ds);
                ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
                StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);

                // The color span covers only the completed count with its leading space, while the
                // bold span runs from the same start to the end of the string, so the total is
                // bold too.
                int start = text.length();
                spannableString.setSpan(foregroundColorSpan, start, start + levelCount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(styleSpan, start, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                content.setText(spannableString);
            }
        }

        tasksListView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // Converts 12 dp to pixels for the current screen density; this is the spacing passed to
        // the item decoration.
        int space = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        tasksListView.addItemDecoration(new SpacingItemDecoration(0, space, 0));

        List<HonorTaskAdapter.TaskItem> taskItems = new ArrayList<>();

        // The task info is fetched again here to build one adapter row per task item, in list
        // order; a null info or list leaves the adapter empty.
        LocalHonorTaskInfo taskLocalInfo = HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getLocalHonorTaskInfo(this);
        if (taskLocalInfo != null) {
            List<LocalHonorTaskItemInfo> list = taskLocalInfo.getHonorTaskItems();
            if (list != null) {
                for (LocalHonorTaskItemInfo info : list) {
                    HonorTaskAdapter.TaskItem item = new HonorTaskAdapter.TaskItem(info);
                    taskItems.add(item);
                }
            }
        }

        // Rows report taps with their item and adapter position. A missing task id, an empty
        // reward list, or a first reward without an id shows the same toast and claims nothing.
        // Only the first reward in the list is credited.
        HonorTaskAdapter.OnTaskClickListener listener = (view, item, position) -> {
            LocalHonorTaskItemInfo info = item.info;
            if (info == null || TextUtils.isEmpty(info.getId())) {
                logger.warn("handleReceiveTaskReward ===> info == null or TextUtils.isEmpty(info.getId())");
                AppUtils.showToast(HonorActivity.this, getString(R.string.un));
                return;
            }
            List<PropsInfo> list = info.getRewards();
            if (list == null || list.size() == 0) {
                logger.warn("handleReceiveTaskReward ===> list == null");
                AppUtils.showToast(HonorActivity.this, getString(R.string.un));
                return;
            }
            PropsInfo propsInfo = list.get(0);
            if (propsInfo == null || TextUtils.isEmpty(propsInfo.getId())) {
                logger.warn("handleReceiveTaskReward ===> propsInfo == null");
                AppUtils.showToast(HonorActivity.this, getString(R.string.un));
                return;
            }
            Map<String, String> map = new HashMap<>();
            map.put("taskId", info.getId());
            // The logged level is read before updateTaskLevel runs, so it names the level whose
            // reward is being claimed.
            map.put("level", String.valueOf(info.getCurrentLevel()));
            map.put("rewardId", propsInfo.getId());
            map.put("rewardCount", String.valueOf(propsInfo.getCount()));
            Analytics.getInstance().logEvent("honor_receive_reward", map);
            UserAssetsManager.UserAssetsManagerHolder.INSTANCE.increasePropsCountWithCommit(HonorActivity.this,
                    propsInfo.getId(), propsInfo.getCount());
            // updateTaskLevel returns the task's new state or null; the row's info is overwritten
            // only when it is non-null, but the row is still notified as changed.
            LocalHonorTaskItemInfo tempInfo = HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.updateTaskLevel(HonorActivity.this, info.getId());
            RecyclerView.Adapter adapter = tasksListView.getAdapter();
            if (adapter instanceof HonorTaskAdapter) {
                if (tempInfo != null) {
                    // Copying into the same info object the adapter item holds lets
                    // notifyItemChanged rebind the row with the new level and progress.
                    info.setCurrentLevel(tempInfo.getCurrentLevel());
                    info.setMaxLevel(tempInfo.getMaxLevel());
                    info.setCurrentProgress(tempInfo.getCurrentProgress());
                    info.setMaxProgress(tempInfo.getMaxProgress());
                    item.needsRefresh = true;
                }
                adapter.notifyItemChanged(position);
            }
            // 展示奖励获取
            FragmentManager fragmentManager = getSupportFragmentManager();
            // The tag lookup keeps a second tap from stacking another dialog while one is still
            // attached.
            Fragment fragment = fragmentManager.findFragmentByTag("SingleReceivedDialogFragment");
            if (fragment == null) {
                PropsRewardDialog dialog = PropsRewardDialog.newInstance(propsInfo.getId(),
                        AppUtils.getCoinIconRes(propsInfo.getId()), propsInfo.getCount(), null);
                if (!dialog.isAdded()) {
                    dialog.show(HonorActivity.this, "SingleReceivedDialogFragment");
                }
            }
        };

        tasksListView.setAdapter(new HonorTaskAdapter(this, taskItems, listener));
        // The page-entry event is logged with no parameters.
        Map<String, String> map = null;
        Analytics.getInstance().logEvent("honor_enter_page", map);
    }

    @Override
    public void onPropsReceived(String propsType, int increasedCount) {
        // Called by the reward dialog; it reports a reward video under the honor task source and
        // logs the double-reward event, without using the props type or count passed in.
        DailyPictureApi.getInstance(this).reportRewardVideo(null, "honor_task", "honor_tasks");
        Analytics.getInstance().logEvent("honor_get_double_rewards", null);
    }
}
