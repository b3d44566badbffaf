/*
 * Fills a scrolling screen of horizontal sections for a presenter that calls back through the
 * HomeView methods: a daily strip with a countdown, month picks, challenges, greeting pictures and
 * per-group rows. onCreateView binds every view, installs an empty RecommendAdapter and asks the
 * presenter to load through onShare. The retry button, a tap on the loading layout and any
 * StatsHolder event on EventBus call onShare again. The daily strip keeps a DailyItem, when
 * present, at position 0, and showMonthGroups, showDailyRecommend and tickCountdown all depend on
 * that slot. A WeakHandler on the main looper lowers remainingMillis once a second and, at zero,
 * calls the presenter's onSave and flags the daily item. showLoading shares that handler and
 * cancels the tick.
 */
package app.daily.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.SimpleItemAnimator;

import app.ads.util.AndroidUtils;
import app.challenge.net.GreetingCardController;
import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.fragment.TabDelegate;
import app.data.StatsHolder;
import app.ui.adapter.ChallengeAdapter;
import app.ui.adapter.ColorFillAdapter;
import app.ui.adapter.PictureListAdapter;
import app.ui.adapter.RecommendAdapter;
import app.ui.adapter.SpacingItemDecoration;
import app.ui.contract.ArtworkView;
import app.ui.contract.HomeView;

import com.rennonix.paintist.main.model.ChallengeInfo;
import com.rennonix.paintist.main.model.ChallengeStyleInfo;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.DailyRecommend;
import com.rennonix.paintist.main.model.ExploreGroup;
import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.model.MonthGroup;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.ui.activity.ChallengeActivity;
import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;
import com.rennonix.paintist.main.ui.activity.DailyActivity;
import com.rennonix.paintist.main.ui.activity.GreetingCardActivity;
import com.rennonix.paintist.main.ui.presenter.ExplorePresenter;
import com.rennonix.paintist.main.ui.view.ScrollRecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(ExplorePresenter.class)
public class ExploreFragment extends ColorFillBaseFragment<ArtworkView> implements HomeView {

    public static final Logger log = Logger.forClass(ExploreFragment.class);

    /**
     * Starts empty so renderGroups has a list before any data arrives; showExploreGroups replaces
     * it with the presenter's list, which may be null.
     */
    public List<ExploreGroup> exploreGroups = new ArrayList<>();

    public TextView countdownText;
    /**
     * Milliseconds left on the daily countdown, set by showDailyRecommend and lowered by 1000 on
     * each tick.
     */
    public long remainingMillis;
    /**
     * Created lazily by restartCountdown or showLoading and set back to null in onDestroy; it
     * carries both the tick message 3 and the delayed retry-state runnable, so clearing it stops
     * both.
     */
    public WeakHandler timerHandler;

    public View challengeSection;
    public View greetingSection;

    public AppCompatTextView titleText;
    /**
     * Horizontal strip whose position 0 may hold a DailyItem, followed by MonthRow pairs.
     */
    public RecyclerView dailyRecycler;

    /**
     * Loading and status UI
     */
    public RelativeLayout loadingLayout;

    public ProgressBar progressBar;
    public TextView loadingText;
    public AppCompatTextView retryButton;

    /**
     * Receives code 0 or 2 from showExploreGroups; what each code does is decided by
     * ExploreStatusHandler, which is built here with this fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler uiHandler = new ExploreStatusHandler(this);

    public AppCompatTextView greetingMoreText;
    public AppCompatTextView challengeMoreText;
    public AppCompatTextView dateText;
    public RecyclerView greetingRecycler;
    public RecyclerView challengeRecycler;
    public LinearLayout groupContainer;

    public static Logger getLogger() {
        return log;
    }

    /**
     * These static accessors hand the loading views to code that holds only a fragment reference;
     * they return null before onCreateView has run.
     */
    public static RelativeLayout getLoadingLayout(ExploreFragment fragment) {
        return fragment.loadingLayout;
    }

    public static TextView getLoadingText(ExploreFragment fragment) {
        return fragment.loadingText;
    }

    public static ProgressBar getProgressBar(ExploreFragment fragment) {
        return fragment.progressBar;
    }

    @Override
    public void onFirstShow() {
        Analytics.getInstance().logEvent("click_bottom_tab", Analytics.AnalyticsParams.of("explore"));
    }

    /**
     * Keeps at most one tick pending: any queued message 3 is removed before a new one is queued
     * for 1000 ms, so repeated calls from tickCountdown and showDailyRecommend never make the
     * countdown run faster.
     */
    public final void restartCountdown() {
        if (timerHandler == null) {
            timerHandler = new WeakHandler(this);
        } else {
            timerHandler.removeMessages(3);
        }
        timerHandler.sendEmptyMessageDelayed(3, 1000L);
    }

    /**
     * Any StatsHolder posted to EventBus is delivered on the main thread and makes the presenter
     * run onShare, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillItemStateChange(StatsHolder item) {
        getPresenter().onShare();
    }

    @Override
    public void onDestroy() {
        // Unregistering first stops new events from reaching a fragment that is being torn down;
        // the handler is then emptied and nulled so no tick or delayed runnable runs afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();

        if (timerHandler != null) {
            timerHandler.removeCallbacksAndMessages(null);
            timerHandler = null;
        }
    }

    @Override
    public void showEmpty() {
        // Guards against a call made before onCreateView has bound the layout.
        if (loadingLayout == null) return;

        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check makes registration idempotent, since EventBus throws when the same subscriber
        // is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Holds the fragment weakly, so a queued tick does not keep a destroyed fragment alive;
     * messages that arrive after it has been collected are dropped.
     */
    private static class WeakHandler extends Handler {
        public final WeakReference<ExploreFragment> fragmentRef;

        public WeakHandler(ExploreFragment fragment) {
            // Bound to the main looper, so ticks update views on the UI thread whichever thread
            // builds the handler.
            super(Looper.getMainLooper());
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (fragmentRef == null || fragmentRef.get() == null) return;

            // Only code 3, the countdown tick, is handled; other codes are ignored.
            switch (msg.what) {
                case 3:
                    tickCountdown(fragmentRef.get());
                    break;
            }
        }
    }

    /**
     * Runs once per second through WeakHandler, and each tick checks the time left before lowering
     * it. Starting from 3000 ms, the text shows 2000, 1000 and then 0, and only the following
     * tick, one second after 0 appears, takes the finishing branch. While countdownText is null
     * nothing happens and no further tick is queued.
     */
    public static void tickCountdown(ExploreFragment fragment) {
        if (fragment.countdownText != null) {
            if (fragment.remainingMillis > 0) {
                fragment.remainingMillis -= 1000;
                fragment.countdownText.setText(AppUtils.formatDuration(fragment.remainingMillis));
                fragment.restartCountdown();
            } else {
                // reset everything when countdown Finished
                fragment.remainingMillis = 0;
                // Drops any tick or delayed runnable still queued, so the countdown stays stopped
                // until showDailyRecommend starts it again.
                fragment.timerHandler.removeCallbacksAndMessages(null);

                fragment.getPresenter().onSave();

                // Flags the DailyItem at position 0 so the adapter can animate it, and
                // notifyItemChanged(0) rebinds only that cell; if position 0 holds a MonthRow,
                // nothing is flagged.
                if (fragment.dailyRecycler != null) {
                    RecyclerView.Adapter adapter = fragment.dailyRecycler.getAdapter();
                    if (adapter instanceof RecommendAdapter) {
                        RecommendAdapter recommendAdapter = (RecommendAdapter) adapter;
                        List<RecommendAdapter.RecommendItem> items = ((RecommendAdapter) adapter).items;
                        if (items != null && !items.isEmpty()) {
                            RecommendAdapter.RecommendItem item = recommendAdapter.items.get(0);
                            if (item instanceof RecommendAdapter.DailyItem) {
                                RecommendAdapter.DailyItem.setNeedsAnimation((RecommendAdapter.DailyItem) item, true);
                                recommendAdapter.notifyItemChanged(0);
                            }
                        }
                    }
                }

                // Shows the zeroed duration once the finishing work is done.
                fragment.countdownText.setText(AppUtils.formatDuration(fragment.remainingMillis));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the returned view is added to container by the
        // fragment framework.
        View view = inflater.inflate(R.layout.d7, container, false);

        View imageBg = view.findViewById(R.id.uc);

        // With the remote flag on, the background view gets the alternate drawable; otherwise it
        // keeps the layout's own background.
        if (RemoteConfig.isShouldShowChristmasLoadingStyle()) {
            imageBg.setBackgroundResource(R.drawable.yw);
        }

        groupContainer = view.findViewById(R.id.r6);

        loadingLayout = view.findViewById(R.id.wk);
        progressBar = view.findViewById(R.id.uv);
        loadingText = view.findViewById(R.id.a4f);
        retryButton = view.findViewById(R.id.a4y);

        dailyRecycler = view.findViewById(R.id.xl);
        titleText = view.findViewById(R.id.a47);
        AppCompatTextView moreText = view.findViewById(R.id.a48);
        countdownText = view.findViewById(R.id.a41);

        challengeSection = view.findViewById(R.id.wm);
        greetingSection = view.findViewById(R.id.wo);
        greetingRecycler = view.findViewById(R.id.xq);
        dateText = view.findViewById(R.id.a4x);
        greetingMoreText = view.findViewById(R.id.a4w);
        challengeRecycler = view.findViewById(R.id.xp);
        challengeMoreText = view.findViewById(R.id.a4u);

        // Placeholder text until showDailyRecommend sets the real remaining time.
        countdownText.setText("23:59:59");

        // Retry swaps the retry button for the progress bar and text before asking the presenter
        // again, so the user sees loading in place of a second tap target.
        retryButton.setOnClickListener((view1) -> {
            if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            if (loadingText != null) loadingText.setVisibility(View.VISIBLE);
            view1.setVisibility(View.GONE);
            getPresenter().onShare();
        });

        // This link and the two section links below read the context at click time and do nothing
        // while the fragment is detached.
        moreText.setOnClickListener((v) -> {
            Context context = getContext();
            if (context == null) return;
            DailyActivity.start(context);
        });

        // The adapter starts with an empty list so that later calls find a RecommendAdapter to
        // fill. If there is no context here, no adapter is installed, and showMonthGroups,
        // showDailyRecommend and tickCountdown then skip the strip.
        if (dailyRecycler != null) {
            Context context = getContext();

            if (context != null) {
                dailyRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
                RecyclerView.ItemAnimator itemAnimator = dailyRecycler.getItemAnimator();
                // Change animations are turned off so that notifyItemChanged(0), used when the
                // daily item or its flag changes, rebinds in place without the default cross-fade.
                if (itemAnimator instanceof SimpleItemAnimator) {
                    ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
                }
                dailyRecycler.addItemDecoration(new SpacingItemDecoration(0, AndroidUtils.dipToPx(context, 8.0f), 1));
                dailyRecycler.setAdapter(new RecommendAdapter(new ArrayList<>(), new ExploreItemClickListener(this)));
            }
        }

        greetingMoreText.setOnClickListener((v) -> {
            Context context = this.getContext();
            if (context == null) return;
            Analytics.getInstance().logEvent("greeting_card_click_more", null);
            GreetingCardActivity.start(context);
        });

        challengeMoreText.setOnClickListener((v) -> {
            Context context = this.getContext();
            if (context == null) return;
            ChallengeActivity.start(context);
        });

        // A tap anywhere on the loading layout also calls onShare, separately from the retry
        // button's handler.
        loadingLayout.setOnClickListener((v) -> getPresenter().onShare());

        // The first load request is made here, once every view field above is bound, so the
        // callbacks find their views.
        getPresenter().onShare();

        return view;
    }

    /**
     * Clears the container first so repeated calls don't duplicate rows. If getActivity() gives null the
     * container stays empty. Each row shows at most five pictures.
     */
    public static void renderGroups(ExploreFragment fragment) {
        fragment.groupContainer.removeAllViews();
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) return;
        // Reassigned on every pass, so after the loop it refers to the last row's text only; that
        // single view is shown when there is more than one group.
        TextView moreText = null;
        for (ExploreGroup group : fragment.exploreGroups) {
            // Inflated with no parent, so layout_ attributes on the row's root are not applied;
            // addView below attaches the row.
            View groupView = LayoutInflater.from(activity).inflate(R.layout.e6, null, false);
            TextView groupName = groupView.findViewById(R.id.a9g);
            groupName.setText(group.getGroupTitle());

            AppCompatImageView more = groupView.findViewById(R.id.nb);
            moreText = groupView.findViewById(R.id.a3_);
            // Each row's more button gets a listener bound to its own group.
            more.setOnClickListener(new ExploreMoreClickListener(fragment, group));

            ScrollRecyclerView recyclerView = groupView.findViewById(R.id.xo);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext(), RecyclerView.HORIZONTAL, false));

            ColorFillAdapter adapter = new ColorFillAdapter(activity);
            adapter.clickListener = new ExploreColorFillListener(fragment);
            recyclerView.setAdapter(adapter);
            // subList gives a view over the first five entries: a group of 7 shows entries 0 to 4,
            // while a group of 3 shows its whole list.
            adapter.fillInfos = group.getColorFillInfoList().size() >= 5 ? group.getColorFillInfoList().subList(0, 5) : group.getColorFillInfoList();
            adapter.notifyDataSetChanged();
            fragment.groupContainer.addView(groupView);
        }

        if (fragment.exploreGroups.size() > 1 && moreText != null) {
            moreText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Wraps the context in a DefaultBannerConfig and returns it as a tab item; it uses no fragment
     * state.
     */
    public static TabDelegate.TabItem createLoader(Context context) {
        return new DefaultBannerConfig(context);
    }

    @Override
    public void showExploreGroups(List<ExploreGroup> groups) {
        // The list is stored before signalling so the handler sees it when the message runs; null
        // and empty lists both send code 2, and any other list sends 0.
        exploreGroups = groups;

        if (groups != null && groups.size() != 0) {
            uiHandler.sendEmptyMessage(0);
        } else {
            uiHandler.sendEmptyMessage(2);
        }
    }

    @Override
    public void showChallenges(List<ChallengeInfo> challenges) {
        // Nothing is updated while detached, including section visibility.
        Context context = getContext();
        if (context == null) return;

        if (challenges.isEmpty()) {
            if (challengeSection != null) {
                challengeSection.setVisibility(View.GONE);
            }
        } else {
            if (challengeSection != null) {
                challengeSection.setVisibility(View.VISIBLE);
            }

            if (challengeMoreText != null) {
                // The more link appears only when there is a second challenge to see.
                challengeMoreText.setVisibility(challenges.size() > 1 ? View.VISIBLE : View.GONE);
            }

            if (challengeRecycler != null) {
                // A new layout manager is set on every call, but the decoration is added only
                // while none exists, so spacing does not stack on repeated calls.
                challengeRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

                if (challengeRecycler.getItemDecorationCount() == 0) {
                    challengeRecycler.addItemDecoration(new SpacingItemDecoration(0, AndroidUtils.dipToPx(context, 8.0f), 1));
                }

                List<ChallengeAdapter.ChallengeItem> items = new ArrayList<>();

                for (ChallengeInfo challenge : challenges) {
                    // Null entries are skipped, so the item list may be shorter than challenges.
                    if (challenge == null) continue;

                    items.add(new ChallengeAdapter.ChallengeItem(challenge));

                    ChallengeStyleInfo style = challenge.getStyle_info();
                    if (style == null) continue;

                    // Each challenge with background layers starts its own image loads into
                    // targets tied to this fragment, with the disk cache keeping both the source
                    // and the resized results.
                    if (!TextUtils.isEmpty(style.getBg_layer_bottom())) {
                        AppUtils.imageLoader(context).load(style.getBg_layer_bottom()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ExploreBottomBgTarget(this));
                    }

                    if (!TextUtils.isEmpty(style.getBg_layer_top())) {
                        AppUtils.imageLoader(context).load(style.getBg_layer_top()).diskCacheStrategy(DiskCacheStrategy.ALL).into(new ExploreTopBgTarget(this));
                    }
                }

                RecyclerView.Adapter adapter = challengeRecycler.getAdapter();

                // Later calls swap the new items into the existing adapter. The first call creates
                // the adapter with a click handler that opens the detail screen only when the
                // challenge id is non-empty.
                if (adapter instanceof ChallengeAdapter) {
                    ChallengeAdapter challengeAdapter = (ChallengeAdapter) adapter;
                    challengeAdapter.challenges = items;
                    challengeAdapter.notifyDataSetChanged();
                } else {
                    challengeRecycler.setAdapter(new ChallengeAdapter(R.layout.e2, items, (view, item, position) -> {
                        if (TextUtils.isEmpty(item.challengeInfo.getChallenge_id())) return;

                        ChallengeDetailActivity.start(context, item.challengeInfo.getChallenge_id());
                    }));
                }
            }
        }
    }

    @Override
    public void showMonthGroups(List<MonthGroup> monthGroups) {
        // Only the first month group is shown; an empty list, a null first group or a group with
        // no infos leaves the strip unchanged.
        if (dailyRecycler == null || monthGroups.isEmpty()) return;

        MonthGroup item = monthGroups.get(0);

        if (item == null) return;

        List<ColorFillInfo> infoList = item.mColorFillInfos;

        if (infoList == null || infoList.isEmpty()) return;

        String topicTitle = item.mTitle;

        Context context = getContext();
        if (context != null && titleText != null) {
            String title = getString(R.string.jg);

            // The coloured span starts at the end of the resource title and runs to the end of the
            // text, so it covers the separator and the topic. For a 5-character title and the
            // topic "Sea", indices 5 through 10 (" / Sea") take colour gw.
            SpannableString spannableString = new SpannableString(title + " / " + topicTitle);
            ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.gw));
            spannableString.setSpan(span, title.length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            titleText.setText(spannableString);
        }

        RecyclerView.Adapter adapter = dailyRecycler.getAdapter();

        if (adapter instanceof RecommendAdapter) {
            // Rows are rebuilt from scratch. With 7 infos, size is 7 and the loop makes rows from
            // indices 0–1, 2–3, 4–5 and 6. With 10 infos, only the first 8 are used, as four full
            // rows. Null infos are left out, so a row may hold one entry or none.
            List<RecommendAdapter.RecommendItem> items = new ArrayList<>();

            // 界面展示的最大数量为 8
            final int size = Math.min(8, infoList.size());

            // 将已有的 infoList 两两分组
            for (int index = 0; index < size; index += 2) {
                ColorFillInfo info1 = infoList.get(index);
                ColorFillInfo info2 = null;

                if (index + 1 < size) {
                    info2 = infoList.get(index + 1);
                }

                List<ColorFillInfo> childInfos = new ArrayList<>();

                if (info1 != null) {
                    childInfos.add(info1);
                }

                if (info2 != null) {
                    childInfos.add(info2);
                }

                RecommendAdapter.MonthRow monthGroupItem = new RecommendAdapter.MonthRow(childInfos);
                items.add(monthGroupItem);
            }

            // 如果原列表第一个元素为 DailyItem, 需要手动加入新列表的第一个
            RecommendAdapter recommendAdapter = ((RecommendAdapter) adapter);
            // Carrying the DailyItem over keeps it at position 0, where showDailyRecommend and
            // tickCountdown look for it.
            if (recommendAdapter.getItems().size() > 0) {
                RecommendAdapter.RecommendItem recommendItem = recommendAdapter.getItems().get(0);
                if (recommendItem instanceof RecommendAdapter.DailyItem) {
                    items.add(0, recommendItem);
                }
            }

            ((RecommendAdapter) adapter).items = items;
            // A full refresh is used because the row count can change.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showDailyRecommend(DailyRecommend item) {
        // Only the first info of the recommendation is used; a null first entry leaves everything
        // unchanged, the countdown included.
        if (dailyRecycler != null && item.getColorFillInfoList() != null) {
            ColorFillInfo content = item.getColorFillInfoList().get(0);
            if (content == null) return;

            RecyclerView.Adapter adapter = dailyRecycler.getAdapter();

            if (adapter instanceof RecommendAdapter) {
                boolean hasDailyRecommendContent = false;
                RecommendAdapter recommendAdapter = (RecommendAdapter) adapter;
                // An existing DailyItem at position 0 is updated in place and rebound. Otherwise a
                // new one is inserted at 0, ahead of the month rows, and the strip scrolls back to
                // show it.
                if (recommendAdapter.getItems().size() > 0) {
                    RecommendAdapter.RecommendItem recommendItem = recommendAdapter.getItems().get(0);
                    if (recommendItem instanceof RecommendAdapter.DailyItem) {
                        hasDailyRecommendContent = true;
                        ((RecommendAdapter.DailyItem) recommendItem).info = content;
                        adapter.notifyItemChanged(0);
                    }
                }

                if (!hasDailyRecommendContent) {
                    // Adds to the adapter's own list, so the insert notification matches the list
                    // the adapter reads.
                    recommendAdapter.getItems().add(0, new RecommendAdapter.DailyItem(content));
                    adapter.notifyItemInserted(0);
                    dailyRecycler.scrollToPosition(0);
                }
            }

            if (countdownText != null) {
                // The debug preference shortens the countdown to 10 seconds. Otherwise
                // getUpdateTime is multiplied by 1000 into milliseconds, so 3600 gives 3,600,000
                // ms, one hour.
                if (MainPrefs.isDebugDailyRecommendCountdownEnabled(getActivity())) {
                    remainingMillis = 10000;
                } else {
                    remainingMillis = item.getUpdateTime() * 1000;
                }
                countdownText.setText(AppUtils.formatDuration(remainingMillis));
            }

            // Restarted even without countdownText; tickCountdown then does nothing and queues no
            // further tick.
            restartCountdown();
        }
    }

    /**
     * After 500 ms this shows the retry state: layout visible, progress and text hidden, retry
     * button shown. It first clears every pending tick and runnable, so the countdown stops until
     * restartCountdown runs again. The pending runnable is dropped by onDestroy(), another showLoading,
     * or a finishing countdown.
     */
    @Override
    public void showLoading() {
        if (timerHandler == null) {
            timerHandler = new WeakHandler(this);
        } else {
            timerHandler.removeCallbacksAndMessages(null);
        }

        // The guard matters only for a call made before onCreateView binds the views.
        timerHandler.postDelayed(() -> {
            if (loadingLayout == null) return;

            loadingLayout.setVisibility(View.VISIBLE);

            if (progressBar != null) progressBar.setVisibility(View.GONE);
            if (loadingText != null) loadingText.setVisibility(View.GONE);
            if (retryButton != null) retryButton.setVisibility(View.VISIBLE);
        }, 500);
    }

    @Override
    public void showPicturesAndCards(String localDate, String date, List<PictureItemInfo> pictures, List<LocalGreetingCardItemInfo> cards) {
        // The date is set before the context check, so it updates even while the fragment is
        // detached.
        if (dateText != null && !TextUtils.isEmpty(date)) {
            dateText.setText(date);
        }

        Context context = getContext();
        if (context == null) return;

        // With no pictures the section is hidden and cards is not read.
        if (pictures.isEmpty()) {
            if (greetingSection != null) {
                greetingSection.setVisibility(View.GONE);
            }
        } else {
            if (greetingSection != null) {
                greetingSection.setVisibility(View.VISIBLE);
            }

            if (greetingMoreText != null) {
                greetingMoreText.setVisibility(pictures.size() > 1 ? View.VISIBLE : View.GONE);
            }

            if (greetingRecycler != null) {
                greetingRecycler.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));

                List<PictureListAdapter.PictureItem> items = new ArrayList<>();

                // One ceiling is drawn per call, from 3000 to 12999 ms. Each item then gets a
                // duration above half the ceiling and at most the ceiling itself. With a ceiling
                // of 8000, nextInt(4000) yields 0 to 3999, giving 4001 to 8000 ms.
                final int maxDuration = 3000 + ThreadLocalRandom.current().nextInt(10000);

                for (int i = 0, size = pictures.size(); i < size; i++) {
                    PictureItemInfo picture = pictures.get(i);
                    // cards is read at the picture's index, so it must hold at least as many
                    // entries as pictures; pairs with either side null are skipped.
                    LocalGreetingCardItemInfo card = cards.get(i);

                    if (picture == null || card == null) {
                        continue;
                    }

                    int duration = maxDuration - ThreadLocalRandom.current().nextInt(maxDuration / 2);
                    // The helper turns localDate and the picture into the ColorFillInfo that each
                    // item carries, alongside the card's completion flag.
                    ColorFillInfo utmSource = AppUtils.requireNonEmptyWithMessage(localDate, picture);
                    items.add(new PictureListAdapter.PictureItem(picture, utmSource, duration, card.isHasCompleted()));
                }

                RecyclerView.Adapter adapter = greetingRecycler.getAdapter();

                // Later calls replace the items in the existing adapter. The decoration is added
                // only with the first adapter, so spacing does not stack.
                if (adapter instanceof PictureListAdapter) {
                    PictureListAdapter pictureListAdapter = (PictureListAdapter) adapter;
                    pictureListAdapter.items = items;
                    pictureListAdapter.notifyDataSetChanged();
                } else {
                    greetingRecycler.addItemDecoration(new SpacingItemDecoration(0, AndroidUtils.dipToPx(context, 8.0f), 1));
                    greetingRecycler.setAdapter(new PictureListAdapter(R.layout.e5, items, item -> {
                        // A click hands the tapped item and the current activity to the
                        // greeting-card controller.
                        GreetingCardController.getInstance().openGreetingCard(getActivity(), item);
                    }));
                }
            }
        }
    }
}
