/*
 * Lists greeting cards in a two-column grid driven by the bound GreetingCardPresenter. onCreate
 * wires the views and asks the presenter to load with setLoading(false), and the retry button does
 * the same, while pull-to-refresh and onRestart pass true. The presenter answers through the
 * GreetingView methods: showLoading arms a 500 ms timer on the main-thread DelayHandler that
 * switches to the error and retry state, and showGreetingCards builds the grid rows, reuses or
 * creates the PictureListAdapter and hides the retry view. Pending handler work is cleared on each
 * showLoading and in onDestroy.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.recyclerview.widget.SimpleItemAnimator;

import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.ui.presenter.GreetingCardPresenter;

import app.framework.common.ui.mvp.view.PresenterBinding;
import app.core.helper.AppUtils;
import app.ui.base.mvp.BaseMvpActivity;
import app.challenge.net.GreetingCardController;
import app.ui.adapter.PictureListAdapter;
import app.ui.contract.GreetingView;
import app.ui.contract.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(GreetingCardPresenter.class)
public final class GreetingCardActivity extends BaseMvpActivity<LoadingView> implements
        GreetingView {

    public View retryView;
    public ProgressBar progressBar;
    public AppCompatTextView loadingText;
    public AppCompatTextView errorText;

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Created lazily on the first showLoading call and dropped in onDestroy.
     */
    public DelayHandler delayHandler;

    public static void start(Context context) {
        Intent intent = new Intent(context, GreetingCardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.am);
        AppCompatImageView closeView = findViewById(R.id.m1);
        retryView = findViewById(R.id.rk);
        progressBar = findViewById(R.id.v0);
        loadingText = findViewById(R.id.a5m);
        errorText = findViewById(R.id.a5n);
        refreshLayout = findViewById(R.id.a08);
        recyclerView = findViewById(R.id.xt);
        closeView.setOnClickListener(v -> finish());
        // Retry puts the screen back into its loading look before asking the presenter again:
        // progress and loading text shown, error text hidden.
        retryView.setOnClickListener(v -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (loadingText != null) {
                loadingText.setVisibility(View.VISIBLE);
            }
            if (errorText != null) {
                errorText.setVisibility(View.GONE);
            }
            getPresenter().setLoading(false);
        });
        refreshLayout.setOnRefreshListener(() -> getPresenter()
                .setLoading(true));
        getPresenter().setLoading(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (delayHandler != null) {
            // Passing null removes every pending runnable, so the delayed error switch cannot run
            // after the activity is gone.
            delayHandler.removeCallbacksAndMessages(null);
            delayHandler = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getPresenter().setLoading(true);
    }

    @Override
    public void showLoading() {
        // Reusing the handler and clearing it first leaves only the newest timer pending, so
        // repeated calls do not stack up error switches.
        if (delayHandler == null) {
            delayHandler = new DelayHandler();
        } else {
            delayHandler.removeCallbacksAndMessages(null);
        }
        delayHandler.postDelayed(() -> {
            // The fields may be unset by the time the timer fires, so each view is null-checked
            // before use.
            if (retryView == null) {
                return;
            }
            retryView.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
            if (errorText != null) {
                errorText.setVisibility(View.VISIBLE);
            }
        }, 500L);
    }

    @Override
    public void showGreetingCards(String category,
                                  List<PictureItemInfo> pictureItemInfos,
                                  List<LocalGreetingCardItemInfo> localGreetingCardItemInfos) {
        if (recyclerView != null) {
            GridLayoutManager layoutManager =
                    new GridLayoutManager(this, 2);
            // A new GridLayoutManager is set on every call, replacing the previous one.
            recyclerView.setLayoutManager(layoutManager);
            RecyclerView.ItemAnimator itemAnimator =
                    recyclerView.getItemAnimator();
            // Turning off change animations stops rows from cross-fading when notifyDataSetChanged
            // rebinds them below.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            List items = new ArrayList<>();
            // pace lies in 3000..12999 and is drawn once per call, shared by all rows. Each row
            // passes pace minus a random value below pace / 2; for pace 8000 that gives a value
            // between 4001 and 8000. Because pace is at least 3000, halfPace is at least 1500 and
            // nextInt never gets a zero bound.
            int pace = ThreadLocalRandom.current().nextInt(10000) + 3000;
            // The two lists are read by the same index, so localGreetingCardItemInfos must be at
            // least as long as pictureItemInfos; a null entry in either list skips that position.
            for (int i = 0, size = pictureItemInfos.size(); i < size; i++) {
                PictureItemInfo pictureItemInfo = pictureItemInfos.get(i);
                LocalGreetingCardItemInfo localGreetingCardItemInfo =
                        localGreetingCardItemInfos.get(i);
                if (pictureItemInfo == null || localGreetingCardItemInfo == null) {
                    continue;
                }
                int halfPace = pace / 2;
                int restTime = ThreadLocalRandom.current().nextInt(halfPace);
                items.add(new PictureListAdapter.PictureItem(pictureItemInfo,
                        AppUtils.requireNonEmptyWithMessage(category, pictureItemInfo),
                        pace - restTime,
                        localGreetingCardItemInfo.isHasCompleted()));
            }
            RecyclerView.Adapter adapter =
                    recyclerView.getAdapter();
            // An existing adapter keeps its instance and only gets the new row list and a full
            // refresh; just the first call creates one, whose click handler opens the card through
            // GreetingCardController.
            if (adapter instanceof PictureListAdapter) {
                PictureListAdapter pa = (PictureListAdapter) adapter;
                pa.items = items;
                pa.notifyDataSetChanged();
            } else {
                adapter = new PictureListAdapter(R.layout.ed, items,
                        itemInfo -> GreetingCardController.getInstance()
                        .openGreetingCard(GreetingCardActivity.this, itemInfo));
                recyclerView.setAdapter(adapter);
            }
        }

        // Stops the refresh spinner and hides the retry view once rows are shown.
        hideLoading();
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Bound to the main looper so the delayed runnable touches views on the UI thread.
     */
    private static class DelayHandler extends Handler {

        public DelayHandler() {
            super(Looper.getMainLooper());
        }
    }
}
