/*
 * Fetches challenge lists and challenge details, saves each as a cache file, and reuses that file
 * for the rest of the calendar day. Per-challenge session progress is kept as one JSON document in
 * MainPrefs. loadChallengeList and requestChallengeDetail check the cache file's modification date
 * and fall back to the cached copy when offline; otherwise they go to the network, and the parse
 * methods read the files back through Gson. mergeSessionList reconciles server sessions into the
 * stored progress. The find and update methods locate a session by challenge id, session id or
 * picture id, and a change is kept only when the whole document is rewritten through
 * MainPrefs.setLocalChallengeInfo.
 */
package app.challenge.net;

import okhttp3.Call;
import okhttp3.Request;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.rennonix.paintist.main.model.ChallengeItemInfo;
import com.rennonix.paintist.main.model.ChallengeResponseInfo;
import com.rennonix.paintist.main.model.ChallengeSessionInfo;
import com.rennonix.paintist.main.model.LocalChallengeInfo;
import com.rennonix.paintist.main.model.LocalChallengeItemInfo;
import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;

import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.core2.Logger;
import app.framework.common.util.NetworkUtils;
import app.data.ConfigHolder;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;
import app.picture.server.PictureServer;
import app.presenter.callback.ChallengeDetailCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;


import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class ChallengeManager {
    public static final Logger LOG = Logger.getLogger(ChallengeManager.class);
    /**
     * Created lazily on the first postToMain call and bound to the main looper, so posted tasks
     * run on the UI thread whatever thread posts them.
     */
    public MainHandler handler;

    public ChallengeManager() {
    }

    /**
     * Holder idiom: the instance is built when getInstance first touches this class, and JVM class
     * initialization runs that creation once.
     */
    private static class InstanceHolder {
        public static final ChallengeManager instance = new ChallengeManager();
    }

    public static ChallengeManager getInstance() {
        return InstanceHolder.instance;
    }

    private static class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }

    public void postToMain(Runnable task) {
        if (handler == null) {
            handler = new MainHandler();
        }
        handler.post(task);
    }

    /**
     * 业务回调接口
     */
    public interface ListCallback {
        void onSuccess(ChallengeResponseInfo data);

        void onFailure(String error);
    }

    public interface DetailCallback {
        void onSuccess(ChallengeItemInfo info);

        void onFailure(String error);
    }

    /**
     * Uses the cached list file when it was written today, or when offline and a cached file
     * exists; the offline case also shows the ot string as a toast. Offline with no file, that
     * string goes to onFailure. In the cached and offline paths the callback runs synchronously on
     * the calling thread and null is returned; only the network path returns a Call, which the
     * caller can keep in order to cancel it.
     */
    public Call loadChallengeList(Context context, final ListCallback callback) {
        Call call = null;
        final File targetFile = StoragePaths.getChallengeListFile(context);
        String lastFetchDateStr;
        boolean isToday;
        // Placeholder compared with today's formatted date when there is no cache file, so a
        // missing file does not count as fresh.
        lastFetchDateStr = "0";
        if (targetFile.exists()) {
            long lastFetchDate = targetFile.lastModified();
            lastFetchDateStr = AppUtils.formatDate(lastFetchDate);
        }
        String currentDateStr = AppUtils.formatDate(System.currentTimeMillis());
        // Freshness follows the calendar date as formatted by AppUtils.formatDate, not the file's
        // age: a file written at 23:59 is stale one minute later, while one written at 00:01 stays
        // fresh all day.
        isToday = currentDateStr.equals(lastFetchDateStr);
        if (isToday) {
            // The parsed data can be null (empty file or a null Gson result), and onSuccess still
            // receives it.
            ChallengeResponseInfo data = parseChallengeListInfo(context);
            callback.onSuccess(data);
        } else {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (targetFile.exists()) {
                    ChallengeResponseInfo data = parseChallengeListInfo(context);
                    callback.onSuccess(data);
                    AppUtils.showToast(context, context.getString(R.string.ot));
                } else {
                    String error = context.getString(R.string.ot);
                    callback.onFailure(error);
                }
                return null;
            }
            // The network response is handed to ChallengeListCallback, which receives this
            // manager, the caller's callback and the cache file.
            ChallengeListCallback listCallback = new ChallengeListCallback(this, callback, context, targetFile);

            call = PictureServer.getInstance(context).fetchChallenges(listCallback);
        }
        return call;
    }

    /**
     * Returns the index of the first session that is not completed, never counting the last
     * session, and returns 0 otherwise. Example: flags [done, open, open] give 1, while [done,
     * done, open] give 0 because the last index is never returned. An empty challenge id, unknown
     * challenge or empty list also gives 0.
     */
    public int getCurrentSessionIndex(Context context, String challengeId) {
        if (TextUtils.isEmpty(challengeId)) {
            return 0;
        }

        List<LocalChallengeSessionInfo> sessionList = getLocalSessionList(context, challengeId);

        if (sessionList.isEmpty()) {
            return 0;
        }

        for (int i = 0, size = sessionList.size(); i < size; i++) {
            LocalChallengeSessionInfo sessionInfo = sessionList.get(i);

            if (sessionInfo != null && !sessionInfo.isHasCompleted() && i != sessionList.size() - 1) {
                return i;
            }
        }
        return 0;
    }


    /**
     * Returns the session list of the stored item whose id equals challengeId. It returns a new
     * empty list when the JSON is empty, parses to null, or has no such item. The list belongs to
     * a freshly parsed object, so editing it changes nothing stored. challengeId must be non-null,
     * since equals is called on it.
     */
    public List<LocalChallengeSessionInfo> getLocalSessionList(Context context, String challengeId) {
        String json = MainPrefs.getLocalChallengeInfo(context);

        if (TextUtils.isEmpty(json)) {
            LOG.info("getLocalChallengeSessionInfo ===> TextUtils.isEmpty(json)");
            return new ArrayList<>();
        }
        LocalChallengeInfo localChallengeInfo = GsonHelper.getInstance().fromJson(json, LocalChallengeInfo.class);
        if (localChallengeInfo == null) {
            LOG.info("getLocalChallengeSessionInfo ===> info == null");
            return new ArrayList<>();
        }

        List<LocalChallengeItemInfo> localChallengeItemInfoList = localChallengeInfo.getItemList();
        if (localChallengeItemInfoList == null) {
            localChallengeItemInfoList = new ArrayList<>();
        }

        LocalChallengeItemInfo localChallengeItemInfo = null;

        for (LocalChallengeItemInfo info : localChallengeItemInfoList) {
            if (info == null) {
                continue;
            }
            if (challengeId.equals(info.getId())) {
                localChallengeItemInfo = info;
                break;
            }
        }
        if (localChallengeItemInfo == null) {
            return new ArrayList<>();
        }

        List<LocalChallengeSessionInfo> sessionInfoList = localChallengeItemInfo.getSessionIdInfoList();
        if (sessionInfoList == null) {
            sessionInfoList = new ArrayList<>();
        }

        return sessionInfoList;
    }


    /**
     * Returns null when the detail file is missing or empty; the Gson result, null included, is
     * returned as is.
     */
    public ChallengeItemInfo parseChallengeDetail(Context context, String challengeId) {
        File targetFile = StoragePaths.getChallengeFile(context, challengeId);
        if (!targetFile.exists()) {
            LOG.warn("parseChallengeDetailInfo ===> !targetFile.exists()");
            return null;
        }
        String json = ResourceParser.readFileText(targetFile);
        if (TextUtils.isEmpty(json)) {
            LOG.warn("parseChallengeDetailInfo ===> TextUtils.isEmpty(json)");
            return null;
        }
        ChallengeItemInfo info = GsonHelper.getInstance().fromJson(json, ChallengeItemInfo.class);
        return info;
    }

    /**
     * Applies the same same-day cache rule as loadChallengeList to one challenge's detail file.
     * With a null resultCallback, a fresh cache only posts a ConfigHolder on the default EventBus
     * and the offline branch does nothing. Otherwise the cached detail, possibly null, goes to
     * onSuccess. The network request is built here and handed to a ChallengeCallback that receives
     * the cache file and challenge id.
     */
    public void requestChallengeDetail(final Context context, final String challengeId, final DetailCallback resultCallback) {
        final File targetFile = StoragePaths.getChallengeFile(context, challengeId);
        String lastFetchDateStr = "0";
        boolean isToday;
        if (targetFile.exists()) {
            long lastFetchDate = targetFile.lastModified();
            lastFetchDateStr = AppUtils.formatDate(lastFetchDate);
        }
        String currentDateStr = AppUtils.formatDate(System.currentTimeMillis());
        isToday = currentDateStr.equals(lastFetchDateStr);
        if (isToday) {
            if (null == resultCallback) {
                ConfigHolder configHolder = new ConfigHolder();
                EventBus.getDefault().post(configHolder);
            } else {
                ChallengeItemInfo info = parseChallengeDetail(context, challengeId);
                ((ChallengeDetailCallback) resultCallback).onSuccess(info);
            }

        } else {

            if (!NetworkUtils.isNetworkAvailable(context)) {
                if (null != resultCallback) {
                    if (targetFile.exists()) {
                        ChallengeItemInfo info = parseChallengeDetail(context, challengeId);
                        ((ChallengeDetailCallback) resultCallback).onSuccess(info);
                        AppUtils.showToast(context, context.getString(R.string.ot));
                    } else {
                        ((ChallengeDetailCallback) resultCallback).
                                onFailure(context.getString(R.string.ot));
                    }
                }
                return;
            }

            final PictureServer server = PictureServer.getInstance(context);

            // 创建回调
            ChallengeCallback callback = new ChallengeCallback(this, resultCallback, context, targetFile, challengeId);

            // 取消之前的请求
            if (server.pendingCall != null) {
                // pendingCall is one field on the shared PictureServer, so starting a detail
                // request cancels whichever request was stored there before; only one is tracked
                // at a time.
                if (!server.pendingCall.isCanceled()) {
                    server.pendingCall.cancel();
                }
                server.pendingCall = null;
            }

            // 构建请求 URL
            String baseUrl = PictureServer.getBaseUrl(server.appContext);
            String fullPath = "/v2/pictures/challenge";

            // appendQueryParameter encodes the id into the query; for id "42" the URL is the base
            // URL followed by /v2/pictures/challenge?challenge_id=42.
            Uri uri = Uri.parse(baseUrl + fullPath)
                    .buildUpon()
                    .appendQueryParameter("challenge_id", challengeId)
                    .build();

            // 构建并发起请求
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(uri.toString());
            // Stored before enqueueing so that the next call to this method can cancel it.
            server.pendingCall = server.httpClient.newCall(requestBuilder.build());
            // OkHttp's enqueue returns at once and invokes the callback later on one of its own
            // worker threads, not on the caller's thread.
            server.pendingCall.enqueue(callback);

        }

    }

    /**
     * Follows the same null rules as parseChallengeDetail, but for the list file;
     * loadChallengeList calls it when it uses the cached or offline copy.
     */
    public ChallengeResponseInfo parseChallengeListInfo(Context context) {
        File targetFile = StoragePaths.getChallengeListFile(context);
        if (!targetFile.exists()) {
            LOG.warn("parseChallengeListInfo ===> !targetFile.exists()");
            return null;
        }
        String json = ResourceParser.readFileText(targetFile);
        if (TextUtils.isEmpty(json)) {
            LOG.warn("parseChallengeListInfo ===> TextUtils.isEmpty(json)");
            return null;
        }
        ChallengeResponseInfo info = GsonHelper.getInstance().fromJson(json, ChallengeResponseInfo.class);
        return info;
    }

    /**
     * Reconciles the server's session list for one challenge into stored progress and returns the
     * resulting local list, creating the document, item and session list if they are absent. If
     * challengeSessionList is null it returns the current list before anything is written, so a
     * newly created item is not saved. Otherwise it adds new sessions, refreshes picture ids,
     * drops sessions the server no longer lists, copies flags from challenge id "10", and writes
     * the whole document back.
     */
    public List<LocalChallengeSessionInfo> mergeSessionList(final Context context, String challengeId, List<ChallengeSessionInfo> challengeSessionList) {
        String json = MainPrefs.getLocalChallengeInfo(context);
        LocalChallengeInfo localChallengeInfo = null;
        if (!TextUtils.isEmpty(json)) {
            localChallengeInfo = GsonHelper.getInstance().fromJson(json, LocalChallengeInfo.class);
        }
        if (localChallengeInfo == null) {
            localChallengeInfo = new LocalChallengeInfo();
        }
        List<LocalChallengeItemInfo> localChallengeItemInfoList = localChallengeInfo.getItemList();
        if (localChallengeItemInfoList == null) {
            localChallengeItemInfoList = new ArrayList<>();
            localChallengeInfo.setItemList(localChallengeItemInfoList);
        }
        LocalChallengeItemInfo localChallengeItemInfo = null;
        for (LocalChallengeItemInfo info : localChallengeItemInfoList) {
            if (info == null) {
                continue;
            }
            if (challengeId.equals(info.getId())) {
                localChallengeItemInfo = info;
                break;
            }
        }
        if (localChallengeItemInfo == null) {
            localChallengeItemInfo = new LocalChallengeItemInfo();
            localChallengeItemInfo.setId(challengeId);
            localChallengeItemInfoList.add(localChallengeItemInfo);
        }
        List<LocalChallengeSessionInfo> sessionInfoList = localChallengeItemInfo.getSessionIdInfoList();
        if (sessionInfoList == null) {
            sessionInfoList = new ArrayList<>();
            localChallengeItemInfo.setSessionIdInfoList(sessionInfoList);
        }
        if (null == challengeSessionList) {
            return sessionInfoList;
        }

        //处理服务器端新增的SessionList
        for (int i = 0, size = challengeSessionList.size(); i < size; i++) {
            ChallengeSessionInfo serverSessionInfo = challengeSessionList.get(i);
            if (null == serverSessionInfo) continue;
            if (TextUtils.isEmpty(serverSessionInfo.getSession_id())) continue;
            boolean hasExit = false;
            for (LocalChallengeSessionInfo localSessionInfo : sessionInfoList) {
                if (null == localSessionInfo) continue;
                // There is no break here, so every local entry with this id gets the new picId.
                if (serverSessionInfo.getSession_id().equals(localSessionInfo.getId())) {
                    PictureItemInfo sessionPictureItemInfo = serverSessionInfo.getSession_pic_item();
                    if (null != sessionPictureItemInfo) {
                        localSessionInfo.setPicId(sessionPictureItemInfo.getId());
                    }
                    hasExit = true;
                }
            }
            if (!hasExit) {
                PictureItemInfo sessionPictureItemInfo = serverSessionInfo.getSession_pic_item();
                if (null != sessionPictureItemInfo) {
                    LocalChallengeSessionInfo localSessionInfo = new LocalChallengeSessionInfo();
                    localSessionInfo.setId(serverSessionInfo.getSession_id());
                    localSessionInfo.setPicId(sessionPictureItemInfo.getId());
                    localSessionInfo.setHasCompleted(false);
                    // Inserts at the server index, clamped to the list end. Example: with local
                    // [a, c] and server [a, b, c], b is missing at i=1 and goes to index 1, giving
                    // [a, b, c]. With an empty local list each new session is appended.
                    sessionInfoList.add(Math.min(i, sessionInfoList.size()), localSessionInfo);
                }
            }
        }


        //刪除服务器端刪除Session后的最新数列
        List<LocalChallengeSessionInfo> removeAllList = new ArrayList<>();
        // Second pass: a local session whose id matches no server session id is marked for
        // removal. Local entries that are null or have an empty id are kept.
        for (LocalChallengeSessionInfo localSessionInfo : sessionInfoList) {
            if (null == localSessionInfo) continue;
            if (TextUtils.isEmpty(localSessionInfo.getId())) continue;
            boolean hasExit = false;
            for (ChallengeSessionInfo serverSessionInfo : challengeSessionList) {
                if (null == serverSessionInfo) continue;
                if (TextUtils.isEmpty(serverSessionInfo.getSession_id())) continue;
                if (localSessionInfo.getId().equals(serverSessionInfo.getSession_id())) {
                    hasExit = true;
                }
            }
            if (!hasExit) {
                removeAllList.add(localSessionInfo);
            }
        }
        // Removals are collected first and applied after the loop, because removing inside the
        // for-each would throw ConcurrentModificationException.
        sessionInfoList.removeAll(removeAllList);

        //兼容老版本的数据数列
        List<LocalChallengeSessionInfo> oldSessionInfoList = getLocalSessionList(context, "10");
        if (!oldSessionInfoList.isEmpty()) {
            boolean needDelFile = false;
            for (LocalChallengeSessionInfo oldChallengeSessionInfo : oldSessionInfoList) {
                if (oldChallengeSessionInfo == null) continue;
                if (TextUtils.isEmpty(oldChallengeSessionInfo.getPicId())) continue;
                for (LocalChallengeSessionInfo localSessionInfo : sessionInfoList) {
                    if (localSessionInfo == null) continue;
                    if (TextUtils.isEmpty(localSessionInfo.getPicId())) continue;
                    if (oldChallengeSessionInfo.getPicId().equals(localSessionInfo.getPicId())) {
                        localSessionInfo.setHasCompleted(oldChallengeSessionInfo.isHasCompleted());
                        localSessionInfo.setHasShownPlot(oldChallengeSessionInfo.isHasShownPlot());
                        localSessionInfo.setHasHidden(oldChallengeSessionInfo.isHasHidden());
                        needDelFile = true;
                        // Only the first matching local session for each stored entry receives the
                        // flags.
                        break;
                    }
                }
            }
            // The item with id "10" is removed from the document being built whenever it had
            // sessions, even if no picId matched.
            Iterator<LocalChallengeItemInfo> itemIterator = localChallengeItemInfoList.iterator();
            while (itemIterator.hasNext()) {
                LocalChallengeItemInfo localChallengeItemInfoTmp = itemIterator.next();
                if (localChallengeItemInfoTmp == null) continue;
                if (TextUtils.isEmpty(localChallengeItemInfoTmp.getId())) continue;
                if ("10".equals(localChallengeItemInfoTmp.getId())) {
                    itemIterator.remove();
                    break;
                }
            }
            // The detail file for id "10" is deleted only when at least one flag was copied; a
            // failed delete is only logged.
            if (needDelFile) {
                File targetFile = StoragePaths.getChallengeFile(context, "10");
                if (targetFile.exists()) {
                    LOG.info("compatOldChallengeInfo ===> handle old file List<LocalChallengeSessionInfo>");
                    boolean isDelSuccess = targetFile.delete();
                    if (!isDelSuccess) {
                        LOG.warn("compatOldChallengeInfo ===> targetFile.delete error");
                    }
                }
            }
        }


        // The document is written back even when nothing changed. A null or empty Gson result is
        // stored as an empty string, which the readers treat as no data.
        String writeJson = GsonHelper.getInstance().toJson(localChallengeInfo);
        if (TextUtils.isEmpty(writeJson)) {
            writeJson = "";
        }
        MainPrefs.setLocalChallengeInfo(context, writeJson);
        return sessionInfoList;
    }

    /**
     * Looks up one session by challenge id and session id in the stored JSON and returns null at
     * each missing level. The result comes from a fresh parse, so changes to it are not saved.
     */
    public LocalChallengeSessionInfo findLocalSession(Context context, String challengeId, String sessionId) {
        String json = MainPrefs.getLocalChallengeInfo(context);
        if (TextUtils.isEmpty(json)) {
            LOG.info("getLocalChallengeSessionInfo ===> TextUtils.isEmpty(json)");
            return null;
        }
        LocalChallengeInfo localChallengeInfo = GsonHelper.getInstance().fromJson(json, LocalChallengeInfo.class);
        if (localChallengeInfo == null) {
            LOG.info("getLocalChallengeSessionInfo ===> info == null");
            return null;
        }
        LocalChallengeItemInfo localChallengeItemInfo = null;
        for (LocalChallengeItemInfo challengeItemInfo : localChallengeInfo.getItemList()) {
            if (challengeItemInfo == null) continue;
            if (challengeId.equals(challengeItemInfo.getId())) {
                localChallengeItemInfo = challengeItemInfo;
                break;
            }
        }
        if (localChallengeItemInfo == null) {
            LOG.info("getLocalChallengeSessionInfo ===> localChallengeItemInfo == null");
            return null;
        }
        List<LocalChallengeSessionInfo> sessionInfoList = localChallengeItemInfo.getSessionIdInfoList();
        if (sessionInfoList == null) {
            LOG.info("getLocalChallengeSessionInfo ===> sessionInfoList == null");
            return null;
        }
        for (LocalChallengeSessionInfo info : sessionInfoList) {
            if (info == null) continue;
            if (sessionId.equals(info.getId())) {
                return info;
            }
        }
        return null;
    }


    /**
     * Finds the session, passes it to updater.applyUpdate, puts the returned object in its place
     * and writes the whole document. Every miss (empty ids, no JSON, no item, no list, no session)
     * calls onNotFound instead and writes nothing. updater must be non-null.
     */
    public void updateLocalSession(Context context, String challengeId, String sessionId, SessionUpdater updater) {
        if (TextUtils.isEmpty(challengeId) || TextUtils.isEmpty(sessionId)) {
            LOG.info("getLocalChallengeSessionInfo ===> TextUtils.isEmpty(challengeId) || TextUtils.isEmpty(sessionId)");
            updater.onNotFound();
            return;
        }
        String json = MainPrefs.getLocalChallengeInfo(context);
        if (TextUtils.isEmpty(json)) {
            LOG.info("getLocalChallengeSessionInfo ===> TextUtils.isEmpty(json)");
            updater.onNotFound();
            return;
        }
        LocalChallengeInfo localChallengeInfo = GsonHelper.getInstance().fromJson(json, LocalChallengeInfo.class);
        if (localChallengeInfo == null) {
            LOG.info("getLocalChallengeSessionInfo ===> info == null");
            updater.onNotFound();
            return;
        }
        LocalChallengeItemInfo localChallengeItemInfo = null;
        for (LocalChallengeItemInfo challengeItemInfo : localChallengeInfo.getItemList()) {
            if (challengeItemInfo == null) continue;
            if (challengeId.equals(challengeItemInfo.getId())) {
                localChallengeItemInfo = challengeItemInfo;
                break;
            }
        }
        if (localChallengeItemInfo == null) {
            LOG.info("getLocalChallengeSessionInfo ===> localChallengeItemInfo == null");
            updater.onNotFound();
            return;
        }
        List<LocalChallengeSessionInfo> sessionInfoList = localChallengeItemInfo.getSessionIdInfoList();
        if (sessionInfoList == null) {
            LOG.info("getLocalChallengeSessionInfo ===> sessionInfoList == null");
            updater.onNotFound();
            return;
        }
        LocalChallengeSessionInfo localChallengeSessionInfo = null;
        int localChallengeSessionInfoIndex = -1;
        // There is no break, so when two entries share sessionId the last one is the one updated.
        for (int i = 0, size = sessionInfoList.size(); i < size; i++) {
            LocalChallengeSessionInfo info = sessionInfoList.get(i);
            if (info == null) continue;
            if (sessionId.equals(info.getId())) {
                localChallengeSessionInfo = info;
                localChallengeSessionInfoIndex = i;
            }
        }
        if (localChallengeSessionInfo == null) {
            updater.onNotFound();
            return;
        }
        if (localChallengeSessionInfoIndex != -1) {
            localChallengeSessionInfo = updater.applyUpdate(localChallengeSessionInfo);
            // set is needed because applyUpdate may return a different object from the one passed
            // in.
            sessionInfoList.set(localChallengeSessionInfoIndex, localChallengeSessionInfo);
            String writeJson = GsonHelper.getInstance().toJson(localChallengeInfo);
            if (TextUtils.isEmpty(writeJson)) {
                writeJson = "";
            }
            MainPrefs.setLocalChallengeInfo(context, writeJson);
        } else {
            updater.onNotFound();
        }
    }


    /**
     * Works like updateLocalSession, but searches every challenge for the first session whose
     * picId matches, stopping at the first hit. Returns the stored and possibly updated session,
     * or null when nothing matched. updater may be null; the found session is then written back
     * unchanged and the document is still saved.
     */
    public LocalChallengeSessionInfo updateLocalSessionByPic(Context context, String picId, SessionUpdater updater) {
        String json = MainPrefs.getLocalChallengeInfo(context);
        if (TextUtils.isEmpty(json)) {
            LOG.info("getLocalChallengeSessionInfo ===> TextUtils.isEmpty(json)");
            if (null != updater) {
                updater.onNotFound();
            }
            return null;
        }
        LocalChallengeInfo localChallengeInfo = GsonHelper.getInstance().fromJson(json, LocalChallengeInfo.class);
        if (localChallengeInfo == null) {
            LOG.info("getLocalChallengeSessionInfo ===> info == null");
            if (null != updater) {
                updater.onNotFound();
            }
            return null;
        }
        List<LocalChallengeItemInfo> localChallengeItemInfoList = localChallengeInfo.getItemList();
        if (localChallengeItemInfoList == null) {
            localChallengeItemInfoList = new ArrayList<>();
        }

        LocalChallengeSessionInfo localChallengeSessionInfo = null;
        List<LocalChallengeSessionInfo> sessionInfoList = null;
        int localChallengeSessionInfoIndex = -1;
        // Leaving through the labelled break keeps sessionInfoList pointing at the list that holds
        // the match, which the set call below relies on.
        A:
        for (LocalChallengeItemInfo challengeItemInfo : localChallengeItemInfoList) {
            if (challengeItemInfo == null) continue;
            sessionInfoList = challengeItemInfo.getSessionIdInfoList();
            if (sessionInfoList == null) {
                LOG.info("getLocalChallengeSessionInfo ===> sessionInfoList == null");
                if (null != updater) {
                    updater.onNotFound();
                }
                continue;
            }
            for (int i = 0, size = sessionInfoList.size(); i < size; i++) {
                LocalChallengeSessionInfo info = sessionInfoList.get(i);
                if (info == null) continue;
                if (picId.equals(info.getPicId())) {
                    localChallengeSessionInfo = info;
                    localChallengeSessionInfoIndex = i;
                    break A;
                }
            }
        }
        if (localChallengeSessionInfo == null) {
            if (null != updater) {
                updater.onNotFound();
            }
            return null;
        }
        if (localChallengeSessionInfoIndex != -1) {
            if (null != updater) {
                localChallengeSessionInfo = updater.applyUpdate(localChallengeSessionInfo);
            }
            sessionInfoList.set(localChallengeSessionInfoIndex, localChallengeSessionInfo);
            String writeJson = GsonHelper.getInstance().toJson(localChallengeInfo);
            if (TextUtils.isEmpty(writeJson)) {
                writeJson = "";
            }
            MainPrefs.setLocalChallengeInfo(context, writeJson);
            return localChallengeSessionInfo;
        } else {
            if (null != updater) {
                updater.onNotFound();
            }
        }
        return null;
    }


    /**
     * Maps picId to its challenge id and session id through stored progress, then reads the cached
     * challenge detail file and returns the server session with that session id. Returns null if
     * the picture is in no stored session, the detail file is missing or unreadable, or the detail
     * lacks that session.
     */
    public ChallengeSessionInfo findChallengeSessionByPicId(Context context, String picId) {
        String json = MainPrefs.getLocalChallengeInfo(context);
        if (TextUtils.isEmpty(json)) {
            LOG.info("getChallengeSessionInfo ===> TextUtils.isEmpty(json)");
            return null;
        }
        LocalChallengeInfo localChallengeInfo = GsonHelper.getInstance().fromJson(json, LocalChallengeInfo.class);
        if (localChallengeInfo == null) {
            LOG.info("getChallengeSessionInfo ===> info == null");
            return null;
        }
        List<LocalChallengeItemInfo> localChallengeItemInfoList = localChallengeInfo.getItemList();

        String challengeId = null;
        String sessionId = null;
        List<LocalChallengeSessionInfo> sessionInfoList = null;
        A:
        for (LocalChallengeItemInfo challengeItemInfo : localChallengeItemInfoList) {
            if (challengeItemInfo == null) continue;
            sessionInfoList = challengeItemInfo.getSessionIdInfoList();
            if (sessionInfoList == null) {
                LOG.info("getChallengeSessionInfo ===> sessionInfoList == null");
                continue;
            }
            for (int i = 0, size = sessionInfoList.size(); i < size; i++) {
                LocalChallengeSessionInfo info = sessionInfoList.get(i);
                if (info == null) continue;
                if (picId.equals(info.getPicId())) {
                    challengeId = challengeItemInfo.getId();
                    sessionId = info.getId();
                    break A;
                }
            }
        }
        if (TextUtils.isEmpty(challengeId) || TextUtils.isEmpty(sessionId)) {
            LOG.info("getChallengeSessionInfo ===> TextUtils.isEmpty(challengeId) || TextUtils.isEmpty(sessionId)");
            return null;
        }

        // Relies on the detail file cached by requestChallengeDetail; without that file this
        // returns null even when progress exists.
        ChallengeItemInfo challengeItemInfo = parseChallengeDetail(context, challengeId);
        if (challengeItemInfo == null) {
            LOG.info("getChallengeSessionInfo ===> challengeItemInfo == null");
            return null;
        }


        for (ChallengeSessionInfo info : challengeItemInfo.getSession_items()) {
            if (info == null) continue;
            if (sessionId.equals(info.getSession_id())) {
                return info;
            }
        }

        return null;
    }


    /**
     * Callback for the update methods: applyUpdate receives the stored session and returns the
     * object to save, and onNotFound is called when the target cannot be located.
     */
    public interface SessionUpdater {
        LocalChallengeSessionInfo applyUpdate(LocalChallengeSessionInfo sessionInfo);

        void onNotFound();
    }
}
