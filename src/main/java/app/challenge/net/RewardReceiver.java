/*
 * Grants the pro-subscription rewards once after a purchase. It listens on the default EventBus
 * between register and unregister for ProStatus changes. When status turns pro, it persists a
 * "should send pro gift" flag. grantRewards pays both rewards only while that flag is set and
 * ProStatus reports pro, then clears the flag. checkRewards lets a caller retry a grant that is
 * still pending.
 */
package app.challenge.net;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.billing.ProStatus;
import app.core.UserProfilePrefs;

import com.rennonix.paintist.main.business.feature.finance.FinanceManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Be used to grant rewards for users after purchasing pro subscription.
 */
public final class RewardReceiver {
  /**
   * Held weakly so the receiver does not keep the activity alive; events that arrive after the
   * activity is gone are ignored.
   */
  public WeakReference<FragmentActivity> activityRef;

  public RewardReceiver(FragmentActivity activity) {
    activityRef = new WeakReference<>(activity);
  }

  public void register() {
    EventBus.getDefault().register(this);
  }

  public void checkRewards(Context context) {
    grantRewards(context);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void onEvent(ProStatus.ProStatusChanged event) {
    if (event == null || activityRef == null || activityRef.get() == null) {
      return;
    }

    // Only a change from not-pro, or no previous status, to pro sets the flag; pro to pro and pro
    // to not-pro leave it alone.
    boolean hasRefundedPro = event.previous != null && event.previous.isPro();
    boolean hasPurchasedPro = event.current != null && event.current.isPro();

    if (!hasRefundedPro && hasPurchasedPro) {
      // The flag is saved before granting, so if grantRewards returns early now, a later
      // checkRewards still finds it pending.
      UserProfilePrefs.saveShouldSendProGift(activityRef.get(), true);
      grantRewards(activityRef.get());
    }
  }

  public final void grantRewards(Context context) {
    if (context == null) {
      return;
    }
    boolean isPro = ProStatus.getInstance(context).isPro();
    boolean shouldSendProGift = UserProfilePrefs.prefs.getBoolean(context, "should_send_pro_gift", false);

    if (!shouldSendProGift || !isPro) {
      return;
    }

    // 首次订阅奖励
    FinanceManager.FinanceManagerHolder.INSTANCE.mSubscribeHelper.receiveSubscribedReward(context);
    // 每日奖励
    FinanceManager.FinanceManagerHolder.INSTANCE.mSubscribeHelper.receiveDailyBounds(context);

    // Cleared only after both reward calls, so a repeated call pays nothing until the flag is set
    // again.
    UserProfilePrefs.saveShouldSendProGift(context, false);
  }

  public void unregister() {
    EventBus.getDefault().unregister(this);
  }
}
