/*
 * Presenter for the daily pictures screen. hideProgress shows the cached daily list at once and
 * downloads a fresh list only when the cache file was not modified today. showProgress downloads
 * the daily recommendation file on every call. Loading runs a DailyLoadTask that parses the cached
 * list off the main thread, copies each picture's saved drawing progress onto it and groups the
 * pictures by publish month. The groups reach the view through the presenter that the task gets
 * from its listener. showCachedRecommend shows the cached recommendation only when it parses to a
 * non-empty list.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.DailyRecommend;
import com.rennonix.paintist.main.model.MonthGroup;
import com.rennonix.paintist.main.model.PicDrawInfo;

import app.core.helper.AppUtils;
import app.picture.server.DailyPictureApi;
import app.drawinfo.store.PicDrawInfoDao;
import app.coloring.core.main.download.FileDownloadHelper;
import app.presenter.callback.DailyDialogCallback;
import app.presenter.callback.DailyFirstDownloadCallback;
import app.presenter.callback.DailySecondDownloadCallback;
import app.ui.contract.DailyRecommendView;
import app.ui.contract.FinishView;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.framework.common.ui.mvp.presenter.BasePresenter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DailyPresenter extends BasePresenter<DailyRecommendView> implements FinishView {
    public static final Logger LOG = Logger.getLogger(DailyPresenter.class);

    /**
     * DailyLoadTask casts this listener back to DailyDialogCallback to reach the presenter, so it
     * must stay that type.
     */
    public DailyLoadTask.DailyLoadListener listener = new DailyDialogCallback(this);

    @Override
    public void showProgress() {
        DailyRecommendView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        File file = StoragePaths.getDailyRecommendDir(context);
        // Unlike hideProgress, this makes no date check, so the recommendation is requested on
        // every call.
        FileDownloadHelper.downloadFile(DailyPictureApi.getInstance(context).getDailyRecommendUrl(), StoragePaths.getDailyRecommendTag(), false, file, new DailySecondDownloadCallback(this));
    }

    @Override
    public void hideProgress() {
        DailyRecommendView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        File file = StoragePaths.getDailyDir(context);
        // Dates are compared as formatted strings. A missing file reports lastModified 0, which
        // formats to a different day, so the download runs.
        String remote = AppUtils.formatDate(System.currentTimeMillis());
        String local = AppUtils.formatDate(file.lastModified());
        // Cached data is shown first, even when a newer file is about to be downloaded.
        loadDailyData();
        // Download again only when the cached file is not from today
        if (!remote.equals(local)) {
            FileDownloadHelper.downloadFile(DailyPictureApi.getInstance(context).getDailyUrl(), StoragePaths.getDailyTag(), false, StoragePaths.getDailyDir(context), new DailyFirstDownloadCallback(this));
        }
    }

    public final void loadDailyData() {
        DailyRecommendView view = getView();
        if (view == null) {
            return;
        }
        DailyLoadTask loadTask = new DailyLoadTask(view.getContext());
        loadTask.listener = listener;
        // Each call starts a separate task. Earlier tasks keep running, and each one delivers its
        // own result.
        TaskExecutor.execute(loadTask, new Void[0]);
    }

    public static class DailyLoadTask extends AsyncTask<Void, Void, List<MonthGroup>> {

        /**
         * Holds the application context, so the task does not keep an activity alive.
         */
        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public DailyLoadListener listener;

        public DailyLoadTask(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public List<MonthGroup> doInBackground(Void... voids) {
            final List<ColorFillInfo> infoList = ResourceParser.parseColorFillList(StoragePaths.getDailyDir(appContext));
            final PicDrawInfoDao picDrawInfoDao = new PicDrawInfoDao(appContext);

            List<PicDrawInfo> list = picDrawInfoDao.loadAll();

            for (PicDrawInfo info : list) {
                // Drawings with zero seeds are skipped, so the matching pictures keep their parsed
                // counts.
                if (info.getTotalSeedCount() == 0) {
                    continue;
                }
                // Every picture with a matching id is updated, so duplicate ids all get the same
                // progress.
                for (ColorFillInfo fillInfo : infoList) {
                    if (fillInfo.getId().equals(info.getId())) {
                        // The current count is the number of stored points and the total is the
                        // seed count; for example, 40 points of 200 seeds.
                        fillInfo.setCurrentCount(info.getPointList().size());
                        fillInfo.setTotalCount(info.getTotalSeedCount());
                    }
                }
            }
            // Groups keep the order in which each month title first appears, and pictures keep
            // list order inside a group. Example: titles March, March, February give a March group
            // with two pictures, then a February group with one.
            List<MonthGroup> monthGroups = new ArrayList<>();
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
        public void onPostExecute(List<MonthGroup> monthGroupList) {
            super.onPostExecute(monthGroupList);
            if (listener != null) {
                // The view is looked up when the result arrives, through the presenter held by the
                // listener, so a detached screen drops the result.
                DailyRecommendView view = ((DailyDialogCallback) listener).presenter.getView();
                if (view != null) {
                    view.showMonthGroups(monthGroupList);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Called on the main thread before parsing starts, and only when a listener is set.
            if (listener != null) {
                ((DailyDialogCallback) listener).onPrepare();
            }
        }

        /**
         * Marker interface with no methods; the task reaches its callback only through the cast.
         */
        public interface DailyLoadListener {
        }
    }

    /**
     * Static entry point that runs loadDailyData for the given presenter.
     */
    public static void reload(DailyPresenter presenter) {
        presenter.loadDailyData();
    }

    public static void showCachedRecommend(DailyPresenter presenter) {
        DailyRecommendView view = presenter.getView();
        if (view != null) {
            File file = StoragePaths.getDailyRecommendDir(view.getContext());
            DailyRecommend dailyRecommend = ResourceParser.parseDailyRecommend(file);
            // A null or empty recommendation leaves the view untouched.
            if (dailyRecommend == null || dailyRecommend.getColorFillInfoList().size() == 0) {
                return;
            }
            view.showDailyRecommend(dailyRecommend);
        }
    }
}
