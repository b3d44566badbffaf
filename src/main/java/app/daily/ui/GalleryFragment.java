/*
 * Drives the gallery home tab: it builds a two-column RecyclerView whose list starts with a
 * currency row, a horizontal folder row at index 1, a section title and a trailing task row, then
 * lets the presenter fill it through showFolderGroups and showArtworkGroups. Above the list it
 * shows either an honor entry or a seasonal event banner, chosen by remote config flags. The honor
 * entry's look and click target come from refreshHonorState, which stores a completed flag as a
 * view tag that the click listener reads back. EventBus registration spans onCreateView to
 * onDestroyView, and refresh() debounces a footer update through one shared handler.
 */
package app.daily.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.business.feature.honor.HonorManager;
import com.rennonix.paintist.main.model.GalleryHomepageViewModel;
import com.rennonix.paintist.main.model.LocalHonorTaskInfo;
import com.rennonix.paintist.main.model.LocalHonorTaskItemInfo;
import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;
import com.rennonix.paintist.main.ui.activity.GreetingCardActivity;
import com.rennonix.paintist.main.ui.activity.HonorActivity;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;
import com.rennonix.paintist.main.ui.presenter.GalleryNewPresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.contract.MainView;
import app.ui.contract.SettingsView;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.billing.ProStatus;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.core2.analytics.Analytics;
import app.ads.util.AndroidUtils;
import app.data.StatsHolder;
import app.fragment.TabDelegate;
import app.ui.adapter.GridDividerDecoration;
import app.ui.adapter.HomeAdapter;
import app.ui.adapter.HorizontalArtAdapter;
import ui.widget.ClassicFooterView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@PresenterBinding(GalleryNewPresenter.class)
public class GalleryFragment extends ColorFillBaseFragment<SettingsView> implements MainView {

    /**
     * Static factory used by the tab setup to get this tab's icon and title source; it needs no
     * fragment instance.
     */
    public static TabDelegate.TabItem createHomepageProvider(Context context) {
        return new HomepageIconProvider(context);
    }

    /**
     * View references are assigned in onViewCreated and stay null before it, which is why the
     * callbacks below check them.
     */
    public SmartRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LottieAnimationView progressAnimation;
    public AppCompatImageView honorIcon;
    public AppCompatImageView honorMarker;
    public View honorEntryView;
    public View eventBanner;
    /**
     * Created lazily by refresh() and cleared in onDestroyView, so a null value means no delayed
     * footer update can be pending.
     */
    public DelayedHandler delayHandler;

    /**
     * True when either remote flag for a challenge or greeting card badge is on; it decides
     * whether the event banner replaces the honor entry, and it makes refreshHonorState do
     * nothing.
     */
    public final boolean hasSeasonalEvent() {
        return RemoteConfig.isShouldShowChallengeBadge() || RemoteConfig.isShouldShowGreetingCardBadge();
    }

    public final void refreshHonorState() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // Honor views are updated only while no task is completed and no seasonal event is shown;
        // otherwise they keep whatever state they already had.
        if (HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getCompletedTaskList().size() == 0
                && !hasSeasonalEvent()) {
            LocalHonorTaskInfo localHonorTaskInfo =
                    HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.getLocalHonorTaskInfo(activity);
            if (localHonorTaskInfo == null) {
                return;
            }
            List<LocalHonorTaskItemInfo> honorTaskItems = localHonorTaskInfo.getHonorTaskItems();
            if (honorTaskItems == null || honorTaskItems.size() == 0) {
                return;
            }
            // The flag becomes true as soon as one item reaches its maximum, e.g. items at 3/5 and
            // 5/5 give true, while 3/5 and 4/5 give false.
            boolean completedState = false;
            for (LocalHonorTaskItemInfo itemInfo : honorTaskItems) {
                if (itemInfo.getCurrentProgress() >= itemInfo.getMaxProgress()) {
                    completedState = true;
                    break;
                }
            }

            if (honorEntryView != null) {
                // Stored on the view so the click listener set in onViewCreated can choose between
                // the honor screen and the upgrade screen without recomputing.
                honorEntryView.setTag(R.id.a0t, completedState);
            }

            // A finished task stops and hides the progress animation and shows the marker; an
            // unfinished one keeps the animation running and hides the marker.
            if (completedState) {
                if (progressAnimation != null) {
                    progressAnimation.cancelAnimation();
                    progressAnimation.setVisibility(View.GONE);
                }
            } else {
                if (progressAnimation != null) {
                    progressAnimation.playAnimation();
                    progressAnimation.setVisibility(View.VISIBLE);
                }
            }

            if (honorMarker != null) {
                honorMarker.setVisibility(completedState ? View.VISIBLE : View.GONE);
            }

            //honor icon
            final Context context = getContext();
            // Pro users keep the icon already in place; only non-pro users switch between the two
            // drawables.
            if ((context != null)
                    && (honorIcon != null)
                    && !ProStatus.getInstance(context).isPro()) {
                honorIcon.setImageResource(completedState ? R.drawable.wv : R.drawable.wq);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registration here is paired with unregister in onDestroyView, so events are delivered
        // only while the view exists.
        EventBus.getDefault().register(this);
        return inflater.inflate(R.layout.d9, container, false);
    }

    @Override
    public void setLoading(boolean loading) {
        if (refreshLayout == null) return;
        // Ends the load-more footer after 500 ms, reported as successful; the flag is passed as
        // SmartRefreshLayout's no-more-data argument.
        refreshLayout.finishLoadMore(500, true, loading);
    }

    @Override
    public void showArtworkGroups(List<HomeAdapter.ArtItem> artItems) {
        if (recyclerView == null) return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Results are applied only when the adapter is the HomeAdapter set up in onViewCreated.
        if (adapter instanceof HomeAdapter) {
            HomeAdapter itemAdapter = (HomeAdapter) adapter;
            if (itemAdapter.items.size() > 0) {
                final int lastIndex = itemAdapter.items.size() - 1;
                HomeAdapter.HomeItem homeItem = itemAdapter.items.get(lastIndex);
                // A trailing TaskItem is dropped first, then every ArtItem is removed wherever it
                // sits, so earlier art is replaced rather than appended to. Starting from
                // currency, folder, title and task rows plus three new artworks, the list ends as
                // currency, folder, title, art1, art2, art3.
                if (homeItem instanceof HomeAdapter.TaskItem) {
                    itemAdapter.items.remove(lastIndex);
                }

                Iterator<HomeAdapter.HomeItem> iterator = itemAdapter.items.iterator();
                while (iterator.hasNext()) {
                    HomeAdapter.HomeItem item = iterator.next();
                    if (item instanceof HomeAdapter.ArtItem) {
                        iterator.remove();
                    }
                }
            }
            // Non-art rows keep their order and the new artworks follow them; a full data-set
            // change is sent because rows were removed and added at several positions.
            itemAdapter.items.addAll(artItems);
            itemAdapter.notifyDataSetChanged();
        }

        setLoading(false);
    }

    @Override
    public void showFolderGroups(List<HorizontalArtAdapter.ArtPairItem> artItems) {
        if (recyclerView == null) return;
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter instanceof HomeAdapter) {
            HomeAdapter itemAdapter = (HomeAdapter) adapter;
            // Index 1 holds the HorizontalListItem created in onViewCreated; the list must have at
            // least two rows and that row must still be of this type, or the call is ignored.
            if (itemAdapter.items.size() >= 2) {
                HomeAdapter.HomeItem homeItem = itemAdapter.items.get(1);
                if (homeItem instanceof HomeAdapter.HorizontalListItem) {
                    HomeAdapter.HorizontalListItem item = (HomeAdapter.HorizontalListItem) homeItem;
                    // The row's items are replaced in place and only position 1 is rebound, with
                    // needsRefresh set so the adapter can tell the row's contents changed.
                    item.needsRefresh = true;
                    item.items = artItems;
                    itemAdapter.notifyItemChanged(1);
                }
            }
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        // Becoming visible re-evaluates honor progress, which may have changed while the tab was
        // hidden.
        if (visible) {
            refreshHonorState();
        }
    }

    /**
     * Runs on the main thread for each StatsHolder event posted on the default bus while the view
     * exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillItemStateChange(StatsHolder event) {
        getPresenter().refresh();
        getPresenter().setEnabled(false);
    }

    @Override
    public void refresh() {
        // Any earlier pending update is cancelled, so rapid calls collapse into one run 500 ms
        // after the last call.
        if (delayHandler == null) {
            delayHandler = new DelayedHandler();
        } else {
            delayHandler.removeCallbacksAndMessages(null);
        }

        // The runnable rechecks the view and adapter because they may be gone by the time it
        // fires.
        delayHandler.postDelayed(() -> {
            if (recyclerView == null) return;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter instanceof HomeAdapter) {
                HomeAdapter itemAdapter = (HomeAdapter) adapter;
                if (itemAdapter.items.isEmpty()) return;
                final HomeAdapter.HomeItem lastItem = itemAdapter.items.get(itemAdapter.items.size() - 1);
                // Only a TaskItem in last position is set to state 1 and rebound; if the last row
                // is anything else the update does nothing.
                if (lastItem instanceof HomeAdapter.TaskItem) {
                    ((HomeAdapter.TaskItem) lastItem).setState(1);
                    itemAdapter.notifyItemChanged(itemAdapter.items.size() - 1);
                }
            }
        }, 500);
    }

    @Override
    public void onDestroyView() {
        // Unregistering before the view is torn down stops main-thread events from calling the
        // presenter once the view is gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        // Pending delayed updates are dropped and the handler discarded, so a later refresh()
        // creates a fresh one.
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming re-reads honor progress so the entry reflects progress made while the fragment
        // was paused.
        refreshHonorState();
    }

    @Override
    public void showEmpty() {
        // Only records the hint flag on the shared view model; the list itself is left unchanged.
        final FragmentActivity activity = getActivity();
        if (activity != null) {
            // Look up the activity-scoped view model under the default provider key, creating it if absent
            ViewModel viewModel = new ViewModelProvider(activity).get(GalleryHomepageViewModel.class);
            ((GalleryHomepageViewModel) viewModel).setShowTodayUpdateHint(true);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View loadingRoot = view.findViewById(R.id.hf);
        // The alternate loading background is a remote config choice and changes only this
        // container's look.
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()){
            loadingRoot.setBackgroundResource(R.drawable.yw);
        }

        refreshLayout = view.findViewById(R.id.a07);
        recyclerView = view.findViewById(R.id.xs);
        honorEntryView = view.findViewById(R.id.wq);
        honorIcon = view.findViewById(R.id.lw);
        honorMarker = view.findViewById(R.id.lv);
        progressAnimation = view.findViewById(R.id.q9);

        // Pull-to-refresh is turned off; only the load-more footer is used.
        refreshLayout.setEnableRefresh(false);
        //bind footerView
        Context context = getContext();
        // Without a context no custom footer is installed.
        if (context != null) {
            ClassicFooterView footerView = new ClassicFooterView(context);
            footerView.setPrimaryColorId(R.color.ba);
            refreshLayout.setRefreshFooter(footerView);
        }
        // The footer opened here is closed by setLoading, which showArtworkGroups calls after new
        // artworks arrive.
        refreshLayout.setOnLoadMoreListener(layout -> {
            getPresenter().setEnabled(false);
        });

        if (recyclerView != null) {
            final Context ryContext = getContext();
            //HomeAdapter
            if (ryContext != null) {
                // The order here is relied on elsewhere: showFolderGroups expects the horizontal
                // row at index 1, and showArtworkGroups and refresh() look for the TaskItem at the
                // end.
                final List<HomeAdapter.HomeItem> items = new ArrayList<>();
                //header
                items.add(new HomeAdapter.CurrencyItem());
                items.add(new HomeAdapter.HorizontalListItem(new ArrayList<>()));
                //list_header
                items.add(new HomeAdapter.SectionTitleItem(getString(R.string.ar)));
                //footer
                items.add(new HomeAdapter.TaskItem());

                // Two spans per row; the span lookup receives the same list instance as the
                // adapter.
                final GridLayoutManager layoutManager = new GridLayoutManager(ryContext, 2);
                layoutManager.setSpanSizeLookup(new GridSpanLookup(this, items));
                recyclerView.setLayoutManager(layoutManager);

                final GalleryItemClickAdapter onItemClickListener = new GalleryItemClickAdapter(this);
                final HomeAdapter homeAdapter = new HomeAdapter(items, onItemClickListener);
                int spaceInPx = AndroidUtils.dipToPx(ryContext, 6.0F);
                RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
                // Change animations are turned off so notifyItemChanged on the folder row and task
                // row rebinds in place without a crossfade.
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }
                // Spacing is 6 dp converted to pixels for the current density.
                recyclerView.addItemDecoration(new GridDividerDecoration(0, spaceInPx, spaceInPx, spaceInPx));
                recyclerView.setAdapter(homeAdapter);
            }
        }

        // Reads the tag written by refreshHonorState; a missing or false tag leads to the upgrade
        // screen, so before any honor state is computed a tap opens ProLicenseUpgradeActivity.
        honorEntryView.setOnClickListener(v -> {
            if (context == null) return;
            if (v == null) return;
            Object tag = v.getTag(R.id.a0t);
            if ((tag instanceof Boolean) && (((Boolean) tag))) {
                startActivity(new Intent(context, HonorActivity.class));
            } else {
                startActivity(new Intent(context, ProLicenseUpgradeActivity.class));
            }
        });
        // Starts the progress animation right away; refreshHonorState may later stop and hide it.
        progressAnimation.playAnimation();

        eventBanner = view.findViewById(R.id.wr);
        // The close icon is looked up in the whole fragment view, while the two event icons come
        // from inside the banner.
        ImageView closeIcon = (AppCompatImageView) view.findViewById(R.id.lf);
        LottieAnimationView challengeIcon = eventBanner.findViewById(R.id.q_);
        ImageView eventIcon = (AppCompatImageView) eventBanner.findViewById(R.id.lx);

        // The challenge flag wins over the greeting card flag, both here and in the banner click
        // listener, so the two badges never show together.
        if (RemoteConfig.isShouldShowChallengeBadge()) {
            challengeIcon.setImageAssetsFolder("images/halloween/");
            challengeIcon.setAnimation(R.raw.o);
            challengeIcon.playAnimation();
            eventIcon.setVisibility(View.GONE);
        } else if (RemoteConfig.isShouldShowGreetingCardBadge()) {
            eventIcon.setVisibility(View.VISIBLE);
            // The greeting card icon is loaded through AppUtils, with the same drawable used as
            // placeholder and on error.
            AppUtils.getForFragment(this)
                    .load(Integer.valueOf(R.drawable.yt))
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh)
                    .into(eventIcon);
            challengeIcon.setAnimation(R.raw.f);
            challengeIcon.playAnimation();
        }

        // Closing hides the banner and marks it selected; the honor entry hidden below stays
        // hidden.
        closeIcon.setOnClickListener((v) -> {
            if (eventBanner != null) {
                eventBanner.setVisibility(View.GONE);
                eventBanner.setSelected(true);
            }
        });

        eventBanner.setOnClickListener((v) -> {
            final Context ctx = getContext();
            if (ctx == null) return;
            if (RemoteConfig.isShouldShowChallengeBadge()) {
                // Opens the challenge detail screen for one fixed challenge id.
                ChallengeDetailActivity.start(ctx, "592be371-f02f-4328-a976-c93dc8e0470f");
            } else if (RemoteConfig.isShouldShowGreetingCardBadge()) {
                Analytics.getInstance().sendEvent("greeting_card_click_badge", null);
                GreetingCardActivity.start(ctx);
            }
        });

        // With an event active the banner replaces the honor entry; otherwise the banner keeps its
        // layout visibility.
        if (hasSeasonalEvent()) {
            eventBanner.setVisibility(View.VISIBLE);
            honorEntryView.setVisibility(View.GONE);
        }

        // Loading starts only after the adapter and its fixed rows exist, so the presenter's
        // results have somewhere to land.
        getPresenter().refresh();
    }

    /**
     * A plain Handler made with the no-argument constructor, so it posts to the looper of the
     * thread that creates it in refresh().
     */
    private static class DelayedHandler extends Handler {}
}
