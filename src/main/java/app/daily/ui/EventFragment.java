/*
 * Shows a list of events in a vertical RecyclerView with pull-to-refresh, and an empty state whose
 * click acts as a retry. onViewCreated binds the views and asks the bound presenter to load
 * through setRefreshing: a swipe passes true, while the initial load and retry pass false.
 * hideRefreshing and showEmptyState are the view callbacks that stop the spinner and reveal the
 * empty state. Tapping an event opens its action URL through an ACTION_VIEW intent and logs an
 * analytics event.
 */
package app.daily.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;


import com.rennonix.paintist.main.ui.presenter.EventPresenter;

import app.ads.util.AndroidUtils;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.fragment.TabDelegate;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.ui.adapter.EventAdapter;
import app.ui.adapter.SpacingItemDecoration;
import app.ui.contract.DetailView;
import app.ui.contract.RefreshView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.ArrayList;

@PresenterBinding(EventPresenter.class)
public final class EventFragment extends ColorFillBaseFragment<RefreshView> implements DetailView {
    public static final Logger LOG = Logger.create(EventFragment.class);
    /**
     * View fields stay null until onViewCreated assigns them, which is why the callbacks below
     * check for null.
     */
    public View emptyView;
    public ProgressBar loadingProgress;
    public AppCompatTextView errorText;
    public AppCompatTextView emptyText;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public EventHandler handler;

    /**
     * The events tab of the main screen: its title and one icon, tinted by the tab strip.
     */
    public static TabDelegate.TabItem createTabItem(Context context) {
        // Tab type is 0, and the same drawable serves both the selected and unselected states.
        return new TabDelegate.TabItem() {
            @Override
            public int getTabType() {
                return 0;
            }

            @Override
            public String getTitle() {
                return context.getString(R.string.tab_events);
            }

            @Override
            public int getSelectedIconRes() {
                return R.drawable.tab_events;
            }

            @Override
            public int getUnselectedIconRes() {
                return R.drawable.tab_events;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.d6, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View layoutLoading = view.findViewById(R.id.hc);
        // With remote config's Christmas loading style on, the loading layout's background is
        // replaced; otherwise the background from the layout file stays.
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            layoutLoading.setBackgroundResource(R.drawable.yw);
        }

        emptyView = view.findViewById(R.id.rb);
        loadingProgress = view.findViewById(R.id.uw);
        errorText = view.findViewById(R.id.a4j);
        emptyText = view.findViewById(R.id.a4k);
        refreshLayout = view.findViewById(R.id.a05);
        recyclerView = view.findViewById(R.id.xn);

        emptyView.setOnClickListener(v -> {
            // retry: show the loading state and load again
            if (loadingProgress != null) {
                loadingProgress.setVisibility(View.VISIBLE);
            }
            if (errorText != null) {
                errorText.setVisibility(View.VISIBLE);
            }
            if (emptyText != null) {
                emptyText.setVisibility(View.GONE);
            }
            // Passes the same false value as the initial load at the end of onViewCreated, whereas
            // a swipe passes true.
            getBasePresenter().setRefreshing(false);
        });
        refreshLayout.setOnRefreshListener(() -> getBasePresenter().setRefreshing(true));

        RecyclerView rvEvent = this.recyclerView;
        Context context;
        // With no context, the list gets neither a layout manager nor an adapter, yet the load
        // request at the end is still made.
        Context host = this.getContext();
        if (host == null) {
            context = null;
        } else {
            context = host;
        }
        if (context != null) {
            rvEvent.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
            // The spacing is 16 dp converted to pixels for the screen density, passed as the
            // middle of the three spacing arguments.
            rvEvent.addItemDecoration(new SpacingItemDecoration(0, AndroidUtils.dipToPx(context, 16.0F), 0));
            // The adapter starts with an empty list. Of the click arguments, only the wrapper's
            // action URL is used.
            rvEvent.setAdapter(new EventAdapter(new ArrayList<>(), (itemView, eventWrapper, position) -> {
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                String url = eventWrapper.info.getAction_url();
                if (TextUtils.isEmpty(url)) {
                    AppUtils.showToast(activity, getString(R.string.i5));
                    LOG.error("EventFragment ===> onClickItem: TextUtils.isEmpty(url)");
                    return;
                }
                final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // resolveActivity returns null when no installed activity can handle the URL. In
                // that case nothing starts, no event is sent and no message is shown.
                if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                    activity.startActivity(intent);
                    // The analytics event name is the URL itself, sent with null parameters.
                    Analytics.getInstance().sendEvent(url, null);
                }
            }));

        }

        getBasePresenter().setRefreshing(false);
    }

    @Override
    public void hideRefreshing() {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showEmptyState() {
        if (emptyView == null) {
            return;
        }
        emptyView.setVisibility(View.VISIBLE);
        if (loadingProgress != null) {
            loadingProgress.setVisibility(View.GONE);
        }
        if (errorText != null) {
            errorText.setVisibility(View.GONE);
        }
        if (emptyText != null) {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread whichever thread
     * creates it.
     */
    public static class EventHandler extends Handler {
        public EventHandler() {
            super(Looper.getMainLooper());
        }
    }
}
