/*
 * Loads drawing-completion counts for an ArtworkFinishView. openColorFill starts an
 * ArtworkFinishTask on TaskExecutor, which counts finished and unfinished drawings from
 * PicDrawInfoDao in the background. On the main thread the task hands the resulting
 * ArtworkFinishInfo to the view of the presenter held by its MineCallback listener. Before the
 * work starts, onPreExecute calls onDismiss on that listener.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.rennonix.paintist.main.model.ArtworkFinishInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;

import app.drawinfo.store.PicDrawInfoDao;
import app.presenter.callback.MineCallback;
import app.ui.contract.ArtworkFinishView;
import app.ui.contract.NavigationView;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.kit.common.ui.mvp.presenter.MvpPresenter;

import java.util.List;

public class MinePresenter extends MvpPresenter<ArtworkFinishView> implements NavigationView {
    public ArtworkFinishTask.FinishListener callback = new MineCallback(this);

    static {
        Logger.getLogger(MinePresenter.class);
    }

    @Override
    public void openColorFill(Context context) {
        ArtworkFinishTask task = new ArtworkFinishTask(context);
        task.listener = callback;
        TaskExecutor.execute(task, new Void[0]);
    }

    public static class ArtworkFinishTask extends AsyncTask<Void, Void, ArtworkFinishInfo> {
        /**
         * Holds the application context rather than the caller's, so a running task does not keep
         * an Activity alive.
         */
        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public FinishListener listener;

        public interface FinishListener {
        }

        public ArtworkFinishTask(Context context) {
            this.appContext = context.getApplicationContext();
        }

        @Override
        public ArtworkFinishInfo doInBackground(Void... voids) {
            PicDrawInfoDao dao = new PicDrawInfoDao(appContext);
            List<PicDrawInfo> all = dao.loadAll();
            // Each record counts as either finished or unfinished, so the two counts always add up
            // to total: 5 records with 3 finished give (2, 3, 5), and an empty table gives (0, 0,
            // 0).
            int total = all.size();
            int unfinishCount = 0;
            int finishCount = 0;
            for (PicDrawInfo info : all) {
                if (info.isFillFinished()) {
                    finishCount++;
                } else {
                    unfinishCount++;
                }
            }

            return new ArtworkFinishInfo(unfinishCount, finishCount, total);
        }

        @Override
        public void onPostExecute(ArtworkFinishInfo artworkFinishInfo) {
            super.onPostExecute(artworkFinishInfo);
            if (listener == null) {
                return;
            }
            // The listener must be a MineCallback, as the one the presenter assigns is; any other
            // FinishListener fails this cast.
            MineCallback cb = (MineCallback) listener;
            ArtworkFinishView view = cb.presenter.getView();
            if (view == null) {
                return;
            }
            view.showArtworkFinish(artworkFinishInfo);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener == null) {
                return;
            }
            MineCallback cb = (MineCallback) listener;
            cb.onDismiss();
        }
    }
}
