/*
 * Shows a two-column grid of coloring pictures for one tag and keeps a JSON cache file for that
 * tag on disk. loadTag requests one page at a time from the picture server and tracks its place
 * with pageNum and totalPages. saveTagContent merges a fetched page into the cached file and then
 * starts LoadTask. LoadTask rereads the cached list on a background thread, applies the saved
 * drawing progress and hands the list to loadCallback. onDestroyView cancels pending work and
 * resets paging and loaded, so the next onResume loads again. The EventBus subscription runs from
 * onCreate to onDestroy.
 */
package app.daily.ui;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.model.TagContentInfo;
import com.rennonix.paintist.main.ui.activity.MainActivity;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welvelix.common.ui.view.ThinkRecyclerView;

import app.ads.util.AndroidUtils;
import app.billing.ProStatus;
import app.challenge.net.JigsawManager;
import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.ui.mvp.presenter.BasePresenter;
import app.data.StatsHolder;
import app.data.ValueHolderF;
import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;
import app.picture.server.PictureServer;
import app.ui.adapter.ColorListAdapter;
import com.google.gson.JsonSyntaxException;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;
import ui.widget.ClassicFooterView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class TagContentFragment extends PresenterFragment<BasePresenter> {
    public static final Logger LOG = Logger.create(TagContentFragment.class);
    /**
     * Holds the list last passed to onContentLoaded, which stores it as given, so it can be null
     * after an empty load.
     */
    public List<ColorFillInfo> colorFillList = new ArrayList<>();
    /**
     * pageNum is the next 1-based page to request, and totalPages is -1 while the page count is
     * unknown. Once pageNum equals totalPages + 1, every page has been fetched.
     */
    public int pageNum = 1;
    public int totalPages = -1;
    /**
     * These codes go to handler. REFRESH_REMOTE_LINKER shares the value 1 with
     * FINISH_LOAD_TAG_CONTENT but is read only by RefreshHandler, so the two do not collide.
     */
    private static final int FINISH_REFRESH = 0;
    private static final int FINISH_LOAD_TAG_CONTENT = 1;
    private static final int REFRESH_REMOTE_LINKER = 1;
    /**
     * Set on the first onResume of a view and cleared in onDestroyView, so each new view starts
     * one load.
     */
    public boolean loaded = false;
    public String tagName;
    public RefreshHandler refreshHandler;
    /**
     * Set in onAttach and cleared in onDetach. Code that runs after detach must not rely on it.
     */
    public Context hostContext;
    public TextView emptyText;
    public ProgressBar progressBar;
    public SmartRefreshLayout refreshLayout;
    public LinearLayout loadingLayout;
    public RelativeLayout emptyView;
    public View hintView;
    /**
     * Each of these fields holds at most one task or call in flight. The cancel helpers cancel the
     * old one and null the field before a new one is started.
     */
    public LoadTask loadTask;
    public Call tagCall;

    public ColorListAdapter adapter;
    public Call jigsawCall;
    @SuppressLint("HandlerLeak")
    public Handler handler = new UpdateHandler(this);

    /**
     * The same callback instance is attached to every LoadTask that startLoadTask creates.
     */
    public final LoadTask.LoadCallback loadCallback = new LocalDataCallback(this);

    /**
     * The tag is stored under "type", which onCreate reads back into tagName.
     */
    public static Fragment newInstance(String tag) {
        Fragment fragment = new TagContentFragment();
        Bundle args = new Bundle();
        args.putString("type", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True only for the "featured" tag while the preference flag, which defaults to true, has not
     * been set to false.
     */
    public final boolean isFirstTimeFeatured() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        return "featured".equals(tagName) && MainPrefs.prefs.getBoolean(context, "is_first_time_request_first_tag", true);
    }

    /**
     * Compares the formatted current time with the formatted last-modified time of the tag's
     * directory, and flags a reload when the strings differ or the directory is missing. An empty
     * tagName skips the directory check, but the first-featured rule still applies.
     */
    public final boolean checkNeedsReload() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        boolean needReload = false;
        if (!TextUtils.isEmpty(tagName)) {
            File tagDir = StoragePaths.getTagSubDir(context, tagName);
            String lastFormatTime = AppUtils.formatDate(System.currentTimeMillis());
            String tagDirFormatTime = AppUtils.formatDate(tagDir.lastModified());
            if (!lastFormatTime.equals(tagDirFormatTime) || !tagDir.exists()) {
                needReload = true;
            }
        }
        return needReload || isFirstTimeFeatured();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            tagName = args.getString("type");
        }
        // EventBus throws if the same subscriber registers twice, so the check keeps onCreate from
        // failing when the fragment is registered already.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Starts the network load for one tag. With isRefresh set it restarts at page 1; otherwise it
     * continues from the last page saved in the cache file.
     */
    public final void loadTag(final String tag, final boolean isRefresh) {
        final Context context = getContext();
        if (context == null) {
            return;
        }
        // The "jigsaw" tag goes through JigsawManager, and "user_bonus" starts no request here.
        if ("jigsaw".equals(tag)) {
            cancelJigsawCall();
            jigsawCall = JigsawManager.getInstance().requestJigsawGroups(context, new JigsawGroupCallback(this, context, tag));
            return;
        } else if ("user_bonus".equals(tag)) {
            return;
        }
        // Computed before the empty-tag check and passed to the response callback together with
        // the tag and isRefresh.
        final boolean autoRetry = checkNeedsReload();
        if (TextUtils.isEmpty(tag)) {
            if (handler != null) {
                handler.sendEmptyMessage(FINISH_LOAD_TAG_CONTENT);
            }
            return;
        }
        if (isRefresh) {
            pageNum = 1;
            totalPages = -1;
        } else {
            // When paging is still unknown, it resumes from the cache file. Example: a cache with
            // pageNum 2 and totalPages 5 gives a request for page 3. An unreadable file leaves the
            // values at 1 and -1.
            if (totalPages == -1) {
                final File targetFile = new File(StoragePaths.getTagDir(hostContext), tag);
                TagContentInfo localTagContentContainer = null;
                try {
                    localTagContentContainer = GsonHelper.getInstance().fromJson(ResourceParser.readFileText(targetFile), TagContentInfo.class);
                } catch (JsonSyntaxException e) {
                    LOG.error("loadTag parser local json error: " + e.getMessage());
                }
                if (localTagContentContainer != null) {
                    pageNum = localTagContentContainer.getPageNum() + 1;
                    totalPages = localTagContentContainer.getTotalPages();
                }
            }
        }
        // Example: after page 3 of 3, pageNum is 4 and equals 3 + 1, so the footer is finished
        // with no more data. While totalPages is -1, pageNum would have to be 0, which never
        // happens, so a request is always made.
        if (pageNum == totalPages + 1) {
            finishRefresh(true);
            return;
        }
        Context appContext = getContext();
        if (appContext == null) {
            return;
        }
        // Cancels any earlier tag request so that only one page response can arrive at a time.
        cancelTagCall();
        PictureServer server = PictureServer.getInstance(appContext);
        int pageSize = (int) RemoteConfig.getLoadMorePageSize();
        int pageNumber = this.pageNum;
        TagContentCallback callback = new TagContentCallback(this, appContext, tag, isRefresh, autoRetry);
        Uri uri = Uri.parse(server.getPicturesUrl());
        Uri.Builder builder = uri.buildUpon();
        server.appendCommonQuery(builder);
        // The common query comes first, followed by tag, page_size from remote config and the
        // current pageNum.
        builder.appendQueryParameter("tag", tag).appendQueryParameter("page_size", pageSize + "").appendQueryParameter("page_num", pageNumber + "");
        String url = builder.build().toString();
        OkHttpClient httpClient = server.httpClient;
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        Call tagCall = httpClient.newCall(requestBuilder.build());
        tagCall.enqueue(callback);
        // Kept so that cancelTagCall and onDestroyView can stop the request.
        this.tagCall = tagCall;
    }

    public final void cancelJigsawCall() {
        if (jigsawCall != null) {
            if (!jigsawCall.isCanceled()) {
                jigsawCall.cancel();
            }
            jigsawCall = null;
        }
    }

    public final void cancelTagCall() {
        if (tagCall != null) {
            if (!tagCall.isCanceled()) {
                tagCall.cancel();
            }
            tagCall = null;
        }
    }

    public final void cancelLoadTask() {
        if (loadTask != null) {
            if (!loadTask.isCancelled()) {
                loadTask.cancel(true);
            }
            loadTask = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wires the refresh header and footer, a two-column grid, the adapter and its listeners.
        // If the tag's cache directory already exists, it shows the cached content before any
        // network load.
        View view = inflater.inflate(R.layout.j5, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.a06);
        ThinkRecyclerView recyclerView = (ThinkRecyclerView) view.findViewById(R.id.xd);
        emptyView = (RelativeLayout) view.findViewById(R.id.wk);
        progressBar = (ProgressBar) view.findViewById(R.id.uv);
        emptyText = (TextView) view.findViewById(R.id.a4f);
        loadingLayout = (LinearLayout) view.findViewById(R.id.qw);
        hintView = view.findViewById(R.id.ws);
        Context context = getContext();
        if (context != null) {
            ClassicsHeader refreshHeader = new ClassicsHeader(context);
            refreshHeader.setPrimaryColorId(R.color.ba);
            refreshLayout.setRefreshHeader(refreshHeader);
            ClassicFooterView footerView = new ClassicFooterView(context);
            footerView.setPrimaryColorId(R.color.ba);
            refreshLayout.setRefreshFooter(footerView);
        }
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
        recyclerView.setHasFixedSize(true);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostContext, 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setEmptyView(emptyView);

        // The adapter gets native ad views through MainActivity. Any other host activity yields
        // null.
        adapter = new ColorListAdapter(hostContext, (activity, container1, parent) -> {
            FragmentActivity activity1 = getActivity();
            if (activity1 instanceof MainActivity) {
                return ((MainActivity) activity1).loadPicListAd(activity, container1, parent);
            }
            return null;
        });
        adapter.setListener(new ItemClickListener(this));
        // Tapping the empty text shows the progress bar and reloads page 1 after 500 ms. The
        // reload is posted on handler, so onDestroyView drops it if the view goes away first.
        emptyText.setOnClickListener(v -> {
            if (handler != null) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                handler.postDelayed(() -> loadTag(TagContentFragment.this.tagName, true), 500L);
            }
        });
        recyclerView.setAdapter(adapter);
        emptyView.setOnClickListener(new TagRetryClickListener(this));
        recyclerView.addOnScrollListener(new ScrollListener(this));
        Button bonusbtn = (Button) view.findViewById(R.id.d3);
        bonusbtn.setOnClickListener(new BonusClickListener(this));
        LOG.debug("tag name ==> " + tagName);
        // Reading the existing cache immediately lets the grid fill while the network request from
        // onResume is still pending.
        File tagSubDir = StoragePaths.getTagSubDir(hostContext, tagName);
        if (tagSubDir.exists() && tagName.equals(tagName)) {
            startLoadTask(tagName, false);
        }
        return view;
    }

    /**
     * Any StatsHolder event rereads the local list so that the progress counts and hidden finished
     * pictures update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onColorFillItemStateChange(StatsHolder event) {
        startLoadTask(tagName, false);
    }

    /**
     * Both the header and the footer finish after 500 ms. isNoMore tells the footer that the last
     * page has been reached.
     */
    public final void finishRefresh(boolean isNoMore) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishRefresh(500);
        refreshLayout.finishLoadMore(500, true, isNoMore);
    }

    /**
     * Wraps each picture in a ColorFillItem and inserts one ExposureItem after the fifth picture
     * (index 4). This happens only for the fragment's "featured" or "new" tagName, for non-pro
     * users, and when the gallery ad flag is on. Example: 8 pictures give 9 items with the ad at
     * position 5, while 4 pictures get no ad. Null items or a missing context give an empty list.
     */
    public final List<ColorListAdapter.ListItem> buildAdapterItems(List<ColorFillInfo> items, String tag) {
        List<ColorListAdapter.ListItem> list = new ArrayList<>();
        if (items == null) {
            return list;
        }

        Context context = getContext();
        if (context == null) {
            return list;
        }

        boolean isPaidUser = ProStatus.getInstance(context).isPro();
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            ColorFillInfo infoContainer = items.get(i);
            list.add(new ColorListAdapter.ColorFillItem(infoContainer));
            boolean needShowAd = ("featured".equals(tagName) || "new".equals(tagName));
            // featured和new这两个tag，在第5张图后面插入广告位
            if (needShowAd && i == 4 && !isPaidUser && RemoteConfig.isShowGalleryNativeAdItem()) {
                list.add(new ColorListAdapter.ExposureItem());
            }

        }
        return list;
    }

    /**
     * Needs adapter, so it must run after onCreateView. A null or empty list sends code 2 to
     * handler; otherwise it sends FINISH_REFRESH.
     */
    public void onContentLoaded(List<ColorFillInfo> list, boolean isRefresh) {
        adapter.setItems(buildAdapterItems(list, tagName), tagName);
        colorFillList = list;
        if (list == null || list.size() == 0) {
            handler.sendEmptyMessage(2);
        } else {
            handler.sendEmptyMessage(FINISH_REFRESH);
        }

        finishRefresh(false);

        // On a refresh, hintView slides down 60 dp over 300 ms after a 1300 ms delay. The listener
        // receives the same distance.
        if (isRefresh && hintView != null) {
            Context context = getContext();
            if (context != null) {
                int down = AndroidUtils.dipToPx(context, 60.0f);
                ObjectAnimator animator = ObjectAnimator.ofFloat(hintView, "translationY", 0, down).setDuration(300);
                animator.addListener(new SlideInAnimatorListener(this, down));
                animator.setStartDelay(1300);
                animator.start();
            }
        }
    }

    /**
     * Adds an ad slot at position 1 of the live item list when the native ad for the picture list
     * arrives. It skips pro users, the disabled flag, other placements, an empty list, and a list
     * whose item at position 1 reports view type 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNativeAndBannerAdLoaded(ValueHolderF event) {
        Context context = getContext();
        if (context == null) {
            return;
        }

        if (ProStatus.getInstance(context).isPro() || !RemoteConfig.isShowGalleryNativeAdItem()) {
            return;
        }

        if (!"NB_PicListCell".equals(event.value)) {
            return;
        }

        ColorListAdapter adapter1 = adapter;
        if (adapter1 == null) {
            return;
        }

        // The adapter's own list is edited in place and only the inserted position is notified, so
        // the other items are not rebound. A null list is replaced with an empty one and then left
        // alone.
        List<ColorListAdapter.ListItem> list = adapter1.items;
        if (list == null) {
            list = new ArrayList<>();
        }

        if (list.size() == 0) {
            return;
        }

        if (list.size() > 1 && list.get(1).getViewType() == 2) {
            return;
        }

        list.add(1, new ColorListAdapter.ExposureItem());
        adapter.notifyItemInserted(1);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    /**
     * Loads once per view. It refreshes from page 1 when totalPages is below 1, which includes the
     * unknown value -1.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadTag(tagName, totalPages < 1);
        }
    }

    /**
     * Resetting pageNum, totalPages and loaded makes a recreated view start paging from scratch on
     * its next onResume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelLoadTask();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (refreshHandler != null) {
            refreshHandler.removeCallbacksAndMessages(null);
        }
        cancelJigsawCall();
        cancelTagCall();
        pageNum = 1;
        totalPages = -1;
        loaded = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostContext = null;
    }

    /**
     * Runs only while an activity is attached. It cancels any running LoadTask so that a stale
     * result cannot arrive after a newer one, and the flag comes back as the second argument of
     * onLoadFinished.
     */
    public final void startLoadTask(String tag, boolean forceRequestFinished) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            cancelLoadTask();
            loadTask = new LoadTask(activity, tag, forceRequestFinished);
            loadTask.listener = loadCallback;
            TaskExecutor.executeTask(loadTask, new Void[0]);
        }
    }

    /**
     * Keeps only the application context, so a running task does not hold the activity.
     */
    public static class LoadTask extends AsyncTask<Void, Void, List<ColorFillInfo>> {

        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public final String tagName;
        public LoadCallback listener;
        public final boolean forceRefresh;
        public List<ColorFillInfo> colorFills;

        /**
         * Supplying a list here skips reading the tag from disk.
         */
        public LoadTask(Context context, String tag, List<ColorFillInfo> infoContainers, boolean forceRefresh) {
            this.appContext = context.getApplicationContext();
            this.tagName = tag;
            this.colorFills = infoContainers;
            this.forceRefresh = forceRefresh;
        }

        public LoadTask(Context context, String tag, boolean forceRefresh) {
            this.appContext = context.getApplicationContext();
            this.tagName = tag;
            this.forceRefresh = forceRefresh;
        }

        @Override
        public List<ColorFillInfo> doInBackground(Void... voids) {
            if (appContext == null) {
                return null;
            }
            LOG.debug("load local json ===> " + tagName);
            List<ColorFillInfo> fillList = colorFills;
            if (fillList == null) {
                if ("jigsaw".equals(tagName)) {
                    fillList = JigsawManager.getInstance().getAllPicItems(appContext);
                } else {
                    File targetDir = StoragePaths.getTagSubDir(appContext, tagName);
                    fillList = ResourceParser.parseColorFillList(targetDir);
                }
            }
            LOG.debug("size ===> " + fillList.size());
            PicDrawInfoDao dao = new PicDrawInfoDao(appContext);
            List<PicDrawInfo> allPicDrawingInfo = dao.loadAll();
            List<ColorFillInfo> toBeRemoved = new ArrayList<>();
            for (PicDrawInfo picDrawInfoContainer : allPicDrawingInfo) {
                if (picDrawInfoContainer.getTotalSeedCount() == 0) {
                    continue;
                }

                if (!MainPrefs.isShowColoredPic(appContext)) {
                    for (ColorFillInfo colorFillInfoContainer : fillList) {
                        if (colorFillInfoContainer.getId().equals(picDrawInfoContainer.getId())
                                && picDrawInfoContainer.isFillFinished()) {
                            toBeRemoved.add(colorFillInfoContainer);
                        }
                    }
                }

                // toBeRemoved builds up across drawings, so earlier entries are removed again, but
                // removing an absent item leaves the list unchanged.
                for (ColorFillInfo item : toBeRemoved) {
                    fillList.remove(item);
                }
                for (ColorFillInfo item : fillList) {
                    if (item.getId().equals(picDrawInfoContainer.getId())) {
                        item.setCurrentCount(picDrawInfoContainer.getPointList().size());
                        item.setTotalCount(picDrawInfoContainer.getTotalSeedCount());
                    }
                }
            }
            return fillList;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (listener != null) {
                listener.onLoadStart(tagName);
            }
        }

        public interface LoadCallback {
            void onLoadStart(String tag);
            void onLoadFinished(List<ColorFillInfo> list, boolean forceFinished);
        }

        @Override
        public void onPostExecute(List<ColorFillInfo> list) {
            super.onPostExecute(list);
            if (listener != null) {
                listener.onLoadFinished(list, forceRefresh);
            }
        }
    }

    /**
     * Merges one fetched page into the tag's cache file. The steps are: parse the local file,
     * clear it on refresh, parse the response, copy the paging fields and non-empty URLs, append
     * the pictures, write the file with a backup, and on success reload it through startLoadTask.
     */
    public void saveTagContent(String json, String tag, boolean isRefresh, boolean autoRetryWhenFailed) {
        Context tagContext = getContext();
        if (tagContext == null) {
            return;
        }
        // With no body or no tag, it only signals FINISH_LOAD_TAG_CONTENT and leaves the file
        // untouched.
        if (TextUtils.isEmpty(json) || TextUtils.isEmpty(tag)) {
            LOG.info("requestTagContent ===> TextUtils.isEmpty(json || tagName)");
            if (handler != null) {
                handler.sendEmptyMessage(FINISH_LOAD_TAG_CONTENT);
            }
            return;
        }
        final File targetFile = new File(StoragePaths.getTagDir(tagContext), tag);
        TagContentInfo localTagContentContainer = null;
        try {
            // A corrupt local file is deleted, so the merge starts from an empty TagContentInfo.
            localTagContentContainer = GsonHelper.getInstance().fromJson(ResourceParser.readFileText(targetFile), TagContentInfo.class);
        } catch (JsonSyntaxException e) {
            LOG.error("updateTagContentFile parser local json error: " + e.getMessage());
            boolean deleteFlag = true;
            if (targetFile.exists()) {
                deleteFlag = targetFile.delete();
            }
            if (!deleteFlag) {
                LOG.warn("updateTagContentFile ===> delete targetFile: error");
            }
        }
        if (localTagContentContainer == null) {
            localTagContentContainer = new TagContentInfo();
        }
        List<PictureItemInfo> pictures = localTagContentContainer.getPictureItemInfoList();
        if (pictures == null) {
            pictures = new ArrayList<>();
            localTagContentContainer.setPictureItemInfoList(pictures);
        }

        // A refresh drops the earlier pages, while loading more appends to them.
        if (isRefresh) {
            pictures.clear();
        }

        TagContentInfo remoteTagContentContainer = null;
        try {
            remoteTagContentContainer =
                    GsonHelper.getInstance().fromJson(stripBom(json.trim()), TagContentInfo.class);
        } catch (JsonSyntaxException e) {
            LOG.error("updateTagContentFile parser http json error: " + e.getMessage());
        }
        // The server's paging overwrites the local values and moves pageNum on. Example: a
        // response with pageNum 2 and totalPages 4 makes the next request ask for page 3. If the
        // response does not parse, the local content is written back unchanged, or empty after a
        // refresh.
        if (remoteTagContentContainer != null) {
            if (!TextUtils.isEmpty(remoteTagContentContainer.getResourceBaseUrl())) {
                localTagContentContainer.setResourceBaseUrl(remoteTagContentContainer.getResourceBaseUrl());
            }
            if (!TextUtils.isEmpty(remoteTagContentContainer.getTagCoverImageUrl())) {
                localTagContentContainer.setTagCoverImageUrl(remoteTagContentContainer.getTagCoverImageUrl());
            }
            localTagContentContainer.setTotalPages(remoteTagContentContainer.getTotalPages());
            localTagContentContainer.setPageSize(remoteTagContentContainer.getPageSize());
            localTagContentContainer.setPageNum(remoteTagContentContainer.getPageNum());
            pageNum = localTagContentContainer.getPageNum() + 1;
            totalPages = localTagContentContainer.getTotalPages();
            List<PictureItemInfo> remotePictures = remoteTagContentContainer.getPictureItemInfoList();
            if (remotePictures != null) {
                localTagContentContainer.getPictureItemInfoList().addAll(remotePictures);
            }
        }

        String ownedInfo = GsonHelper.getInstance().toJson(localTagContentContainer);
        if (TextUtils.isEmpty(ownedInfo)) {
            LOG.info("updateTagContentFile ===> TextUtils.isEmpty(ownedInfo)");
            if (handler != null) {
                handler.sendEmptyMessage(FINISH_LOAD_TAG_CONTENT);
            }
            return;
        }

        // 先把旧文件改名为备份，写入失败时再用备份还原
        final File backUpFile = StoragePaths.getBackupFile(tagContext, tag);
        // With no existing file there is nothing to back up, so the flag stays true.
        boolean renameFlag = true;
        if (targetFile.exists()) {
            renameFlag = targetFile.renameTo(backUpFile);
        }
        if (!renameFlag) {
            LOG.warn("updateTagContentFile ===> rename to backUpFile: error");
            if (handler != null) {
                handler.sendEmptyMessage(FINISH_LOAD_TAG_CONTENT);
            }
            return;
        }

        BufferedWriter writer = null;
        boolean writeSuccess = false;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(targetFile)));
            writer.write(ownedInfo);
            writer.flush();
            writeSuccess = true;
        } catch (IOException e) {
            LOG.error("updateTagContentFile ===> " + e.getMessage());
            if (handler != null) {
                handler.sendEmptyMessage(FINISH_LOAD_TAG_CONTENT);
            }
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ioe) {
                    LOG.error("requestTagContent ===> " + ioe.getMessage());
                }
            }
        }

        // After a good write the backup is removed and a LoadTask is posted to reread the file,
        // with autoRetryWhenFailed passed as its flag.
        if (writeSuccess) {
            if (backUpFile.exists()) {
                renameFlag = backUpFile.delete();
            }
            if (!renameFlag) {
                LOG.warn("updateTagContentFile ===> delete backUpFile: error");
            }
            if (handler != null) {
                handler.post(() -> startLoadTask(tagName, autoRetryWhenFailed));
            }
        } else {
            // After a failed write the partial file is deleted and the backup is renamed back into
            // place.
            if (targetFile.exists()) {
                renameFlag = targetFile.delete();
            }
            if (!renameFlag) {
                LOG.warn("updateTagContentFile ===> delete targetFile: error");
            }
            renameFlag = true;
            if (backUpFile.exists()) {
                renameFlag = backUpFile.renameTo(targetFile);
            }
            if (!renameFlag) {
                LOG.warn("updateTagContentFile ===> rename to targetFile: error");
            }
        }
    }

    /**
     * Removes every leading U+FEFF, not only the first, so two BOMs in a row are both dropped
     * before Gson parses the text.
     */
    public final String stripBom(String str) {
        if (str.startsWith("\uFEFF")) {
            return stripBom(str.substring(1));
        }
        return str;
    }

    /**
     * Holds the fragment weakly so that queued messages don't keep it in memory. Its one message
     * code asks the parent to show its tip.
     */
    static class RefreshHandler extends Handler {
        public final WeakReference<TagContentFragment> fragmentRef;

        public RefreshHandler(TagContentFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (fragmentRef.get() == null) {
                return;
            }
            if (msg.what == REFRESH_REMOTE_LINKER) {
                fragmentRef.get().notifyParentRefresh();
            }
        }
    }


    // Accessors the fragment's listeners, callbacks and handlers call on their host.
    public static String getTagName(TagContentFragment f) { return f.tagName; }
    public static Handler getHandler(TagContentFragment f) { return f.handler; }
    public static ColorListAdapter getAdapter(TagContentFragment f) { return f.adapter; }
    public static List<ColorFillInfo> getFillList(TagContentFragment f) { return f.colorFillList; }
    public static Context getHostContext(TagContentFragment f) { return f.hostContext; }
    public static TextView getEmptyText(TagContentFragment f) { return f.emptyText; }
    public static RelativeLayout getEmptyView(TagContentFragment f) { return f.emptyView; }
    public static ProgressBar getProgressBar(TagContentFragment f) { return f.progressBar; }
    public static LinearLayout getLoadingLayout(TagContentFragment f) { return f.loadingLayout; }
    public static View getHintView(TagContentFragment f) { return f.hintView; }
    public static RefreshHandler getRefreshHandler(TagContentFragment f) { return f.refreshHandler; }
    public static void setRefreshHandler(TagContentFragment f, RefreshHandler h) { f.refreshHandler = h; }
    public static LoadTask getLoadTask(TagContentFragment f) { return f.loadTask; }
    public static void setLoadTask(TagContentFragment f, LoadTask task) { f.loadTask = task; }
    public static LoadTask.LoadCallback getLoadCallback(TagContentFragment f) { return f.loadCallback; }
    public static void stopLoadTask(TagContentFragment f) { f.cancelLoadTask(); }
    public static boolean isReloadNeeded(TagContentFragment f) { return f.checkNeedsReload(); }
    public static boolean isFirstRequestPending(TagContentFragment f) { return f.isFirstTimeFeatured(); }
    public static void loadTagOf(TagContentFragment f, String tag, boolean isRefresh) { f.loadTag(tag, isRefresh); }
    /**
     * Only false does anything: it finishes the refresh with more data still available. True is
     * ignored.
     */
    public static void setLoading(TagContentFragment f, boolean loading) {
        if (!loading) {
            f.finishRefresh(false);
        }
    }
    public static void finishRefreshFor(TagContentFragment f, boolean isNoMore) { f.finishRefresh(isNoMore); }
    public static void onContentLoaded(TagContentFragment f, List<ColorFillInfo> list, boolean isRefresh) { f.onContentLoaded(list, isRefresh); }
    public static List<ColorListAdapter.ListItem> buildItemsOf(TagContentFragment f, List<ColorFillInfo> items, String tag) { return f.buildAdapterItems(items, tag); }
    public static void saveTagContent(TagContentFragment f, String json, String tag, boolean isRefresh, boolean autoRetry) {
        f.saveTagContent(json, tag, isRefresh, autoRetry);
    }

    /**
     * Asks the parent to show its tip only when the parent is a GalleryFragment2; any other parent
     * gets nothing.
     */
    public void notifyParentRefresh() {
        Fragment parent = getParentFragment();
        if (parent instanceof GalleryFragment2) {
            ((GalleryFragment2) parent).setTipVisible(true);
        }
    }
}
