/*
 * Presenter for the home screen, which combines several sources: explore groups, daily pictures
 * grouped by month, the daily recommendation, a challenge list and, when remote config enables it,
 * a greeting card. onShare drives the whole refresh. Each cached file is parsed and shown first.
 * Explore and daily files are downloaded again only when they were not modified today, and the
 * recommendation is downloaded whenever the network is up. ExploreLoadTask and DailyListTask do
 * the parsing on TaskExecutor and merge saved drawing progress into the pictures. Each part that
 * is shown calls onPartLoaded, which calls showEmpty once three parts have reported. The two
 * OkHttp calls are kept so that new requests and onDestroy cancel pending ones.
 */
package com.rennonix.paintist.main.ui.presenter;

import okhttp3.Call;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.DailyRecommend;
import com.rennonix.paintist.main.model.Explore;
import com.rennonix.paintist.main.model.ExploreGroup;
import com.rennonix.paintist.main.model.MonthGroup;
import com.rennonix.paintist.main.model.PicDrawInfo;

import app.core.helper.AppUtils;
import app.challenge.net.ChallengeManager;
import app.challenge.net.GreetingCardController;
import app.picture.server.DailyPictureApi;
import app.picture.server.PictureServer;
import app.drawinfo.store.PicDrawInfoDao;
import app.coloring.core.main.download.FileDownloadHelper;
import app.presenter.callback.ChallengeCallback;
import app.presenter.callback.ExploreDialogCallback;
import app.presenter.callback.ExploreFirstDownloadCallback;
import app.presenter.callback.ExploreSecondDownloadCallback;
import app.presenter.callback.ExploreThirdDownloadCallback;
import app.presenter.callback.GreetingCardCallback;
import app.presenter.callback.PresenterStateListener;
import app.ui.contract.ArtworkView;
import app.ui.contract.HomeView;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.framework.common.ui.mvp.presenter.BasePresenter;
import app.framework.common.util.NetworkUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExplorePresenter extends BasePresenter<HomeView> implements ArtworkView {
    public static final Logger LOG = Logger.getLogger(ExplorePresenter.class);
    /**
     * Pending challenge-list request, replaced on each onShare.
     */
    public Call subscription;
    /**
     * Pending greeting-card request. It is kept apart from the challenge call so each one can be
     * cancelled on its own.
     */
    public Call greetingCardSubscription;
    /**
     * The tasks cast these listeners back to PresenterStateListener and ExploreDialogCallback to
     * reach this presenter, so those types must be kept.
     */
    public final ExploreLoadTask.ExploreListener exploreListener = new PresenterStateListener(this);
    public final DailyListTask.DailyListListener dailyListListener = new ExploreDialogCallback(this);
    /**
     * Number of parts shown since the last reset; onPartLoaded raises it and sets it back to 0 at
     * three.
     */
    public int pendingLoads;

    @Override
    public void onDestroy() {
        cancelGreetingCard();
        cancelSubscription();
    }

    @Override
    public void onSave() {
        HomeView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        File file = StoragePaths.getDailyRecommendDir(context);
        // The cached recommendation is shown before any download; if it parses to nothing, no part
        // is counted.
        loadRecommend();
        // When offline, the view gets showLoading instead of a download.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            view.showLoading();
        } else {
            FileDownloadHelper.downloadFile(DailyPictureApi.getInstance(context).getDailyRecommendUrl(), StoragePaths.getDailyRecommendTag(), false, file, new ExploreSecondDownloadCallback(this));
        }
    }

    @Override
    public void onShare() {
        HomeView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        File exploreDir = StoragePaths.getExploreDir(context);
        String remoteDate = AppUtils.formatDate(System.currentTimeMillis());
        // A missing explore file reports lastModified 0, which formats to a different day, so the
        // groups are downloaded.
        String localDate = AppUtils.formatDate(exploreDir.lastModified());
        loadExplore();
        // Download again only when the cached file is not from today
        if (!remoteDate.equals(localDate)) {
            PictureServer server = DailyPictureApi.getInstance(context).api;
            // The groups URL is the server's pictures URL plus a "groups" path segment and the
            // server's common query parameters.
            Uri.Builder uriBuilder = Uri.parse(server.getPicturesUrl()).buildUpon();
            uriBuilder.appendPath("groups");
            server.appendCommonQuery(uriBuilder);
            // Unlike the daily and recommendation downloads, this one starts without a network
            // check.
            FileDownloadHelper.downloadFile(uriBuilder.build().toString(), StoragePaths.getExploreTag(), false, StoragePaths.getExploreDir(context), new ExploreThirdDownloadCallback(this));
        }

        // onSave shows the cached recommendation and refreshes it as part of the same pass.
        onSave();

        HomeView v = getView();
        if (v != null) {
            Context c = v.getContext();
            File f = StoragePaths.getDailyDir(c);
            String r = AppUtils.formatDate(System.currentTimeMillis());
            String l = AppUtils.formatDate(f.lastModified());
            // The daily list is loaded from cache first. It is downloaded only when the cache is
            // not from today and the network is up; when offline, the view gets showLoading.
            loadDaily();
            if (!r.equals(l)) {
                if (!NetworkUtils.isNetworkAvailable(c)) {
                    v.showLoading();
                } else {
                    FileDownloadHelper.downloadFile(DailyPictureApi.getInstance(c).getDailyUrl(), StoragePaths.getDailyTag(), false, StoragePaths.getDailyDir(c), new ExploreFirstDownloadCallback(this));
                }
            }
        }

        RemoteConfigBase remoteConfig = RemoteConfigInitializer.getInstance();
        // The greeting card is requested only when this remote flag is true; the call falls back
        // to false when no value is available.
        if (remoteConfig.getBoolean(remoteConfig.createSimpleKey("app_ShouldRequestGreetingCardInfo"), false)) {
            HomeView view1 = getView();
            if (view1 != null) {
                Context context1 = view1.getContext();
                if (context1 != null) {
                    // Any earlier greeting-card request is cancelled before a new one is stored.
                    cancelGreetingCard();
                    greetingCardSubscription = GreetingCardController.getInstance().
                            fetchGreetingCard(context1, new GreetingCardCallback(this, view1, context1));
                }
            }
        }

        HomeView view2 = getView();
        if (view2 == null) {
            return;
        }
        Context context2 = view2.getContext();
        if (context2 == null) {
            return;
        }
        // The previous challenge request is cancelled before the new one starts. The view and
        // context are checked again because they are read fresh at this point.
        cancelSubscription();
        subscription = ChallengeManager.getInstance().
                loadChallengeList(context2, new ChallengeCallback(this, view2));
    }

    public final void loadExplore() {
        HomeView view = getView();
        if (view == null) {
            return;
        }
        ExploreLoadTask loadTask = new ExploreLoadTask(view.getContext());
        loadTask.listener = exploreListener;
        // No arguments are passed; the task reads the cached explore file itself.
        TaskExecutor.execute(loadTask, new Void[0]);
    }

    public final void loadDaily() {
        HomeView view = getView();
        if (view == null) {
            return;
        }
        DailyListTask loadTask = new DailyListTask(view.getContext());
        loadTask.listener = dailyListListener;
        TaskExecutor.execute(loadTask, new Void[0]);
    }

    public final void loadRecommend() {
        HomeView view = getView();
        if (view == null) {
            return;
        }
        DailyRecommend dailyRecommend = ResourceParser.parseDailyRecommend(StoragePaths.getDailyRecommendDir(view.getContext()));
        // A null or empty recommendation returns before onPartLoaded, so that part is not counted.
        if (dailyRecommend == null || dailyRecommend.getColorFillInfoList().size() == 0) {
            return;
        }
        view.showDailyRecommend(dailyRecommend);
        onPartLoaded();
    }

    public final void onPartLoaded() {
        HomeView view = getView();
        if (view == null) {
            return;
        }
        // The view is notified after every third loaded part
        pendingLoads++;
        if (pendingLoads >= 3) {
            view.showEmpty();
            pendingLoads = 0;
        }
    }

    /**
     * Parses the cached explore file off the main thread and returns two lists: a singleton
     * holding the top group, then the remaining groups.
     */
    public static class ExploreLoadTask extends AsyncTask<Void, Void, List<List<?>>> {

        @SuppressLint("StaticFieldLeak")
        public final Context appContext;

        public ExploreListener listener;

        public ExploreLoadTask(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public List<List<?>> doInBackground(Void... params) {
            Explore explore = ResourceParser.parseExplore(StoragePaths.getExploreDir(appContext));
            // A null result, returned for no parsed file or no groups, makes onPostExecute show
            // nothing and count no part.
            if (explore == null) {
                return null;
            }

            int topId = explore.getTopGroupId();

            List<ExploreGroup> groupList = explore.getExploreGroupList();
            if (groupList.size() == 0) {
                return null;
            }

            // Take the top group out of the list, falling back to the first one
            ExploreGroup topGroup = null;
            for (ExploreGroup group : groupList) {
                if (topId == group.getGroupId()) {
                    topGroup = group;
                    // The break follows the removal at once, so the loop stops before iterating
                    // the changed list again.
                    groupList.remove(group);
                    break;
                }
            }
            // Example: top id 7 with groups 3, 7, 9 gives top 7 and rest 3, 9; top id 5 matches
            // nothing and gives top 3 and rest 7, 9.
            if (topGroup == null) {
                topGroup = groupList.get(0);
                groupList.remove(0);
            }

            final PicDrawInfoDao picDrawInfoDao = new PicDrawInfoDao(appContext);

            List<PicDrawInfo> list = picDrawInfoDao.loadAll();

            // Progress is merged only into the remaining groups, because the top group was taken
            // out before this loop.
            for (PicDrawInfo info : list) {
                if (info.getTotalSeedCount() == 0) {
                    continue;
                }
                // Every picture with a matching id in every group gets the same current and total
                // counts.
                for (ExploreGroup g : groupList) {
                    for (ColorFillInfo fillInfo : g.getColorFillInfoList()) {
                        if (fillInfo.getId().equals(info.getId())) {
                            fillInfo.setCurrentCount(info.getPointList().size());
                            fillInfo.setTotalCount(info.getTotalSeedCount());
                        }
                    }
                }
            }

            List<List<?>> r = new ArrayList<>();
            List<ExploreGroup> pre = Collections.singletonList(topGroup);
            r.add(pre);
            r.add(groupList);
            return r;
        }

        @Override
        public void onPostExecute(List<List<?>> listList) {
            super.onPostExecute(listList);
            if (listList != null && listener != null) {
                ExploreGroup pre = (ExploreGroup) listList.get(0).get(0);
                List<ExploreGroup> succ = (List<ExploreGroup>) listList.get(1);
                // The listener must be a PresenterStateListener. Its presenter supplies the view
                // at delivery time, so a detached view drops the result and no part is counted.
                ExplorePresenter presenter = ((PresenterStateListener) listener).presenter;
                HomeView view = presenter.getView();
                if (view != null) {
                    view.showExploreGroups(succ);
                    ExplorePresenter.triggerPartLoaded(presenter);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before parsing starts, and only when a listener is set.
            if (listener != null) {
                ((PresenterStateListener) listener).onPrepare();
            }
        }

        public interface ExploreListener {
        }
    }

    public final void cancelSubscription() {
        if (subscription == null) {
            return;
        }
        if (!subscription.isCanceled()) {
            subscription.cancel();
        }
        // Set to null even after a cancel, so later calls return early.
        subscription = null;
    }

    public final void cancelGreetingCard() {
        if (greetingCardSubscription == null) {
            return;
        }
        if (!greetingCardSubscription.isCanceled()) {
            greetingCardSubscription.cancel();
        }
        greetingCardSubscription = null;
    }

    /**
     * Parses the cached daily pictures, merges drawing progress and groups the pictures by month
     * title in first-seen order, the same steps as in DailyPresenter.DailyLoadTask.
     */
    public static class DailyListTask extends AsyncTask<Void, Void, List<MonthGroup>> {
        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public DailyListListener listener;

        public DailyListTask(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public List<MonthGroup> doInBackground(Void... params) {
            final List<ColorFillInfo> infoList = ResourceParser.parseColorFillList(StoragePaths.getDailyDir(appContext));
            final PicDrawInfoDao picDrawInfoDao = new PicDrawInfoDao(appContext);

            List<PicDrawInfo> list = picDrawInfoDao.loadAll();

            for (PicDrawInfo info : list) {
                // Drawings with zero seeds are skipped, so the matching pictures keep their parsed
                // counts.
                if (info.getTotalSeedCount() == 0) {
                    continue;
                }
                for (ColorFillInfo fillInfo : infoList) {
                    if (fillInfo.getId().equals(info.getId())) {
                        fillInfo.setCurrentCount(info.getPointList().size());
                        fillInfo.setTotalCount(info.getTotalSeedCount());
                    }
                }
            }
            List<MonthGroup> monthGroups = new ArrayList<>();
            // Example: titles May, April, May give a May group with two pictures, then an April
            // group with one.
            for (ColorFillInfo colorFillInfo : infoList) {
                String title = AppUtils.formatMonthName(colorFillInfo.getPublishTime());
                boolean found = false;
                for (MonthGroup monthGroup : monthGroups) {
                    if (title.equals(monthGroup.mTitle)) {
                        found = true;
                        monthGroup.add(colorFillInfo);
                        break;
                    }
                }
                if (!found) {
                    MonthGroup monthGroup = new MonthGroup(title, new ArrayList<>());
                    monthGroups.add(monthGroup);
                    monthGroup.add(colorFillInfo);
                }
            }
            return monthGroups;
        }

        @Override
        public void onPostExecute(List<MonthGroup> groupList) {
            super.onPostExecute(groupList);
            if (listener != null) {
                ExploreDialogCallback callback = (ExploreDialogCallback) listener;
                HomeView view = callback.presenter.getView();
                if (view != null) {
                    // A null list is replaced by an empty one, so the view always gets a list and
                    // this part is still counted.
                    view.showMonthGroups(groupList == null ? new ArrayList<>() : groupList);
                    ExplorePresenter.triggerPartLoaded(callback.presenter);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before parsing starts, and only when a listener is set.
            if (listener != null) {
                ((ExploreDialogCallback) listener).onPrepare();
            }
        }

        public interface DailyListListener {
        }
    }

    /**
     * Static forwarders that let code holding only a presenter reference start each load step or
     * report a loaded part.
     */
    public static void triggerLoadDaily(ExplorePresenter presenter) {
        presenter.loadDaily();
    }

    public static void triggerLoadExplore(ExplorePresenter presenter) {
        presenter.loadExplore();
    }

    public static void triggerLoadRecommend(ExplorePresenter presenter) {
        presenter.loadRecommend();
    }

    public static void triggerPartLoaded(ExplorePresenter presenter) {
        presenter.onPartLoaded();
    }
}
