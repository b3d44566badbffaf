/*
 * Refreshes a ColorFillInfo with saved coloring progress off the main thread and reports back on
 * it. onPreExecute signals the start. doInBackground looks up the PicDrawInfo stored for the
 * info's id and copies the filled point count and the total seed count into it. onPostExecute then
 * hands the same info and the sourceId to the callback, which must be set before execute.
 */
package app.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;

import app.drawinfo.store.PicDrawInfoDao;

public class FillInfoLoadTask extends AsyncTask<Void, Void, Void> {

    @SuppressLint("StaticFieldLeak")
    public final Context appContext;
    public final ColorFillInfo info;
    public FillInfoCallback callback;
    public String sourceId;

    public FillInfoLoadTask(Context context, ColorFillInfo info, String sourceId) {
        this.appContext = context.getApplicationContext();
        this.info = info;
        this.sourceId = sourceId;
    }

    @Override
    public Void doInBackground(Void... voids) {
        if (appContext != null && info != null) {
            PicDrawInfoDao dao = new PicDrawInfoDao(appContext);
            // The lookup uses info.getId(), not sourceId, which only passes through to the
            // callback; when nothing is stored, the counts stay unchanged.
            PicDrawInfo drawInfo = dao.findBySourceId(info.getId());
            if (drawInfo != null) {
                info.setCurrentCount(drawInfo.getPointList().size());
                info.setTotalCount(drawInfo.getTotalSeedCount());
            }
        }
        return null;
    }

    @Override
    public void onPostExecute(Void id) {
        super.onPostExecute(id);
        if (callback != null) {
            callback.onLoaded(info, sourceId);
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    public interface FillInfoCallback {

        void onStart();

        void onLoaded(ColorFillInfo fillInfo, String sourceId);
    }
}
