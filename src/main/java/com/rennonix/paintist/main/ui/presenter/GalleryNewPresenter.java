/*
 * Drives the home gallery's paged feed: it shows cached arts, fetches feed pages over HTTP and
 * merges each page into a local JSON file named "feeds" in the tag directory. setEnabled requests
 * the page held in pageNum. updateTagContent rewrites the file, takes pageNum and totalPages from
 * the server's paging data, and posts loadFeeds, which runs a "feeds" LoadTask that reports to
 * feedsCallback. refresh separately reloads picture tags through GalleryDataManager, at most once
 * every 24 hours. The paging fields and the single outstanding call are shared state, and UI work
 * is posted to a handler on the main looper.
 */
package com.rennonix.paintist.main.ui.presenter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.model.TagContentInfo;

import app.core.helper.AppUtils;
import app.color.book.main.business.tag.ArtPreview;
import app.color.book.main.business.tag.GalleryDataManager;
import app.picture.server.PictureServer;
import app.ui.adapter.HorizontalArtAdapter;
import app.presenter.callback.GalleryPictureTagsCallback;
import app.presenter.callback.GalleryTagContentCallback;
import app.presenter.callback.GalleryTagListCallback;
import app.ui.contract.MainView;
import app.ui.contract.SettingsView;
import app.daily.ui.TagContentFragment;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.config2.RemoteConfigBase;
import app.config2.RemoteConfigInitializer;
import app.kit.common.ui.mvp.presenter.MvpPresenter;

import com.google.gson.JsonSyntaxException;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class GalleryNewPresenter extends MvpPresenter<MainView> implements SettingsView {
    public static final Logger logger = Logger.getLogger(GalleryNewPresenter.class);
    /**
     * Current page number, start from 1
     */
    public int pageNum = 1;
    /**
     * Total pages
     */
    public int totalPages = -1;
    public final MainLooperHandler handler = new MainLooperHandler();
    /**
     * The one feed request in flight; setEnabled cancels it before enqueuing the next, so at most
     * one feed request runs at a time.
     */
    public Call call;
    /**
     * Shared by every feeds LoadTask this presenter starts, both in setEnabled and in loadFeeds.
     */
    public final TagContentFragment.LoadTask.LoadCallback feedsCallback = new GalleryTagListCallback(this);

    public static void showCachedArtsFor(GalleryNewPresenter presenter, MainView view, Context context) {
        presenter.showCachedArts(view, context);
    }

    /**
     * Runs a LoadTask for the "feeds" tag on TaskExecutor, with results going to feedsCallback; a
     * null context makes it a no-op.
     */
    public void loadFeeds(Context context) {
        if (context == null) {
            return;
        }
        TagContentFragment.LoadTask task = new TagContentFragment.LoadTask(context, "feeds", false);
        task.listener = feedsCallback;
        TaskExecutor.execute(task, new Void[0]);
    }

    @Override
    public void setEnabled(boolean reset) {
        MainView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        File dir = StoragePaths.getTagSubDir(context, "feeds");
        // check cache first.
        if (dir.exists()) {
            TagContentFragment.LoadTask task = new TagContentFragment.LoadTask(context, "feeds", false);
            task.listener = feedsCallback;
            TaskExecutor.execute(task, new Void[0]);
        }
        logger.debug("requestAllArts");
        // With reset, paging restarts at page 1 with an unknown total (-1). Otherwise, while the
        // total is still unknown, paging resumes from the saved file: a file with pageNum 2 and
        // totalPages 5 leads to a request for page 3.
        if (reset) {
            pageNum = 1;
            totalPages = -1;
        } else {
            MainView view1 = getView();
            if (view1 != null) {
                Context context1 = view1.getContext();
                if (context1 != null && totalPages == -1) {
                    File file = new File(StoragePaths.getTagDir(context1), "feeds");
                    TagContentInfo localInfo = null;
                    try {
                        localInfo = GsonHelper.getInstance().fromJson(ResourceParser.readFileText(file), TagContentInfo.class);
                    } catch (JsonSyntaxException e) {
                        logger.error("requestAllArts parser local json error: " + e.getMessage());
                    }
                    if (localInfo != null) {
                        pageNum = localInfo.getPageNum() + 1;
                        totalPages = localInfo.getTotalPages();
                    }
                }
            }
        }
        // Stops once every page has been fetched: with totalPages 5, pageNum becomes 6 after page
        // 5 is merged, so no request is made and the view gets setLoading(true) instead.
        if (pageNum == totalPages + 1) {
            view.setLoading(true);
            return;
        }
        // Cancels any earlier feed request and clears the field before the new request is built,
        // so the field never keeps a superseded call.
        Call preCall = call;
        if (preCall != null) {
            if (!preCall.isCanceled()) {
                call.cancel();
            }
            call = null;
        }
        PictureServer server = PictureServer.getInstance(context);
        RemoteConfigBase rcb = RemoteConfigInitializer.getInstance();
        // Page size comes from the remote config key app_LoadMorePageSize, defaulting to 60, and
        // the long is narrowed to int.
        int pageSize = ((int) rcb.getLong(rcb.createSimpleKey("app_LoadMorePageSize"), 60L));
        // Local copy of the page number placed in the URL; updateTagContent later overwrites the
        // field itself.
        int pageNum = this.pageNum;
        GalleryTagContentCallback callback = new GalleryTagContentCallback(this, view, reset);
        // The URL is the server's pictures URL plus a "feeds" path segment and the server's common
        // query parameters, followed by page_size and page_num, for example
        // page_size=60&page_num=3.
        Uri.Builder uriBuilder = Uri.parse(server.getPicturesUrl()).buildUpon().appendPath("feeds");
        server.appendCommonQuery(uriBuilder);
        OkHttpClient client = server.httpClient;
        Request.Builder builder = new Request.Builder();
        builder.url(uriBuilder
                .appendQueryParameter("page_size", pageSize + "")
                .appendQueryParameter("page_num", pageNum + "").build().toString());

        // The call is stored after it is enqueued, so a later setEnabled can cancel it.
        preCall = client.newCall(builder.build());
        preCall.enqueue(callback);
        call = preCall;
    }

    @Override
    public void refresh() {
        MainView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        showCachedArts(view, context);
        GalleryDataManager galleryData = GalleryDataManager.getInstance(context);
        // A missing timestamp reads as 0 and is never inside the window, so the first refresh
        // always loads. A timestamp later than now also counts as expired, because the now >
        // refreshedTime test fails.
        long refreshedTime = galleryData.configProxy.getLong(galleryData.context, "RefreshedTimeStamp", 0L);
        long now = System.currentTimeMillis();
        boolean valid;
        // the last refresh stays valid for one day
        if (now > refreshedTime && now - refreshedTime < 86400000L) {
            GalleryDataManager.logger.info("Last refresh time is within cache period, no need to do refresh.");
            valid = true;
        } else {
            valid = false;
        }
        if (!valid) {
            GalleryDataManager.getInstance(context)
                    .load(new GalleryPictureTagsCallback(this, view));
        }
    }

    /**
     * Each time the home tab starts, the feeds are fetched when their cache is missing or stale.
     */
    @Override
    public void onStart() {
        loadArtsIfNeeded();
    }

    /**
     * Decides whether to restart paging before calling setEnabled. Paging restarts when no total
     * is known yet (totalPages below 1) or when the feeds cache is stale, and a stale cache also
     * makes the view show its empty state.
     */
    public void loadArtsIfNeeded() {
        MainView view = getView();
        if (view == null) {
            return;
        }
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        boolean reset = false;
        boolean temps;
        File dir = StoragePaths.getTagSubDir(context, "feeds");
        // File.lastModified returns 0 for a missing directory, so its formatted date differs from
        // today's; the exists check covers that case as well.
        boolean sameDay = AppUtils.formatDate(System.currentTimeMillis())
                .equals(AppUtils.formatDate(dir.lastModified()));
        // the cache is stale when it is missing or not from today
        temps = (!sameDay || !dir.exists());
        if (totalPages < 1 || (temps)) {
            reset = true;
        }
        if (temps) {
            view.showEmpty();
        }
        setEnabled(reset);
    }

    /**
     * Groups the cached art list, in order, into ArtPairItems of two: 5 arts give 3 items holding
     * 2, 2 and 1. Null entries are left out of their pair, and an empty list returns without
     * touching the view.
     */
    public final void showCachedArts(MainView view, Context context) {
        List<ArtPreview> cached = GalleryDataManager.getInstance(context).getArtList();
        if (cached.isEmpty()) {
            return;
        }
        List<HorizontalArtAdapter.ArtPairItem> artPairItemList = new ArrayList<>();
        int listSize = cached.size();
        int i = 0;
        while (i < listSize) {
            ArtPreview onlineArt1 = cached.get(i);
            ArtPreview onlineArt2;
            if (i + 1 < listSize) {
                onlineArt2 = cached.get(i + 1);
            } else {
                onlineArt2 = null;
            }
            List<ArtPreview> onlineArtList = new ArrayList<>();
            if (onlineArt1 != null) {
                onlineArtList.add(onlineArt1);
            }
            if (onlineArt2 != null) {
                onlineArtList.add(onlineArt2);
            }
            HorizontalArtAdapter.ArtPairItem pairItem = new HorizontalArtAdapter.ArtPairItem(onlineArtList);
            artPairItemList.add(pairItem);

            i += 2;
        }
        view.showFolderGroups(artPairItemList);
    }

    /**
     * Merges one page of feed JSON into the local feeds file and advances the presenter's paging.
     * An empty response only posts view.refresh(). Otherwise the stored file is parsed, emptied
     * when isRefresh is set and extended with the new page's items. Non-empty base and cover URLs
     * replace the stored ones, while the paging fields always follow the server. The result is
     * written back, and loadFeeds is posted to the main thread.
     */
    public static void updateTagContent(GalleryNewPresenter presenter, String json, boolean isRefresh) {
        MainView view = presenter.getView();
        if (view == null) {
            return;
        }
        Context context = null;
        context = view.getContext();
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(json)) {
            logger.warn("requestTagContent ===> TextUtils.isEmpty(json)");
            presenter.post(new Runnable() {
                @Override
                public void run() {
                    if (view == null) {
                        return;
                    }
                    view.refresh();
                }
            });
            return;
        }
        Context finalContext = context;
        BufferedWriter bfw;
        File file = new File(StoragePaths.getTagDir(context), "feeds");
        bfw = null;
        TagContentInfo ownedInfo = null;
        try {
            ownedInfo = GsonHelper.getInstance().fromJson(ResourceParser.readFileText(file), TagContentInfo.class);
        } catch (JsonSyntaxException e) {
            logger.error("updateTagContentFile parser local json error: " + e.getMessage());
            // The malformed file is deleted; ownedInfo stays null and is replaced below by an
            // empty TagContentInfo.
            if (file.exists()) {
                boolean state = file.delete();
                logger.info("updateTagContentFile ===> result: " + state);
            }
        }
        if (ownedInfo == null) {
            ownedInfo = new TagContentInfo();
        }
        List<PictureItemInfo> piiList = ownedInfo.getPictureItemInfoList();
        if (piiList == null) {
            piiList = new ArrayList<>();
            ownedInfo.setPictureItemInfoList(piiList);
        }
        // isRefresh drops the stored items, so the incoming page replaces the list instead of
        // being appended after older pages.
        if (isRefresh) {
            piiList.clear();
        }
        json = json.trim();
        TagContentInfo newInfo = null;
        // Leading U+FEFF characters are removed after trimming, because String.trim only strips
        // characters up to U+0020.
        String netJson = presenter.stripBom(json);
        try {
            newInfo = GsonHelper.getInstance().fromJson(netJson, TagContentInfo.class);
        } catch (JsonSyntaxException e) {
            logger.error("updateTagContentFile parser http json error: " + e.getMessage());
        }
        // A response that fails to parse leaves newInfo null. The stored data and the paging
        // fields then stay unchanged, but the file is still rewritten and loadFeeds is still
        // posted.
        if (newInfo != null) {
            if (!TextUtils.isEmpty(newInfo.getResourceBaseUrl())) {
                ownedInfo.setResourceBaseUrl(newInfo.getResourceBaseUrl());
            }
            if (!TextUtils.isEmpty(newInfo.getTagCoverImageUrl())) {
                ownedInfo.setTagCoverImageUrl(newInfo.getTagCoverImageUrl());
            }
            ownedInfo.setTotalPages(newInfo.getTotalPages());
            ownedInfo.setPageSize(newInfo.getPageSize());
            ownedInfo.setPageNum(newInfo.getPageNum());
            // The next request is for the page after the one just received: a response with
            // pageNum 2 sets pageNum to 3.
            presenter.pageNum = ownedInfo.getPageNum() + 1;
            presenter.totalPages = ownedInfo.getTotalPages();

            if (newInfo.getPictureItemInfoList() != null) {
                ownedInfo.getPictureItemInfoList().addAll(newInfo.getPictureItemInfoList());
            }
        }
        json = GsonHelper.getInstance().toJson(ownedInfo);
        if (TextUtils.isEmpty(json)) {
            logger.warn("updateTagContentFile ===> TextUtils.isEmpty(ownedInfo)");
            presenter.post(new Runnable() {
                @Override
                public void run() {
                    if (view == null) {
                        return;
                    }
                    view.refresh();
                }
            });
            return;
        }
        try {
            // FileOutputStream truncates the file, so it ends up holding only the merged JSON,
            // written in the platform default charset.
            bfw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            bfw.write(json);
            bfw.flush();
        } catch (IOException e) {
            logger.error("updateTagContentFile ===> " + e.getMessage());
            presenter.post(new Runnable() {
                @Override
                public void run() {
                    if (view == null) {
                        return;
                    }
                    view.refresh();
                }
            });
        } finally {
            try {
                if (bfw != null) {
                    bfw.close();
                }
            } catch (IOException e) {
                logger.error("requestTagContent ===> " + e.getMessage());
            }
        }
        // Posted even when the write failed, and in that case it follows the view.refresh() posted
        // in the catch block.
        presenter.post(new Runnable() {
            @Override
            public void run() {
                presenter.loadFeeds(finalContext);
            }
        });
    }

    public final String stripBom(String in) {
        if (in.startsWith("\uFEFF")) {
            return stripBom(in.substring(1));
        }
        return in;
    }

    /**
     * Static form of post; both forms drop the Runnable only when the handler is null.
     */
    public static void postToHandler(GalleryNewPresenter presenter, Runnable runnable) {
        Handler handler = presenter.handler;
        if (handler != null) {
            handler.post(runnable);
        }
    }

    public final void post(Runnable runnable) {
        if (handler == null) {
            return;
        }
        handler.post(runnable);
    }

    /**
     * Bound to the main looper, so Runnables posted through it run on the UI thread whichever
     * thread posts them.
     */
    private static class MainLooperHandler extends Handler {
        public MainLooperHandler() {
            super(Looper.getMainLooper());
        }
    }
}
