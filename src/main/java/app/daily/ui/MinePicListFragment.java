/*
 * Shows one grid of the user's own artworks for a single MineType, taken from the fragment
 * arguments: ordinal 0 lists pictures not yet filled and ordinal 1 lists finished ones. Each load
 * runs an AsyncTask that reads all PicDrawInfo records from PicDrawInfoDao off the main thread and
 * maps the matching ones to ColorFillInfo. The callback stored on the task leads back to this
 * fragment, and showPics turns the list into adapter items with an optional ad cell. A StatsHolder
 * event reloads the list, and a ValueHolderF event can insert an ad cell later.
 */
package app.daily.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;
import com.rennonix.paintist.main.model.MineType;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;
import com.welvelix.common.ui.view.ThinkRecyclerView;

import app.challenge.net.ChallengeManager;
import app.data.StatsHolder;
import app.data.ValueHolderF;
import app.drawinfo.store.PicDrawInfoDao;
import app.billing.ProStatus;
import app.core.RemoteConfig;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.ad.splash.FeatureToggles;
import app.ui.adapter.ColorGridAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class MinePicListFragment extends ColorFillBaseFragment {

    static {
        Logger.forClass(MinePicListFragment.class);
    }

    /**
     * Loads the artworks whose fill is not finished. It keeps the application context, so the task
     * does not hold the activity while it runs in the background.
     */
    public static class UnfinishedPicLoader extends AsyncTask<Void, Void, List<ColorFillInfo>> {
        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public UnfinishedLoadCallback listener;

        public UnfinishedPicLoader(Context context) {
            appContext = context.getApplicationContext();
        }

        /**
         * Runs on the main thread before the background work. The stored callback must be a
         * GalleryLoadAction, because it is cast to that type here and in onPostExecute.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                ((GalleryLoadAction) listener).onAction();
            }
        }

        @Override
        public List<ColorFillInfo> doInBackground(Void... voids) {
            // Each unfinished drawing becomes a ColorFillInfo whose current count is the number of
            // stored points and whose total is the drawing's seed count; 40 points of 200 seeds
            // gives 40 and 200.
            PicDrawInfoDao helper = new PicDrawInfoDao(appContext);
            List<PicDrawInfo> ownedPicInfos = helper.loadAll();
            List<ColorFillInfo> fillInfos = new ArrayList<>();
            for (PicDrawInfo drawInfo : ownedPicInfos) {
                if (!drawInfo.isFillFinished()) {
                    ColorFillInfo fillInfo = new ColorFillInfo(drawInfo.getId(), drawInfo.getSourceType(),
                            drawInfo.isSourceLock());
                    fillInfo.setCurrentCount(drawInfo.getPointList().size());
                    fillInfo.setTotalCount(drawInfo.getTotalSeedCount());
                    fillInfos.add(fillInfo);
                }
            }

            return fillInfos;
        }

        @Override
        public void onPostExecute(List<ColorFillInfo> colorFillInfos) {
            super.onPostExecute(colorFillInfos);
            if (listener != null) {
                showPics(((GalleryLoadAction) listener).owner, colorFillInfos);
            }
        }

        public interface UnfinishedLoadCallback {
            void onAction();
        }
    }

    /**
     * Follows the same pattern as UnfinishedPicLoader but keeps only drawings flagged as finished,
     * and expects a GalleryRetryAction as its callback.
     */
    public static class FinishedPicLoader extends AsyncTask<Void, Void, List<ColorFillInfo>> {
        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public FinishedLoadCallback listener;

        public FinishedPicLoader(Context context) {
            appContext = context.getApplicationContext();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                ((GalleryRetryAction) listener).onAction();
            }
        }

        @Override
        public List<ColorFillInfo> doInBackground(Void... voids) {
            PicDrawInfoDao helper = new PicDrawInfoDao(appContext);
            List<PicDrawInfo> ownedPicInfos = helper.loadAll();
            List<ColorFillInfo> fillInfos = new ArrayList<>();
            for (PicDrawInfo drawInfo : ownedPicInfos) {
                if (drawInfo.isFillFinished()) {
                    ColorFillInfo fillInfo = new ColorFillInfo(drawInfo.getId(), drawInfo.getSourceType(),
                            drawInfo.isSourceLock());
                    fillInfo.setCurrentCount(drawInfo.getPointList().size());
                    fillInfo.setTotalCount(drawInfo.getTotalSeedCount());
                    // The finished flag is recomputed from the counts rather than copied: 120
                    // points of 120 seeds gives true, while 118 of 120 gives false even for a
                    // drawing flagged finished.
                    fillInfo.setFinished(fillInfo.getCurrentCount() >= fillInfo.getTotalCount());
                    fillInfos.add(fillInfo);
                }
            }

            return fillInfos;
        }

        @Override
        public void onPostExecute(List<ColorFillInfo> fillInfos) {
            super.onPostExecute(fillInfos);
            if (listener != null) {
                showPics(((GalleryRetryAction) listener).owner, fillInfos);
            }
        }

        public interface FinishedLoadCallback {
            void onAction();
        }
    }

    /**
     * Callback objects are created once per fragment and reused by every new task; each holds this
     * fragment as its owner.
     */
    public FinishedPicLoader.FinishedLoadCallback finishedListener = new GalleryRetryAction(this);

    /**
     * Cancels and detaches any earlier finished-list task first, so an older result cannot
     * overwrite a newer one, then starts a new task through TaskExecutor. Nothing starts while the
     * fragment is detached.
     */
    public void loadFinishedPics() {
        if (finishedLoadTask != null) {
            finishedLoadTask.cancel(true);
            finishedLoadTask.listener = null;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        finishedLoadTask = new FinishedPicLoader(activity);
        finishedLoadTask.listener = finishedListener;
        TaskExecutor.execute(finishedLoadTask, new Void[0]);
    }

    public UnfinishedPicLoader unfinishedLoadTask;

    public UnfinishedPicLoader.UnfinishedLoadCallback unfinishedListener = new GalleryLoadAction(this);
    public FinishedPicLoader finishedLoadTask;

    public ImageView emptyIcon;
    public ThinkRecyclerView recyclerView;
    public ColorGridAdapter adapter;

    public RelativeLayout emptyView;

    /**
     * Uses the same replace-then-start steps as loadFinishedPics, for the unfinished list.
     */
    public void loadUnfinishedPics() {
        if (unfinishedLoadTask != null) {
            unfinishedLoadTask.cancel(true);
            unfinishedLoadTask.listener = null;
        }

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        unfinishedLoadTask = new UnfinishedPicLoader(activity);
        unfinishedLoadTask.listener = unfinishedListener;
        TaskExecutor.execute(unfinishedLoadTask, new Void[0]);
    }

    /**
     * Set from the "type" argument in onCreate and used by updateEmptyView to choose which list to
     * load.
     */
    public MineType mineType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.j7, container, false);

        emptyView = rootView.findViewById(R.id.wk);
        emptyIcon = rootView.findViewById(R.id.l9);
        recyclerView = rootView.findViewById(R.id.xe);
        recyclerView.setHasFixedSize(true);
        int spanCount = 2;
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(), spanCount);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setEmptyView(emptyView);
        Context context = getContext();

        if(context != null) {
            // The adapter's ad callback asks MainActivity to load the list ad into the given
            // views; under any other host activity it returns null.
            adapter = new ColorGridAdapter(context, (imageView, textView, specialIcon) -> {
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    MainActivity mainActivity = (MainActivity)activity;
                    return mainActivity.loadPicListAd(imageView, textView, specialIcon);
                } else {
                    return null;
                }
            });
            adapter.listener = new GalleryMineItemClickAdapter(this);
            recyclerView.setAdapter(adapter);
        }

        // Must run after emptyIcon is found, because it sets the icon before starting the load for
        // this tab's type.
        updateEmptyView(mineType);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mineType = (MineType) args.getSerializable("type");
        }

        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillItemStateChange(StatsHolder event) {
        updateEmptyView(mineType);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeAndBannerAdLoaded(ValueHolderF event) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        // Ads are inserted only for non-pro users, only while the remote flag for the mine ad item
        // is on, and only for the "NB_PicListCell" placement.
        if (!ProStatus.getInstance(context).isPro() && RemoteConfig.isShowMineNativeAdItem()) {
            if ("NB_PicListCell".equals(event.value)) {

                if (this.adapter == null) {
                    return;
                }

                List<ColorGridAdapter.ListItem> galleryItems = this.adapter.items;
                if (galleryItems == null) {
                    galleryItems = new ArrayList<>();
                }

                // Nothing is inserted into an empty list, so the ad never becomes the only cell.
                if (galleryItems.size() == 0) {
                    return;
                }

                // an item of type 1 already sits in the first or second place
                if (galleryItems.get(0).getItemType() == 1
                        || (galleryItems.size() > 1 && galleryItems.get(1).getItemType() == 1)) {
                    return;
                }

                // Places the ad as the second cell, so [A, B] becomes [A, ad, B]. Only that
                // position is notified, so the rest of the grid isn't rebound.
                galleryItems.add(1, new ColorGridAdapter.AdItem());
                this.adapter.notifyItemInserted(1);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public final void updateEmptyView(MineType mineType) {
        // Ordinal 0 loads unfinished pictures and ordinal 1 loads finished ones, each with its own
        // empty-state icon; any other ordinal does nothing.
        switch (mineType.ordinal()) {
            case 0:
                emptyIcon.setImageResource(R.drawable.gp);
                loadUnfinishedPics();
                break;
            case 1:
                emptyIcon.setImageResource(R.drawable.go);
                loadFinishedPics();
                break;
        }
    }

    /**
     * Builds a fresh item list, replaces the adapter's list wholesale, then redraws the whole
     * grid. Returns early if the fragment has no context.
     */
    public static void showPics(MinePicListFragment fragment, List<ColorFillInfo> colorFillInfos) {

        Context context = fragment.getContext();
        if (context == null) {
            return;
        }

        List<ColorGridAdapter.ListItem> galleryItems = new ArrayList<>();
        boolean isPro = ProStatus.getInstance(context).isPro();
        int size = colorFillInfos.size();
        for (int i = 0; i < size; i++) {
            ColorFillInfo info = colorFillInfos.get(i);
            if(info == null) {
                continue;
            }

            // drop the hidden item
            ChallengeManager challengeManager = ChallengeManager.getInstance();
            // Each picture's challenge session is updated through ChallengeManager; a null session
            // counts as not hidden, so that picture is kept.
            LocalChallengeSessionInfo sessionInfo =challengeManager.updateLocalSessionByPic(context,info.getId(),null);
            if(sessionInfo == null || !sessionInfo.isHasHidden()) {
                galleryItems.add(new ColorGridAdapter.ColorFillItem(colorFillInfos.get(i)));
            }

            // 特权用户不需要展示MINE界面原生
            if (i == 0 && !isPro && RemoteConfig.isShowMineNativeAdItem()) {
                // Checked only when i is 0, so the ad lands right after the first picture: [A, B,
                // C] gives [A, ad, B, C]. If A was dropped as hidden, the ad becomes the first
                // cell. An empty list gets no ad, and the placement must also be enabled in
                // FeatureToggles.
                if (FeatureToggles.getInstance().isEnabled("NB_PicListCell")) {
                    galleryItems.add(new ColorGridAdapter.AdItem());
                }
            }
        }

        ColorGridAdapter adapter = fragment.adapter;
        adapter.items = galleryItems;
        adapter.notifyDataSetChanged();
    }
}
