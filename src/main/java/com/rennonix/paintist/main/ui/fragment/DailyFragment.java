/*
 * Runs the daily page: a diffuse-style preview of one recommended coloring picture with a
 * countdown to its next update, above a two-column grid of month groups. The presenter bound by
 * the annotation calls showDailyRecommend and showMonthGroups. The first stores the first
 * ColorFillInfo, starts the countdown on a main-looper handler, loads the preview and updates the
 * lock icon; the second stores the list and signals the handler with a message. Listener classes
 * built with this fragment reach its views and state through the static accessors. EventBus
 * events, registered in onCreate and removed in onDestroy, reload the preview or lock icon when
 * fill state or pro status changes.
 */
package com.rennonix.paintist.main.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.DailyRecommend;
import com.rennonix.paintist.main.model.MonthGroup;
import com.rennonix.paintist.main.ui.presenter.DailyPresenter;
import com.rennonix.paintist.main.ui.view.DiffuseView;
import com.welvelix.common.ui.view.ThinkRecyclerView;

import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.share.FillInfoLoadTask;
import app.data.StatsHolder;
import app.ui.adapter.MonthGroupAdapter;
import app.ui.contract.DailyRecommendView;
import app.ui.contract.FinishView;
import app.daily.ui.CountdownTickRunnable;
import app.daily.ui.DailyActivityItemListener;
import app.daily.ui.DailyChildClickListener;
import app.daily.ui.DailyDiffuseCallback;
import app.daily.ui.DailyDiffuseFinishCallback;
import app.daily.ui.DailyHandler;
import app.daily.ui.DailyRecommendClickListener;
import app.daily.ui.DailyRetryClickListener;
import app.daily.ui.DailySpanSizeLookup;
import app.daily.ui.MonthRecommendClickListener;
import app.daily.ui.PresenterFragment;
import app.media.util.StoragePaths;
import app.billing.ProStatus;
import app.core2.Logger;
import app.framework.common.ui.mvp.view.PresenterBinding;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Priority;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(DailyPresenter.class)
public class DailyFragment extends PresenterFragment<FinishView> implements DailyRecommendView {
    public static final Logger LOG = Logger.forClass(DailyFragment.class);

    public ProgressBar progressBar;
    public TextView dateText;
    public TextView titleText;
    public DiffuseView diffuseView;
    public TextView actionText;
    public AppCompatImageView lockIcon;
    public RelativeLayout emptyView;
    public ThinkRecyclerView recyclerView;
    public MonthGroupAdapter adapter;

    /**
     * Null until showDailyRecommend runs; loadDraftImage dereferences it without a check, so its
     * callers must ensure it is set.
     */
    public ColorFillInfo currentColorFill;

    /**
     * Replaced wholesale by showMonthGroups and may become null when the presenter passes null.
     */
    public List<MonthGroup> monthGroups = new ArrayList<>();
    /**
     * Remaining time until the next update, in milliseconds, as shown by dateText.
     */
    public long updateTime;

    @SuppressLint("HandlerLeak")
    public Handler handler = new DailyHandler(this, Looper.getMainLooper());

    /**
     * A single callback instance, exposed through getColorFillListener so the listener classes can
     * pass it to FillInfoLoadTask.
     */
    public final FillInfoLoadTask.FillInfoCallback colorFillListener = new DailyActivityItemListener(this);

    // Accessors used by the listener classes of this screen.
    public static List getMonthGroups(DailyFragment fragment) {
        return fragment.monthGroups;
    }

    public static MonthGroupAdapter getAdapter(DailyFragment fragment) {
        return fragment.adapter;
    }

    public static DiffuseView getDiffuseView(DailyFragment fragment) {
        return fragment.diffuseView;
    }

    public static void refreshLockIcon(DailyFragment fragment) {
        fragment.updateLockIcon();
    }

    public static TextView getActionText(DailyFragment fragment) {
        return fragment.actionText;
    }

    public static ColorFillInfo getCurrentColorFill(DailyFragment fragment) {
        return fragment.currentColorFill;
    }

    public static FillInfoLoadTask.FillInfoCallback getColorFillListener(DailyFragment fragment) {
        return fragment.colorFillListener;
    }

    public static TextView getTitleText(DailyFragment fragment) {
        return fragment.titleText;
    }

    public static RelativeLayout getEmptyView(DailyFragment fragment) {
        return fragment.emptyView;
    }

    public static ProgressBar getProgressBar(DailyFragment fragment) {
        return fragment.progressBar;
    }

    public static long getUpdateTime(DailyFragment fragment) {
        return fragment.updateTime;
    }

    public static Handler getHandler(DailyFragment fragment) {
        return fragment.handler;
    }

    public static TextView getDateText(DailyFragment fragment) {
        return fragment.dateText;
    }

    /**
     * Posts one CountdownTickRunnable 1000 ms later; each call schedules a single tick, so a
     * repeating countdown needs another call per tick.
     */
    public static void scheduleCountdownTick(DailyFragment fragment) {
        fragment.handler.postDelayed(new CountdownTickRunnable(fragment), 1000L);
    }

    public static void applyDiffuseClickable(DailyFragment fragment, boolean clickable) {
        fragment.setDiffuseClickable(clickable);
    }

    /**
     * Returns the stored value, so a caller can update and use it in one expression.
     */
    public static long setUpdateTime(DailyFragment fragment, long updateTime) {
        fragment.updateTime = updateTime;
        return updateTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d5, container, false);
        View driveDistanceView = view.findViewById(R.id.dx);
        // The remote config flag only swaps the background of this view; everything else is built
        // the same way.
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            driveDistanceView.setBackgroundResource(R.drawable.yw);
        }
        diffuseView = (DiffuseView) view.findViewById(R.id.g2);
        actionText = view.findViewById(R.id.d6);
        lockIcon = (AppCompatImageView) view.findViewById(R.id.px);
        actionText.setOnClickListener(new DailyRecommendClickListener(this));
        Context context = view.getContext();
        // If the diffuse animation already ran today, the page starts revealed: no action text, no
        // foreground, and the preview is clickable. Otherwise the foreground covers the preview
        // and the click listener is removed until the user acts.
        if (AppUtils.isToday(MainPrefs.getDiffuseDrawedTime(context))) {
            actionText.setVisibility(View.GONE);
            diffuseView.setNeedDrawForeground(false);
            diffuseView.invalidate();
            setDiffuseClickable(true);
        } else {
            actionText.setVisibility(View.VISIBLE);
            diffuseView.setNeedDrawForeground(true);
            diffuseView.invalidate();
            setDiffuseClickable(false);
        }

        // Start and reset of the diffuse animation are handled by callbacks that hold this
        // fragment; the start callback also gets the context.
        diffuseView.setOnAnimationStartListener(new DailyDiffuseCallback(this, context));
        diffuseView.setOnAnimationResetListener(new DailyDiffuseFinishCallback(this));
        dateText = (TextView) view.findViewById(R.id.a41);
        dateText.setText("");
        // Both this call and hideProgress below run synchronously inside onCreateView.
        getPresenter().showProgress();

        recyclerView = (ThinkRecyclerView) view.findViewById(R.id.xc);
        emptyView = (RelativeLayout) view.findViewById(R.id.wk);
        progressBar = view.findViewById(R.id.uv);
        titleText = view.findViewById(R.id.a4f);

        // ThinkRecyclerView shows emptyView when the adapter has no items, which is also where the
        // retry tap is handled.
        recyclerView.setEmptyView(emptyView);
        recyclerView.setHasFixedSize(true);

        // The adapter starts with null data; month groups reach it later through the handler path.
        adapter = new MonthGroupAdapter(getContext(), null);
        adapter.listener = new DailyChildClickListener(this);

        // Two spans per row; DailySpanSizeLookup decides how many spans each position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false);
        layoutManager.setSpanSizeLookup(new DailySpanSizeLookup(this, layoutManager));
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(adapter);


        // Tapping the empty view triggers DailyRetryClickListener.
        emptyView.setOnClickListener(new DailyRetryClickListener(this));


        AppCompatImageView backButton = (AppCompatImageView) view.findViewById(R.id.l1);
        // Finishes the host activity only while the fragment is attached, since getActivity
        // returns null otherwise.
        backButton.setOnClickListener(view1 -> {
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        });

        getPresenter().hideProgress();

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus throws if the same subscriber registers twice, so the check keeps a repeated
        // onCreate from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Context context = getContext();
            if (context != null) {
                // Stores the start of the current day rather than the exact time, so every visit
                // on the same day writes the same value.
                long startOfTodayTime = AppUtils.startOfDay(System.currentTimeMillis());
                MainPrefs.prefs.setLong(context, "enter_daily_page_last_time", startOfTodayTime);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillItemStateChange(StatsHolder itemStateChangeEvent) {
        getPresenter().hideProgress();
        if (currentColorFill != null) {
            loadDraftImage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProStatus.ProStatusChanged event) {
        // Ignores a null event; otherwise only the lock icon is refreshed, since pro status
        // affects nothing else here.
        if (event == null) {
            return;
        }
        updateLockIcon();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Shows progress before starting the decelerate animation; the reset callback set in
     * onCreateView runs when the animation resets.
     */
    public static void resetDiffuse(DailyFragment fragment) {
        fragment.getPresenter().showProgress();
        fragment.diffuseView.startDecelerateAnimation();
    }

    @Override
    public void showMonthGroups(List<MonthGroup> monthGroupList) {
        this.monthGroups = monthGroupList;
        // Null and empty lists both send message 2; a non-empty list sends message 0, and
        // DailyHandler decides what each does.
        if (monthGroupList == null || monthGroupList.size() == 0) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void showDailyRecommend(DailyRecommend dailyRecommend) {
        LOG.debug(" ===> " + dailyRecommend);
        // Assumes the recommendation holds at least one ColorFillInfo; an empty list would throw
        // here.
        currentColorFill = dailyRecommend.getColorFillInfoList().get(0);
        if (MainPrefs.isFastCountdownEnabled(getActivity())) {
            // With fast countdown enabled the timer starts at 10000 ms (10 s); otherwise the
            // server value is multiplied by 1000, so an update time of 3600 becomes 3,600,000 ms.
            updateTime = 10000;
        } else {
            updateTime = dailyRecommend.getUpdateTime() * 1000L;
        }
        dateText.setText(AppUtils.formatDuration(updateTime));
        // Starts the countdown; the first tick runs one second after the initial text is shown.
        handler.postDelayed(new CountdownTickRunnable(this), 1000L);
        loadDraftImage();
        updateLockIcon();
    }


    public final void loadDraftImage() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The local progress file is looked up by the picture id, so saved coloring progress
            // takes precedence over the remote draft.
            File draftFile = StoragePaths.getProgressFile(activity, currentColorFill.getId());
            // The local file is loaded with memory and disk caching turned off, so the newest
            // saved progress is always read from disk instead of a cached earlier copy.
            if (draftFile.exists()) {
                ((ImageRequestBuilder) AppUtils.getForActivity(activity)
                        .asDrawable()
                        .load(draftFile))
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(diffuseView);
            } else {
                // Without local progress, the remote draft image is requested at high priority.
                AppUtils.getForActivity(activity)
                        .load(currentColorFill.getUrlDraft())
                        .priority(Priority.HIGH)
                        .into(diffuseView);
            }
        }
    }

    public final void updateLockIcon() {
        Context context = getContext();
        // Does nothing before the view exists, before a recommendation is loaded, or while
        // detached.
        if (context != null && currentColorFill != null && lockIcon != null) {
            boolean isUnlockByVideo = VideoPrefs.isUnlockedByVideo(context, currentColorFill.getId());
            boolean isNeedUnlock = currentColorFill.isNeedUnlock();
            // Example: a locked picture for a pro user shows the lock icon with the gd drawable.
            // For a non-pro user it shows the icon with its current drawable unless the picture
            // was unlocked by video. A picture that needs no unlock hides the icon.
            if (ProStatus.getInstance(context).isPro() && isNeedUnlock) {
                lockIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gd));
                lockIcon.setVisibility(View.VISIBLE);
            } else if (!isUnlockByVideo && isNeedUnlock) {
                lockIcon.setVisibility(View.VISIBLE);
            } else {
                lockIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clickable attaches a new MonthRecommendClickListener; otherwise the listener is removed, so
     * taps on the preview do nothing.
     */
    public final void setDiffuseClickable(boolean clickable) {
        if (clickable) {
            diffuseView.setOnClickListener(new MonthRecommendClickListener(this));
            return;
        }
        diffuseView.setOnClickListener(null);
    }
}
