package app.ui.listener;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.business.PopPageHelper;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;
import com.rennonix.paintist.main.model.PropsInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.core.helper.AppUtils;
import app.ui.dialog.HonorBadgeDialog;

import java.util.List;

/**
 * Tells the user of an honor task completed in this session, one task at a time; the reward is
 * claimed on the honor screen.
 */
public class HonorBadgeUpgradePopup implements PopPageHelper.PageDisplayer {
    public final MainActivity activity;

    public HonorBadgeUpgradePopup(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean canShow(FragmentActivity host) {
        return !HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getCompletedTaskList().isEmpty();
    }

    @Override
    public void show(FragmentActivity host) {
        if (host.getSupportFragmentManager().findFragmentByTag("HonorBadgeUpgradeDialogFragment") != null) {
            return;
        }
        // The completed list is the helper's own, so the task taken here is not shown again.
        LocalHonorTaskItemInfo task = HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getCompletedTaskList().remove(0);
        Bundle args = new Bundle();
        args.putInt("badge_level", task.getCurrentLevel());
        args.putString("description", AppUtils.getTitleForKey(host, task.getId()));
        List<PropsInfo> rewards = task.getRewards();
        if (rewards != null && !rewards.isEmpty() && rewards.get(0) != null) {
            args.putInt("reward_icon_res_id", AppUtils.getCoinIconRes(rewards.get(0).getId()));
            args.putInt("reward_count", rewards.get(0).getCount());
        }
        HonorBadgeDialog dialog = new HonorBadgeDialog();
        dialog.setArguments(args);
        dialog.showDialog(host, "HonorBadgeUpgradeDialogFragment");
    }
}
