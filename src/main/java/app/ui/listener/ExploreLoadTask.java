package app.ui.listener;

import android.os.AsyncTask;

import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.ui.activity.ExploreDetailsActivity;

import app.drawinfo.store.PicDrawInfoDao;

/**
 * Syncs the colored progress of the selected item with its stored draw info
 */
public class ExploreLoadTask extends AsyncTask<Void, Void, Void> {
    public final ExploreDetailsActivity activity;

    public ExploreLoadTask(ExploreDetailsActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on a worker thread. It copies progress only from a stored record with a nonzero seed
     * total and the same id as the selected item.
     */
    @Override
    public Void doInBackground(Void... params) {
        PicDrawInfoDao dao = new PicDrawInfoDao(activity);
        PicDrawInfo info = dao.findBySourceId(ExploreDetailsActivity.getSelectedItem(activity).getId());
        // A zero seed total is skipped, so an item with no stored progress keeps its current and
        // total counts.
        if (info != null && info.getTotalSeedCount() != 0 && ExploreDetailsActivity.getSelectedItem(activity).getId().equals(info.getId())) {
            ExploreDetailsActivity.getSelectedItem(activity).setCurrentCount(info.getPointList().size());
            ExploreDetailsActivity.getSelectedItem(activity).setTotalCount(info.getTotalSeedCount());
        }
        return null;
    }

    /**
     * Runs on the UI thread after the lookup, so the adapter refresh sees the updated counts.
     */
    @Override
    public void onPostExecute(Void result) {
        ExploreDetailsActivity.getColorListAdapter(activity).notifyDataSetChanged();
    }
}
