/*
 * Shows one challenge as a horizontal strip of sessions above a scaled, snapping carousel of
 * session covers, with an action button that starts the selected session. The challenge id arrives
 * as an intent extra, and onCreate, the retry view, onRestart and every StatsHolder event on the
 * EventBus all ask ChallengeDetailPresenter through showMessage(challengeId). The presenter
 * answers with showChallengeItem, which merges the server's sessions with locally stored session
 * state from ChallengeManager and rebuilds both adapters. It can also answer with showLoading,
 * which shows the retry view after a delay when no covers exist yet. scrollToItem keeps the strip
 * selection, session title and button in step with the carousel position, and currentItemIndex
 * survives recreation through the saved-state bundle.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;
import android.widget.Scroller;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ui.base.mvp.BaseMvpActivity;
import app.core.helper.AppUtils;
import app.challenge.net.ChallengeManager;
import app.data.StatsHolder;
import app.ui.adapter.ChallengeCoverAdapter;
import app.ui.adapter.ChallengeSessionAdapter;
import app.ui.contract.ChallengeItemView;
import app.ui.contract.ErrorView;
import app.ui.dialog.ChallengeResultDialog;
import app.ui.dialog.PictureShareFragment;
import app.ui.listener.ChallengeDetailBackgroundTarget;
import app.ui.listener.ChallengeDetailPageListener;
import app.ui.listener.ChallengeSessionCallback;
import app.core2.Logger;
import app.framework.common.ui.mvp.view.PresenterBinding;

import com.rennonix.paintist.main.model.ChallengeItemInfo;
import com.rennonix.paintist.main.model.ChallengeSessionInfo;
import com.rennonix.paintist.main.model.ChallengeStyleInfo;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.ui.presenter.ChallengeDetailPresenter;
import com.leochuan.CenterSnapHelper;
import com.leochuan.ScaleLayoutManager;
import com.leochuan.ViewPagerLayoutManager;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(ChallengeDetailPresenter.class)
public final class ChallengeDetailActivity extends BaseMvpActivity<ErrorView> implements ChallengeItemView {
    public static final Logger LOG = Logger.forClass(ChallengeDetailActivity.class);

    /**
     * Created by the first showLoading that finds no covers, then reused for the delayed retry
     * swap.
     */
    public MainHandler handler;

    /**
     * Carousel position last applied. It is written to the saved state and is the position
     * restored when an existing cover adapter gets new data.
     */
    public int currentItemIndex;
    /**
     * Read from the "challenge_id" extra and stays null when the activity is started without it.
     */
    public String challengeId;

    /**
     * The position the lists scroll to when the user first enters this page.
     */
    public int initialItemIndex;

    public ProgressBar progressBar;
    public AppCompatTextView loadingText;
    public AppCompatTextView emptyText;
    public View retryView;
    public View contentView;
    public AppCompatImageView bgTopImage;
    public AppCompatTextView titleText;
    public RecyclerView sessionList;
    public RecyclerView pictureList;
    public AppCompatTextView sessionTitleText;
    public AppCompatTextView actionButton;

    /**
     * Static accessor for the root content view, for callers holding only the activity reference.
     */
    public static View getContentView(ChallengeDetailActivity activity) {
        return activity.contentView;
    }

    /**
     * Stores the index and returns the same value, so a caller can use the assignment inline.
     */
    public static int setCurrentItemIndex(ChallengeDetailActivity activity, int index) {
        activity.currentItemIndex = index;
        return index;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the first request so a StatsHolder posted at any point triggers a
        // reload; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        setContentView(R.layout.ac);

        Intent intent = getIntent();
        if (intent != null) {
            challengeId = intent.getStringExtra("challenge_id");
        }
        // On a fresh start the index comes from ChallengeManager. On recreation currentItemIndex
        // is restored, and initialItemIndex starts from it.
        if (savedInstanceState != null) {
            // Defaults to 0 when the bundle lacks the key, so recreation without a saved index
            // starts at the first cover.
            currentItemIndex = savedInstanceState.getInt("current_item_index", 0);
            initialItemIndex = currentItemIndex;
        } else {
            ChallengeManager challengeManager = ChallengeManager.getInstance();
            // On a fresh start the position comes from ChallengeManager's stored session index for
            // this challenge.
            initialItemIndex = challengeManager.getCurrentSessionIndex(this, challengeId);
        }

        contentView = findViewById(R.id.ef);
        bgTopImage = findViewById(R.id.k8);
        retryView = findViewById(R.id.r0);
        progressBar = findViewById(R.id.us);
        loadingText = findViewById(R.id.a3e);
        emptyText = findViewById(R.id.a3f);
        AppCompatImageView imLeft = findViewById(R.id.k7);
        titleText = findViewById(R.id.a3h);
        sessionList = findViewById(R.id.xh);
        pictureList = findViewById(R.id.xi);
        sessionTitleText = findViewById(R.id.a3c);
        actionButton = findViewById(R.id.a3b);

        // Puts back the loading look that showLoading's delayed runnable replaced, then asks the
        // presenter again.
        retryView.setOnClickListener(view -> {
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if (loadingText != null) {
                loadingText.setVisibility(View.VISIBLE);
            }
            if (emptyText != null) {
                emptyText.setVisibility(View.GONE);
            }
            getPresenter().showMessage(challengeId);
        });
        imLeft.setOnClickListener(v -> finish());
        // The button and a cover tap share startSelectedSession, so both act on the cover the
        // carousel is centred on.
        actionButton.setOnClickListener(view -> startSelectedSession());

        // First request; its answer arrives through showChallengeItem or showLoading.
        getPresenter().showMessage(challengeId);
    }

    /**
     * Resolves the centred cover and opens whichever screen its state calls for. A highlighted
     * cover opens the share dialog, a session whose plot was already shown opens coloring
     * directly, and any other session either shows a toast or opens the result dialog. Afterwards
     * it refreshes the local session record and posts a StatsHolder event.
     */
    public final void startSelectedSession() {
        if (pictureList == null) return;

        RecyclerView.LayoutManager lm = pictureList.getLayoutManager();
        if (!(lm instanceof ScaleLayoutManager)) return;

        // The carousel's current position is used directly as an index into the cover adapter's
        // items.
        int selectedIndex = ((ScaleLayoutManager) lm).getCurrentPosition();

        RecyclerView.Adapter<?> adapter = pictureList.getAdapter();
        if (!(adapter instanceof ChallengeCoverAdapter)) return;
        List<ChallengeCoverAdapter.CoverItem> items = ((ChallengeCoverAdapter) adapter).items;
        // When the adapter has no item list, the item is null and the method only logs.
        final ChallengeCoverAdapter.CoverItem item = items == null ? null : items.get(selectedIndex);
        if (item == null) {
            LOG.debug("TvChallenge.onClick ===> item == null");
            return;
        }

        // A session with no picture item cannot be colored, so the user gets the f4 toast and
        // nothing opens.
        if (item.sessionInfo.getSession_pic_item() == null) {
            LOG.debug("ChallengeDetailPictureAdapter onClickItem ===> picItemInfo == null");
            AppUtils.showToast(this, getString(R.string.f4));
            return;
        }

        if (TextUtils.isEmpty(challengeId)) {
            LOG.debug("ChallengeDetailPictureAdapter onClickItem ===> TextUtils.isEmpty(mChallengeId)");
            AppUtils.showToast(this, getString(R.string.f4));
            return;
        }

        ChallengeManager challengeManager = ChallengeManager.getInstance();
        // May be null when ChallengeManager holds no local record for this session; the branches
        // below then treat the plot as not yet shown.
        final LocalChallengeSessionInfo sessionState = challengeManager.findLocalSession(this, challengeId, item.sessionInfo.getSession_id());

        // The tag lookup keeps a repeated tap from stacking a second share dialog on the first.
        if (item.highlighted) {
            if (getSupportFragmentManager().findFragmentByTag("ChallengeSuffixPlotDialogFragment") == null) {
                final PictureShareFragment shareFragment = PictureShareFragment.newInstance(0,
                        item.colorFillInfo, null,
                        item.sessionInfo.getSession_title(),
                        item.sessionInfo.getSession_description());
                if (!shareFragment.isShowing()) {
                    shareFragment.show(ChallengeDetailActivity.this, "ChallengeSuffixPlotDialogFragment");
                }
            }
        } else if (sessionState != null && sessionState.isHasShownPlot()) {
            ColorFillActivity.start(ChallengeDetailActivity.this, item.colorFillInfo, false,
                    "challenge");
        } else {
            if (TextUtils.isEmpty(challengeId)) {
                LOG.debug("showChallengePrefixPlotDialogIfNeeded ===> TextUtils.isEmpty(mChallengeId)");
                AppUtils.showToast(this, getString(R.string.f4));
            } else if (!item.locked) {
                AppUtils.showToast(this, getString(R.string.ke));
            } else if (getSupportFragmentManager().findFragmentByTag("ChallengePrefixPlotDialogFragment") == null) {
                ColorFillInfo colorFillInfo = item.colorFillInfo;
                String challengeId = this.challengeId;
                ChallengeSessionInfo sessionInfo = item.sessionInfo;
                ChallengeResultDialog resultDialog = new ChallengeResultDialog();
                Bundle args = new Bundle();
                args.putParcelable("color_fill_info", colorFillInfo);
                args.putString("challenge_id", challengeId);
                args.putString("session_id", sessionInfo.getSession_id());
                args.putString("title", sessionInfo.getSession_title());
                args.putString("description", sessionInfo.getSession_description());
                resultDialog.setArguments(args);
                if (!resultDialog.isShowing()) {
                    resultDialog.show(this, "ChallengePrefixPlotDialogFragment");
                }
            }
        }

        // The local record is updated only when one was found above, with a
        // ChallengeSessionCallback bound to this activity.
        if (sessionState != null) {
            challengeManager.updateLocalSession(ChallengeDetailActivity.this, challengeId,
                    sessionState.getId(), new ChallengeSessionCallback(ChallengeDetailActivity.this));
        }

        // This post also reaches this activity's own subscriber below, which asks the presenter to
        // reload.
        EventBus.getDefault().post(new StatsHolder());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        getPresenter().showMessage(challengeId);
    }

    /**
     * Runs on the main thread so the reload can touch views. Any StatsHolder post triggers it,
     * including the ones from startSelectedSession and DailyActivity.onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillItemStateChanged(StatsHolder stats) {
        getPresenter().showMessage(challengeId);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads back.
        outState.putInt("current_item_index", currentItemIndex);
    }

    /**
     * Static wrapper around the instance scrollToItem, for callers holding only the activity
     * reference.
     */
    public static void scrollToItem(ChallengeDetailActivity activity, int position) {
        activity.scrollToItem(position);
    }

    @Override
    public void showLoading() {
        if (pictureList != null) {
            RecyclerView.Adapter<?> adapter = pictureList.getAdapter();
            if (adapter instanceof ChallengeCoverAdapter) {
                List<ChallengeCoverAdapter.CoverItem> items = ((ChallengeCoverAdapter) adapter).items;
                if (items != null && items.size() > 0) {
                    return;
                }
            }
        }
        // As in the list screen, clearing earlier posts leaves only the newest 500 ms swap
        // pending.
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
    public void showChallengeItem(ChallengeItemInfo challengeItemInfo) {
        // A response arriving after finish() is dropped, so no images load into a dying activity.
        if (isFinishing() || isDestroyed()) return;

        if (titleText != null) {
            titleText.setText(challengeItemInfo.getChallenge_title());
        }

        // Stays "General" unless style info supplies a show type; it only reaches the cover
        // adapter when that adapter is first created.
        String showType = "General";
        ChallengeStyleInfo challengeStyleInfo = challengeItemInfo.getStyle_info();
        if (challengeStyleInfo != null) {
            showType = challengeStyleInfo.getShow_type();

            // The bottom background layer goes to a custom target bound to this activity, while
            // the top layer goes straight into its image view.
            AppUtils.getForActivity(this)
                    .load(challengeStyleInfo.getBg_layer_bottom())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new ChallengeDetailBackgroundTarget(ChallengeDetailActivity.this));

            if (bgTopImage != null) {
                AppUtils.getForActivity(this)
                        .load(challengeStyleInfo.getBg_layer_top())
                        .into(bgTopImage);
            }
        }

        if (retryView != null) {
            retryView.setVisibility(View.GONE);
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }

        // The cover loop reads localSessionList.get(i) for every session that has a local state.
        List<LocalChallengeSessionInfo> localSessionList = ChallengeManager.getInstance().mergeSessionList(this,
                challengeItemInfo.getChallenge_id(),
                challengeItemInfo.getSession_items());

        if (sessionList != null) {
            // A new horizontal layout manager is set on every call.
            sessionList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
            RecyclerView.ItemAnimator itemAnimator = sessionList.getItemAnimator();
            // Turning off change animations avoids a cross-fade on every item when
            // notifyDataSetChanged redraws the strip.
            if (itemAnimator instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
            }
            final List<ChallengeSessionAdapter.SessionItem> challengeSessionItems = new ArrayList<>();
            // The first session is always ahead; each later one is ahead only if the previous
            // local state is completed. For example, completed flags [true, false, true] give
            // ahead [true, true, false].
            boolean ahead = true;
            int count = localSessionList.size();
            for (int i = 0; i < count; i++) {
                LocalChallengeSessionInfo stateInfo = localSessionList.get(i);
                if (i != 0) {
                    LocalChallengeSessionInfo lastStateInfo = localSessionList.get(i - 1);
                    if (lastStateInfo != null && lastStateInfo.isHasCompleted()) {
                        ahead = true;
                    } else {
                        ahead = false;
                    }
                }
                challengeSessionItems.add(new ChallengeSessionAdapter.SessionItem(stateInfo, ahead));
            }
            RecyclerView.Adapter<?> adapter = sessionList.getAdapter();
            if (adapter instanceof ChallengeSessionAdapter) {
                ChallengeSessionAdapter challengeAdapter = (ChallengeSessionAdapter) adapter;
                challengeAdapter.items = challengeSessionItems;
                challengeAdapter.notifyDataSetChanged();
            } else {
                // Tapping a session smoothly scrolls the carousel to the same position, so the
                // strip and the carousel share indexes.
                adapter = new ChallengeSessionAdapter(
                        challengeSessionItems,
                        (view, item, position) -> {
                            if (pictureList == null) return;
                            pictureList.smoothScrollToPosition(position);
                        });
                sessionList.setAdapter(adapter);
            }

            if (pictureList != null) {
                RecyclerView.LayoutManager lm = pictureList.getLayoutManager();
                if (lm instanceof ScaleLayoutManager) {
                    // Re-applies the carousel's current position to the strip, because the rebuilt
                    // items may have reset the selection.
                    int selectedIndex = ((ScaleLayoutManager) lm).getCurrentPosition();
                    ((ChallengeSessionAdapter) adapter).selectPosition(selectedIndex);
                }
            }
        }

        // From here on, the local sessionList is the server's session list and not the strip
        // field; the posted lambda below reaches the view through this.sessionList.
        final RecyclerView pictureList = ChallengeDetailActivity.this.pictureList;
        String resourceBaseUrl = challengeItemInfo.getResource_base_url();
        List<ChallengeSessionInfo> sessionList = challengeItemInfo.getSession_items();
        if (sessionList == null) {
            sessionList = new ArrayList<>();
        }
        // Only sessions that the merge keeps a local state for get a cover, so that the covers
        // line up with localSessionList and the session strip.
        final List<ChallengeSessionInfo> dataSet = new ArrayList<>();
        // For example, server sessions A, B and C with local states for A and C yield covers A and
        // C.
        for (ChallengeSessionInfo info : sessionList) {
            for (LocalChallengeSessionInfo state : localSessionList) {
                if (info != null && state != null && info.getSession_id() != null && info.getSession_id().equals(state.getId())) {
                    dataSet.add(info);
                    break;
                }
            }
        }
        if (pictureList != null) {
            // With no base URL, neither a layout manager nor an adapter is set on the carousel,
            // and any earlier one stays in place.
            if (TextUtils.isEmpty(resourceBaseUrl)) {
                LOG.debug("initPictureList ===> TextUtils.isEmpty(resourceBaseUrl)");
            } else {

                // Covers sit edge to edge, side covers shrink to 80% and at most three are laid
                // out at a time.
                ScaleLayoutManager.Builder builder = new ScaleLayoutManager.Builder(this, RecyclerView.HORIZONTAL);
                builder.space = 0;
                builder.minScale = 0.8f;
                builder.maxVisibleItemCount = 3;
                ViewPagerLayoutManager clm = new ScaleLayoutManager(builder);
                // Page changes are reported to ChallengeDetailPageListener, which is built with
                // this activity.
                clm.setOnPageChangeListener(new ChallengeDetailPageListener(this));
                pictureList.setLayoutManager(clm);

                List<ChallengeCoverAdapter.CoverItem> dataList = new ArrayList<>();
                boolean ahead = true;
                // The ahead rule matches the strip. The cover at index i is paired with
                // localSessionList.get(i) for both the ahead flag and the completed flag.
                for (int i = 0, count = dataSet.size(); i < count; i++) {
                    if (i != 0) {
                        LocalChallengeSessionInfo lastStateInfo = localSessionList.get(i - 1);
                        if (lastStateInfo != null && lastStateInfo.isHasCompleted()) {
                            ahead = true;
                        } else {
                            ahead = false;
                        }
                    }
                    ChallengeSessionInfo sessionInfo = dataSet.get(i);
                    LocalChallengeSessionInfo sessionState = localSessionList.get(i);
                    PictureItemInfo sessionPicItem = sessionInfo.getSession_pic_item();
                    dataList.add(new ChallengeCoverAdapter.CoverItem(
                            dataSet.get(i),
                            AppUtils.buildPictureUrl(resourceBaseUrl, sessionPicItem),
                            ahead, sessionState.isHasCompleted()));
                }
                // On a refresh the existing adapter gets the new covers, and the carousel and
                // strip go back to currentItemIndex.
                RecyclerView.Adapter<?> adapter = pictureList.getAdapter();
                if (adapter instanceof ChallengeCoverAdapter) {
                    ChallengeCoverAdapter challengeDetailAdapter = (ChallengeCoverAdapter) adapter;
                    challengeDetailAdapter.items = dataList;
                    challengeDetailAdapter.notifyDataSetChanged();

                    pictureList.scrollToPosition(currentItemIndex);
                    scrollToItem(currentItemIndex);
                } else {
                    // First build only: the adapter gets the show type and a click handler that
                    // calls startSelectedSession.
                    pictureList.setAdapter(new ChallengeCoverAdapter(showType, dataList, v -> startSelectedSession()));

                    // Attach the snap helper to the picture list
                    new CenterSnapHelper().attachToRecyclerView(pictureList);

                    // Posted so the initial scroll runs after the RecyclerViews have taken the new
                    // layout manager and adapters; it bails out if either list view is gone.
                    pictureList.post(() -> {
                        if (this.pictureList == null) return;
                        if (this.sessionList == null) return;

                        this.pictureList.scrollToPosition(initialItemIndex);
                        this.sessionList.scrollToPosition(initialItemIndex);
                        scrollToItem(initialItemIndex);
                        // currentItemIndex is set only after this first scroll, so later refreshes
                        // restore whatever position the user has moved to since.
                        currentItemIndex = initialItemIndex;
                    });
                }
            }
        }
    }

    /**
     * Syncs everything to a carousel position. The strip scrolls to and selects the same index,
     * and the cover at that index sets the session title and the action button.
     */
    public final void scrollToItem(int position) {
        if (sessionList == null) return;
        sessionList.smoothScrollToPosition(position);

        RecyclerView.Adapter<?> sessionListAdapter = sessionList.getAdapter();
        if (sessionListAdapter instanceof ChallengeSessionAdapter) {
            ChallengeSessionAdapter challengeSessionAdapter = (ChallengeSessionAdapter) sessionListAdapter;
            challengeSessionAdapter.selectPosition(position);
        }

        if (pictureList == null) return;
        RecyclerView.Adapter<?> pictureListAdapter = pictureList.getAdapter();
        if (pictureListAdapter instanceof ChallengeCoverAdapter) {
            ChallengeCoverAdapter challengeCoverAdapter = (ChallengeCoverAdapter) pictureListAdapter;
            List<ChallengeCoverAdapter.CoverItem> items = challengeCoverAdapter.items;
            // The position indexes the cover list directly, so the strip and the covers must have
            // matching order.
            ChallengeCoverAdapter.CoverItem item = items == null ? null : items.get(position);
            if (item != null) {
                if (sessionTitleText != null) {
                    sessionTitleText.setText(item.sessionInfo.getSession_title());
                }
                if (actionButton != null) {
                    // The button is enabled only for covers whose locked flag is set. Its text is
                    // hz when the cover is also highlighted, c1 when it is not, and ta when the
                    // flag is clear.
                    actionButton.setEnabled(item.locked);
                    actionButton.setText(item.locked ? (item.highlighted ? R.string.hz : R.string.c1) : R.string.ta);
                }
            }
        }
    }

    /**
     * The extra key matches the one onCreate reads.
     */
    public static void start(Context context, String challengeId) {
        Intent intent = new Intent(context, ChallengeDetailActivity.class);
        intent.putExtra("challenge_id", challengeId);
        context.startActivity(intent);
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }
}
