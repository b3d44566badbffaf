/*
 * Builds the personal "mine" screen. It has a header with days since install, a pro badge and
 * upgrade button, an artwork progress row, and a check-in button. A pager holds one
 * MinePicListFragment per MineType. The presenter's openColorFill runs when the view is created
 * and again on each StatsHolder event, and showArtworkFinish fills the progress row from an
 * ArtworkFinishInfo. Pro state is reapplied when the fragment's hidden state changes and on
 * ProStatusChanged events, and the fragment stays registered on EventBus from onCreate to
 * onDestroy.
 */
package app.daily.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.rennonix.paintist.main.model.ArtworkFinishInfo;
import com.rennonix.paintist.main.model.MineType;
import com.rennonix.paintist.main.ui.presenter.MinePresenter;
import com.rennonix.paintist.main.ui.view.EnhanceTabLayout;
import com.welvelix.common.ui.view.HorizontalProgressBar;
import com.google.android.material.tabs.TabLayout;

import app.ui.contract.NavigationView;
import app.ui.contract.ArtworkFinishView;
import app.ui.adapter.TabFragmentAdapter;
import app.ui.dialog.CheckInRewardDialog;
import app.core.AppInfo;
import app.core.RemoteConfig;
import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.fragment.TabDelegate;
import app.billing.ProStatus;
import app.data.StatsHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(MinePresenter.class)
public class MineFragment extends ColorFillBaseFragment<NavigationView> implements ArtworkFinishView {

    public static final Logger LOG = Logger.forClass(MineFragment.class);
    public HorizontalProgressBar progressBar;
    public TextView nameText;
    public TextView progressText;
    public ImageView proBadge;
    public LinearLayout progressContainer;

    public TextView proUpgradeView;

    /**
     * Static, so a caller can get this screen's tab descriptor without creating the fragment.
     */
    public static TabDelegate.TabItem createPanelConfig(Context context) {
        return new HonorPanelConfig(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.d_, container, false);
        View toolbar = view.findViewById(R.id.ek);
        // The toolbar keeps its layout background unless the remote Christmas style flag is on.
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            toolbar.setBackgroundResource(R.drawable.yw);
        }
        ImageView settingImage = view.findViewById(R.id.oi);
        settingImage.setOnClickListener(new SettingsClickListener(this));
        proBadge = view.findViewById(R.id.bz);
        nameText = view.findViewById(R.id.a9i);
        progressContainer = view.findViewById(R.id.rz);
        progressBar = view.findViewById(R.id.ie);
        progressText = view.findViewById(R.id.a8_);
        proUpgradeView = view.findViewById(R.id.dl);

        nameText.setText(AppInfo.getDaysSinceInstall(getContext()));
        getPresenter().openColorFill(getContext());
        proUpgradeView.setOnClickListener(new ProUpgradeClickListener(this));

        Resources resources = getResources();
        String[] titles = resources.getStringArray(R.array.j);
        ViewPager viewPager = view.findViewById(R.id.abg);
        AppCompatImageView imageView = view.findViewById(R.id.l2);
        EnhanceTabLayout tabLayout = view.findViewById(R.id.gg);
        List<Fragment> fragments = new ArrayList<>();
        // The tab layout is sized from the MineType count before any tab is added, matching the
        // one tab added per type in the loop below.
        tabLayout.prepareTabs(MineType.values().length, false, false);

        for (MineType mineType : MineType.values()) {
            tabLayout.addTab(getString(mineType.getTypeRes()));

            // Each page gets its MineType under the "type" key, which MinePicListFragment.onCreate
            // reads to choose which list to load.
            Fragment picFragment = new MinePicListFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("type", mineType);
            picFragment.setArguments(bundle);
            fragments.add(picFragment);
        }

        // Page titles come from a resource array, separate from the tab labels taken from each
        // MineType above.
        TabFragmentAdapter fragmentAdapter = new TabFragmentAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(fragmentAdapter);
        // Keeps pages up to two positions away alive, so switching between nearby tabs does not
        // recreate their list fragments.
        viewPager.setOffscreenPageLimit(2);
        // Swipes in the pager move the selection of the inner TabLayout.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout.getTabLayout()));

        tabLayout.setupWithViewPager(viewPager);

        imageView.setOnClickListener(view1 -> {
            FragmentActivity activity = getActivity();
            if (activity == null) {
                return;
            }

            // Opens the check-in dialog only when no fragment with this tag is present, so
            // repeated taps while it is shown don't stack dialogs.
            if (activity.getSupportFragmentManager().findFragmentByTag("DailySignInDialogFragment") == null) {
                Analytics.getInstance().logEvent("show_checkin_click", null);
                CheckInRewardDialog dialog = new CheckInRewardDialog();
                dialog.closeCallback = null;
                dialog.show(activity, "DailySignInDialogFragment");

                // The saved value is the one AppUtils.startOfDay derives from the current time,
                // and it is written only when a dialog was actually opened.
                long todayMillis = AppUtils.startOfDay(System.currentTimeMillis());
                UserProfilePrefs.PreferenceWriter.putLong(activity, "show_daily_check_in_date", todayMillis);
            }
        });

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus rejects a second registration of the same subscriber, so this check keeps
        // onCreate from throwing if it runs again for this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onFirstShow() {
        Analytics.getInstance().logEvent("click_bottom_tab", Analytics.AnalyticsParams.create("mine"));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillItemStateChange(StatsHolder event) {
        getPresenter().openColorFill(this.getContext());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (proBadge != null) {
            if (ProStatus.getInstance(activity).isPro()) {
                proBadge.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.xh));
            }
        }

        if (proUpgradeView != null) {
            // The upgrade button shows only for non-pro users for whom AppInfo.hasRegion is true.
            // INVISIBLE keeps its layout space, while onEvent uses GONE.
            if (!ProStatus.getInstance(activity).isPro() && AppInfo.hasRegion(activity)) {
                proUpgradeView.setVisibility(View.VISIBLE);
            } else {
                proUpgradeView.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProStatus.ProStatusChanged event) {
        if (event == null) {
            return;
        }

        // Skipped while detached, since both the status lookup and the drawables need a context.
        Context context = getContext();
        if (context == null) {
            return;
        }

        boolean isPro = ProStatus.getInstance(context).isPro();
        if (proBadge != null) {
            if(isPro) {
                proBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.xh));
            } else {
                proBadge.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.xg));
            }
        }

        if (proUpgradeView != null) {
            // GONE removes the button and its space for pro users.
            proUpgradeView.setVisibility(isPro ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void showArtworkFinish(ArtworkFinishInfo finishInfo) {
        LOG.debug(finishInfo.toString());
        if (finishInfo.getTotal() == 0) {
            progressContainer.setVisibility(View.GONE);
        } else {
            progressContainer.setVisibility(View.VISIBLE);
            progressBar.setMax(finishInfo.getTotal());
            progressBar.setProgress(finishInfo.getFinished());
            progressText.setText(finishInfo.getFinished() + "/" + finishInfo.getTotal());
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered before super.onDestroy, which then cancels the fill check and records the
        // session end in the base class.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
