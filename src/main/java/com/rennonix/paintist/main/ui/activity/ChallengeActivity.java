/*
 * Shows a pull-to-refresh list of challenges and opens the detail screen for the one tapped.
 * onCreate binds the views and asks the bound ChallengePresenter for data through
 * setProgressVisible(false). Pull-to-refresh and onRestart ask again with true, and the retry view
 * first restores the progress widgets and then asks with false. The presenter answers through
 * showChallenges, which fills or refreshes the adapter, or through showEmpty, which after half a
 * second swaps the progress widgets for the retry and empty views. A main-looper Handler holds
 * that delayed swap and is cleared in onDestroy.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.base.mvp.BaseMvpActivity;
import app.ui.adapter.ChallengeAdapter;
import app.ui.adapter.SpacingItemDecoration;
import app.ui.contract.ChallengeListView;
import app.ui.contract.ProgressView;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.ads.util.AndroidUtils;

import com.rennonix.paintist.main.model.ChallengeInfo;
import com.rennonix.paintist.main.ui.presenter.ChallengePresenter;

import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(ChallengePresenter.class)
public final class ChallengeActivity extends BaseMvpActivity<ProgressView> implements ChallengeListView {
    /**
     * View fields stay null until onCreate fills them, which is why every callback below
     * null-checks them before use.
     */
    public ProgressBar progressBar;
    public AppCompatTextView loadingText;
    public AppCompatTextView emptyText;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public View retryView;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ab);
        AppCompatImageView imLeft = findViewById(R.id.k5);
        AppCompatTextView tvBStext = findViewById(R.id.a3t);
        retryView = findViewById(R.id.r1);
        progressBar = findViewById(R.id.uu);
        loadingText = findViewById(R.id.a3l);
        emptyText = findViewById(R.id.a3p);
        refreshLayout = findViewById(R.id.zz);
        recyclerView = findViewById(R.id.xk);
        imLeft.setOnClickListener(v -> finish());
        // Adds one trailing space to whatever text the layout already put in this view.
        tvBStext.setText(String.format("%s ", tvBStext.getText().toString()));
        // Undoes what showEmpty set, putting the screen back to its loading look before requesting
        // the data again.
        retryView.setOnClickListener(v -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (loadingText != null) {
                loadingText.setVisibility(View.VISIBLE);
            }
            if (emptyText != null) {
                emptyText.setVisibility(View.GONE);
            }
            getPresenter().setProgressVisible(false);
        });
        // A pull-to-refresh passes true, while the first load and the retry pass false.
        refreshLayout.setOnRefreshListener(() -> getPresenter().setProgressVisible(true));
        getPresenter().setProgressVisible(false);
    }

    /**
     * Created lazily by the first showEmpty and reused after that; it stays null until the list
     * first comes back empty.
     */
    public MainHandler handler;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Dropping pending posts keeps a delayed showEmpty runnable from touching views once
            // the activity is destroyed.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getPresenter().setProgressVisible(true);
    }

    @Override
    public void showChallenges(final List<ChallengeInfo> challenges) {
        if (recyclerView != null) {
            // A new vertical layout manager is set on every call, whether or not the adapter is
            // reused.
            recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // Checking the count keeps repeated calls from stacking the 8dp spacing decoration
            // more than once.
            if (recyclerView.getItemDecorationCount() == 0) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(0, AndroidUtils.dipToPx(this, 8f), 0));
            }
            List<ChallengeAdapter.ChallengeItem> datas = new ArrayList<>();
            for (final ChallengeInfo challenge : challenges) {
                // Null entries are skipped, so the adapter can hold fewer items than the presenter
                // sent.
                if (challenge == null) continue;
                datas.add(new ChallengeAdapter.ChallengeItem(challenge));
            }
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            // On later calls the existing adapter gets the new list and redraws, which keeps the
            // click handler set up the first time.
            if (adapter instanceof ChallengeAdapter) {
                ChallengeAdapter challengeAdapter = (ChallengeAdapter) adapter;
                challengeAdapter.challenges = datas;
                challengeAdapter.notifyDataSetChanged();
            } else {
                recyclerView.setAdapter(new ChallengeAdapter(R.layout.dw, datas, (view, item, position) -> {
                    // A challenge with an empty id ignores taps, because the detail screen is
                    // started by that id.
                    if (TextUtils.isEmpty(item.challengeInfo.getChallenge_id())) return;
                    ChallengeDetailActivity.start(ChallengeActivity.this,
                            item.challengeInfo.getChallenge_id());
                }));
            }
        }
        // Here this only ends the pull-to-refresh spinner, after which the retry view is hidden
        // because data arrived.
        showLoading();
        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        // Clearing earlier posts means only the latest request runs: two calls 200 ms apart give a
        // single swap at 700 ms.
        if (handler == null) {
            handler = new MainHandler();
        } else {
            handler.removeCallbacksAndMessages(null);
        }
        // Show the retry view after a short delay
        handler.postDelayed(() -> {
            if (retryView == null) return;
            retryView.setVisibility(View.VISIBLE);
            if (progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
            if (loadingText != null) {
                loadingText.setVisibility(View.GONE);
            }
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @Override
    public void showLoading() {
        if (refreshLayout == null) return;
        refreshLayout.setRefreshing(false);
    }

    /**
     * Starts the list screen with no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ChallengeActivity.class);
        context.startActivity(intent);
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }
}
