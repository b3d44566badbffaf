/*
 * Shows the daily check-in grid and pays out the current day's reward, either single or doubled
 * after a rewarded video. onViewCreated builds one CheckInItem per day from the check-in helper's
 * local info and selects at most one unchecked day. It also shows the claim buttons or the done
 * view depending on whether a day was selected. The single-claim click, or onRewardEarned after
 * the double button's ad, calls grantCheckInReward. That method records the selected day through
 * the helper, clears the selection and opens a PropsRewardDialog, which runs closeCallback when it
 * closes.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;

import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.core.helper.AppUtils;
import app.paint.color.main.event.RefreshEvent;
import app.picture.server.DailyPictureApi;
import app.ui.adapter.DailyCheckInAdapter;
import app.ui.adapter.DailyCheckInAdapter.CheckInItem;

import com.rennonix.paintist.main.business.feature.finance.FinanceManager;
import com.rennonix.paintist.main.model.LocalDailyCheckInDayInfo;
import com.rennonix.paintist.main.model.LocalDailyCheckInInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 签到领奖弹窗
 */
public class CheckInRewardDialog extends BaseRewardVideoDialog implements View.OnClickListener {

    static {
        Logger.getLogger(CheckInRewardDialog.class);
    }

    /**
     * Assigned in onViewCreated; grantCheckInReward reads its adapter, so a reward attempt before
     * the view exists returns without effect.
     */
    public RecyclerView recyclerView;
    public AppCompatTextView claimTextView;
    public View doneView;
    public View doubleClaimView;
    /**
     * Runs when the PropsRewardDialog opened by grantCheckInReward closes, before a RefreshEvent
     * is posted; it may stay null.
     */
    public Runnable closeCallback;

    @Override
    public View onCreateView(LayoutInflater inflater,
                  ViewGroup container,
                  Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // A fully transparent window background, so the window draws nothing behind the
                // inflated layout.
                window.setBackgroundDrawable(new ColorDrawable(0x00000000));
            }
        }
        return inflater.inflate(R.layout.c1, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DialogFragment.setStyle only takes effect before the dialog is created, which is why it
        // is called in onCreate.
        setStyle(1, R.style.fp);
    }

    @Override
    public void onClick(View v) {
        if (v == null) return;
        int id = v.getId();
        // l3 is the close image and a46 the claim-later text; both dismiss without granting
        // anything, and only l3 logs an event.
        if (id == R.id.l3) {
            Analytics.getInstance().logEvent("close_checkin", null);
            dismissAllowingStateLoss();
        } else if (id == R.id.a46) {
            dismissAllowingStateLoss();
        } else if (id == R.id.a8l) {
            Analytics.getInstance().logEvent("single_checkin_bonus", null);
            grantCheckInReward(false);
            dismissAllowingStateLoss();
        } else if (id == R.id.ra) {
            Analytics.getInstance().logEvent("double_checkin_bonus", null);
            Context context = getContext();
            DailyPictureApi.getInstance(context).reportRewardVideo(null, "daily_check_in", "main");
            requestRewardAd("daily_check_in");
        }
    }

    /**
     * Grants the reward for the selected day, with double the count when isDoubleReward is true.
     * It returns without dismissing if the activity, the RecyclerView, a DailyCheckInAdapter or a
     * selected item is missing. When the helper reports failure, the dialog only closes. On
     * success, the item is unselected in the grid and a PropsRewardDialog shows the amount.
     */
    public final void grantCheckInReward(boolean isDoubleReward) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (!(adapter instanceof DailyCheckInAdapter)) {
            return;
        }
        DailyCheckInAdapter checkInAdapter = (DailyCheckInAdapter) adapter;
        CheckInItem selectedItem = null;
        List<CheckInItem> items = checkInAdapter.items;
        if (items != null) {
            for (CheckInItem item : items) {
                if (item.selected) {
                    selectedItem = item;
                    break;
                }
            }
        }
        if (selectedItem == null) {
            return;
        }
        // Items built in onViewCreated always have a non-null dayInfo; a null one would skip the
        // reward and only dismiss.
        LocalDailyCheckInDayInfo dayInfo = selectedItem.dayInfo;
        if (dayInfo != null) {
            // The helper decides whether this day can be paid; its boolean result drives every
            // later step.
            boolean ok = FinanceManager.FinanceManagerHolder.INSTANCE.mCheckInHelper.receiveDailySignInReward(
                    activity, dayInfo.getDay(), isDoubleReward);
            if (ok) {
                List<CheckInItem> itemList = checkInAdapter.items;
                if (itemList != null) {
                    // Only the first selected item is cleared, and only that cell is redrawn.
                    for (int index = 0, size = itemList.size(); index < size; index++) {
                        CheckInItem item = checkInAdapter.items.get(index);
                        if (item.selected) {
                            item.selected = false;
                            checkInAdapter.notifyItemChanged(index);
                            break;
                        }
                    }
                }
            }
            if (!ok) {
                dismissAllowingStateLoss();
                return;
            }
            // Example: a day count of 5 gives 10 for the doubled claim and 5 for the single one.
            int propsCount = isDoubleReward ?
                    2 * dayInfo.getCount() : dayInfo.getCount();
            // The props dialog offers its watch-again button only after a single claim; after a
            // doubled claim the button is hidden.
            PropsRewardDialog.newInstance(
                    dayInfo.getPropsId(),
                    AppUtils.getCoinIconRes(dayInfo.getPropsId()),
                    propsCount,
                    !isDoubleReward,
                    () -> {
                        if (closeCallback != null) {
                            closeCallback.run();
                        }
                        EventBus.getDefault().post(new RefreshEvent());
                    }
            ).show(activity, "SingleReceivedDialogFragment");
        }
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) return;
        Window window = dialog.getWindow();
        if (window == null) return;
        // Width is 84% of the screen width, cast down to an int; for example, 1080 px gives 907
        // px. Height keeps the window's current value.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        window.setLayout(
                (int) (dm.widthPixels * 0.84f),
                window.getAttributes().height
        );
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Analytics.getInstance().logEvent("show_checkin", null);
        AppCompatImageView closeImageView = view.findViewById(R.id.l3);
        recyclerView = view.findViewById(R.id.xm);
        claimTextView = view.findViewById(R.id.a8l);
        doubleClaimView = view.findViewById(R.id.ra);
        doneView = view.findViewById(R.id.r3);
        AppCompatTextView claimLaterTextView = view.findViewById(R.id.a46);
        // The claim, double-claim and claim-later views get this listener at the end of the
        // method, outside the context check.
        closeImageView.setOnClickListener(this);
        boolean hasRedPointInfo = false;
        Context context = getContext();
        if (context != null) {
            List<CheckInItem> items = new ArrayList<>();
            LocalDailyCheckInInfo localDailySignInInfo =
                    FinanceManager.FinanceManagerHolder.INSTANCE.mCheckInHelper.getLocalDailySignInInfoList(context);
            if (localDailySignInInfo != null) {
                List<LocalDailyCheckInDayInfo> dayInfoList = localDailySignInInfo.getDayInfoList();
                if (dayInfoList != null) {
                    // Holds the check-in date of the latest checked day seen so far in list order,
                    // and stays 0 until one is found.
                    long lastDayCheckInDate = 0L;
                    for (int i = 0, size = dayInfoList.size(); i < size; i++) {
                        LocalDailyCheckInDayInfo dayInfo = dayInfoList.get(i);
                        boolean selected = false;
                        if (dayInfo != null) {
                            if (!dayInfo.isCheckIn()) {
                                // The first unchecked day is selected only if the checked day
                                // before it does not have today's AppUtils.startOfDay as its date.
                                // Example: days 1 and 2 are checked, day 2's date equals today's
                                // start, and day 3 is unchecked. Then no day is selected and the
                                // done view shows. If day 1 is unchecked, it is selected, since 0
                                // never equals today.
                                if (!hasRedPointInfo && lastDayCheckInDate !=
                                        AppUtils.startOfDay(System.currentTimeMillis())) {
                                    hasRedPointInfo = true;
                                    selected = true;
                                }
                            } else {
                                lastDayCheckInDate = dayInfo.getCheckInDate();
                            }
                            items.add(new CheckInItem(dayInfo, selected));
                        }
                    }
                    // When a day is selected, both claim buttons show and the done view hides;
                    // otherwise the reverse.
                    if (claimTextView != null) {
                        claimTextView.setVisibility(hasRedPointInfo ? View.VISIBLE : View.GONE);
                    }
                    if (doubleClaimView != null) {
                        doubleClaimView.setVisibility(hasRedPointInfo ? View.VISIBLE : View.GONE);
                    }
                    if (doneView != null) {
                        doneView.setVisibility(hasRedPointInfo ? View.GONE : View.VISIBLE);
                    }
                }
            }
            // The grid has three columns; CheckInSpanSizeLookup, given the same items list, makes
            // the last item span a full row.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            gridLayoutManager.setSpanSizeLookup(new CheckInSpanSizeLookup(this, items));
            recyclerView.setLayoutManager(gridLayoutManager);
            DailyCheckInAdapter dailyCheckInAdapter = new DailyCheckInAdapter(context, items);
            recyclerView.setAdapter(dailyCheckInAdapter);
        }
        claimTextView.setOnClickListener(this);
        doubleClaimView.setOnClickListener(this);
        claimLaterTextView.setOnClickListener(this);
        showRewardVideoIfReady();
    }

    @Override
    public String getPlacementId() {
        // This is the same placement id that PropsRewardDialog uses.
        return "R_MainReward";
    }

    @Override
    public void onRewardAdLoaded() {
        // no-op
    }

    @Override
    public void onRewardEarned() {
        Analytics.getInstance().logEvent("show_ads_checkin", null);
        grantCheckInReward(true);
    }
}
