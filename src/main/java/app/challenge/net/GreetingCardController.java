/*
 * Loads, caches and merges greeting card data for the fixed "christmas" card type.
 * fetchGreetingCard serves the downloaded file when it was written today. Otherwise it requests
 * the file through PictureServer, and GreetingCardDownloadCallback writes it and reports back via
 * postToMainThread. buildLocalItems merges the server groups into per-user progress stored as JSON
 * in UserProfilePrefs and returns one card type's items; updateLocalItem reads and rewrites a
 * single item in that stored JSON. openGreetingCard sends a tapped item either to the finished-art
 * dialog or to the coloring screen.
 */
package app.challenge.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import app.core2.Logger;
import app.core2.analytics.Analytics;
import app.framework.common.util.NetworkUtils;
import app.core.UserProfilePrefs;
import app.core.helper.AppUtils;
import app.picture.server.PictureServer;
import app.ui.adapter.PictureListAdapter;
import app.ui.dialog.FinishArtFragment;
import app.media.util.GsonHelper;
import app.media.util.ResourceParser;
import app.media.util.StoragePaths;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.GreetingCardGroupItemInfo;
import com.rennonix.paintist.main.model.GreetingCardInfo;
import com.rennonix.paintist.main.model.LocalGreetingCardGroupItemInfo;
import com.rennonix.paintist.main.model.LocalGreetingCardInfo;
import com.rennonix.paintist.main.model.LocalGreetingCardItemInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class GreetingCardController {

    public static final Logger logger = Logger.create(GreetingCardController.class);

    /**
     * Created on first use by postToMainThread. It is bound to the main looper, so posted
     * callbacks run on the UI thread whichever thread posts them.
     */
    public MainThreadHandler mainHandler;

    public static GreetingCardController getInstance() {
        return GreetingCardHolder.instance;
    }

    private GreetingCardController() {
    }

    public Call fetchGreetingCard(Context context, GreetingCardCallback callback) {
        // fetch only one greeting card server data per day
        File targetFile = StoragePaths.getGreetingCardFile(context, "christmas");
        String targetDate = targetFile.exists() ? AppUtils.formatDate(targetFile.lastModified()) : "0"; // "0" not same as now
        // On a same-day hit the parse result is posted, so onLoaded arrives after this method has
        // returned null. That info is null if the cached file is empty or unreadable.
        if (AppUtils.formatDate(System.currentTimeMillis()).equals(targetDate)) { // only load one greeting card config per day
            postToMainThread(() -> callback.onLoaded(parseGreetingCard(context, "christmas")));
            return null;
        }

        // The offline failure is reported synchronously on the calling thread, unlike the other
        // outcomes, and no Call is returned.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            callback.onFailure(context.getString(R.string.ot));
            return null;
        }

        PictureServer pictureServer = PictureServer.getInstance(context);
        // The returned Call lets the caller cancel the request; a null return from this method
        // means no request was made.
        return pictureServer.fetchGreetingCards("christmas", new GreetingCardDownloadCallback(this, callback, context, targetFile));
    }

    /**
     * Visible items open FinishArtFragment as a finished piece; other items start
     * ColorFillActivity to keep coloring.
     */
    public void openGreetingCard(FragmentActivity activity, PictureListAdapter.PictureItem item) {
        if (activity == null) {
            return;
        }
        Analytics.getInstance().logEvent("greeting_card_click_color_fill", null);
        if (item.visible) {
            // The tag check stops a second tap from stacking another dialog while the first one is
            // still attached.
            if (activity.getSupportFragmentManager().findFragmentByTag("FinishArtShowDialogFragment") != null) {
                return;
            }

            FinishArtFragment finishArtFragment = FinishArtFragment.newInstance("source_from_finished_item", item.info,
                    new Pair<>(0, 0), "greeting_card");
            if (finishArtFragment.isDialogShowing()) {
                return;
            }
            finishArtFragment.show(activity, "FinishArtShowDialogFragment");
        } else {
            ColorFillActivity.start(activity, item.info, false, "greeting_card");
        }
    }

    /**
     * Merges the server groups into the stored local progress, saves it, and returns the item list
     * of the first local group whose card type equals typeName, or a new empty list. Groups are
     * matched by group id and take the server's card type; items are matched by picture id, so
     * local fields such as hasCompleted survive a refresh. Groups the server no longer sends are
     * kept, while items it no longer sends are removed. typeName must be non-null.
     */
    public List<LocalGreetingCardItemInfo> buildLocalItems(Context context, GreetingCardInfo greetingCardInfo, String typeName) {
        String content = UserProfilePrefs.getLocalGreetingCard(context);
        // Empty stored JSON, or a null parse result, starts from an empty LocalGreetingCardInfo,
        // so every server item is added as new and not completed.
        LocalGreetingCardInfo localInfo = (!TextUtils.isEmpty(content)) ? GsonHelper.getInstance().fromJson(content, LocalGreetingCardInfo.class) : null;
        if (localInfo == null) {
            localInfo = new LocalGreetingCardInfo();
        }
        List<LocalGreetingCardGroupItemInfo> localGroupList = localInfo.getGroupItemInfoList();
        if (localGroupList == null) {
            localGroupList = new ArrayList<>();
            localInfo.setGroupItemInfoList(localGroupList);
        }

        // group
        List<GreetingCardGroupItemInfo> remoteGroupList = greetingCardInfo.getItem_groups();
        if (remoteGroupList != null) {
            for (GreetingCardGroupItemInfo groupItem : remoteGroupList) {
                if (groupItem == null || TextUtils.isEmpty(groupItem.getGroup_id())) {
                    continue;
                }
                LocalGreetingCardGroupItemInfo localGroupItem = null;
                for (LocalGreetingCardGroupItemInfo tmpLocalGroupInfo : localGroupList) {
                    if (tmpLocalGroupInfo != null && groupItem.getGroup_id().equals(tmpLocalGroupInfo.getId())) {
                        localGroupItem = tmpLocalGroupInfo;
                        // An existing group keeps its items but takes the server's current card
                        // type, so a group can move between types.
                        localGroupItem.setCardType(groupItem.getCard_type());
                        break;
                    }
                }
                if (localGroupItem == null) {
                    localGroupItem = new LocalGreetingCardGroupItemInfo();
                    localGroupItem.setId(groupItem.getGroup_id());
                    localGroupItem.setCardType(groupItem.getCard_type());
                    localGroupList.add(localGroupItem);
                }

                // item
                List<LocalGreetingCardItemInfo> localItemInfoList = localGroupItem.getItemInfoList();
                if (localItemInfoList == null) {
                    localItemInfoList = new ArrayList<>();
                    localGroupItem.setItemInfoList(localItemInfoList);
                }

                List<PictureItemInfo> remoteItemList = groupItem.getGroup_items();
                if (remoteItemList == null) {
                    remoteItemList = new ArrayList<>();
                }
                // i is the item's position in the server list; it is used below to insert new
                // items close to their server order.
                for (int i = 0, len = remoteItemList.size(); i < len; i++) {
                    PictureItemInfo remotePictureItem = remoteItemList.get(i);
                    if (remotePictureItem == null || TextUtils.isEmpty(remotePictureItem.getId())) {
                        continue;
                    }
                    boolean flagExisted = false;
                    // Every local entry with the same picture id counts as a match, so a picture
                    // already stored is never added a second time.
                    for (LocalGreetingCardItemInfo localTempItem : localItemInfoList) {
                        if (localTempItem == null) {
                            continue;
                        }
                        if (remotePictureItem.getId().equals(localTempItem.getPictureId())) {
                            localTempItem.setPictureId(remotePictureItem.getId());
                            flagExisted = true;
                        }
                    }
                    // if not existed locally, add new one
                    if (!flagExisted) {
                        LocalGreetingCardItemInfo localItem = new LocalGreetingCardItemInfo();
                        localItem.setPictureId(remotePictureItem.getId());
                        localItem.setHasCompleted(false);
                        // min(i, size) keeps the insert index in range. Example: local [A, C] and
                        // server [A, B, C] put B (i = 1) at index 1, giving [A, B, C]. A new item
                        // at i = 5 in a 2-item list is appended at index 2.
                        localItemInfoList.add(Math.min(i, localItemInfoList.size()), localItem);
                    }
                }

                // remove items that not supported anymore
                List<LocalGreetingCardItemInfo> removeItems = new ArrayList<>();
                for (LocalGreetingCardItemInfo localTempItem : localItemInfoList) {
                    if (localTempItem == null || TextUtils.isEmpty(localTempItem.getPictureId())) {
                        continue;
                    }
                    boolean isExisted = false;
                    for (PictureItemInfo remotePictureItem : remoteItemList) {
                        if (remotePictureItem == null || TextUtils.isEmpty(remotePictureItem.getId())) {
                            continue;
                        }
                        if (localTempItem.getPictureId().equals(remotePictureItem.getId())) {
                            isExisted = true;
                            break;
                        }
                    }
                    if (!isExisted) {
                        removeItems.add(localTempItem);
                    }
                }
                localItemInfoList.removeAll(removeItems);
            }
            // Saved only when the server sent a group list. With a null list, the stored progress
            // is left untouched and only read below.
            String json = GsonHelper.getInstance().toJson(localInfo);
            UserProfilePrefs.setLocalGreetingCard(context, TextUtils.isEmpty(json) ? "" : json);
        }

        // The returned list belongs to the freshly parsed localInfo, so changes a caller makes to
        // it are not written back to preferences.
        for (LocalGreetingCardGroupItemInfo tmpLocalInfo : localGroupList) {
            if (tmpLocalInfo == null || TextUtils.isEmpty(tmpLocalInfo.getId()) || !typeName.equals(tmpLocalInfo.getCardType())) {
                continue;
            }
            return tmpLocalInfo.getItemInfoList() == null ? new ArrayList<>() : tmpLocalInfo.getItemInfoList();
        }
        return new ArrayList<>();
    }

    /**
     * Finds the first item with pictureId across all groups. pictureId must be non-null. With a
     * callback, applyUpdate replaces the item and the result is saved. Without one, this is a read-only
     * lookup. Every not-found path calls onNotFound.
     */
    public LocalGreetingCardItemInfo updateLocalItem(Context context, String pictureId, LocalItemCallback callback) {
        // Reads the progress JSON directly under the key local_greeting_card and writes the result
        // back under the same key.
        String content = UserProfilePrefs.prefs.getString(context, "local_greeting_card", "");
        if (TextUtils.isEmpty(content)) {
            logger.debug("getLocalGreetingCardItemInfo ===> TextUtils.isEmpty(json)");
            if (callback != null) {
                callback.onNotFound();
            }
            return null;
        }
        LocalGreetingCardInfo info = GsonHelper.getInstance().fromJson(content, LocalGreetingCardInfo.class);
        if (info == null) {
            logger.debug("getLocalGreetingCardItemInfo ===> info == null");
            if (callback != null) {
                callback.onNotFound();
            }
            return null;
        }
        List<LocalGreetingCardGroupItemInfo> localGroupList = info.getGroupItemInfoList();
        if (localGroupList == null) {
            logger.debug("getLocalGreetingCardItemInfo ===> groupItemInfoList == null");
            if (callback != null) {
                callback.onNotFound();
            }
            return null;
        }
        // After the search, localItemList still points at the list of the group where the match
        // was found, so the set below writes into that group.
        List<LocalGreetingCardItemInfo> localItemList = null;
        LocalGreetingCardItemInfo targetItem = null;
        int index = -1;
        outer:
        for (LocalGreetingCardGroupItemInfo localGroupItem : localGroupList) {
            if (localGroupItem == null) {
                continue;
            }
            localItemList = localGroupItem.getItemInfoList();
            if (localItemList == null) {
                continue;
            }
            for (int i = 0, len = localItemList.size(); i < len; i++) {
                LocalGreetingCardItemInfo tempItem = localItemList.get(i);
                if (tempItem != null && pictureId.equals(tempItem.getPictureId())) {
                    targetItem = tempItem;
                    index = i;
                    break outer;
                }
            }
        }
        if (targetItem == null) {
            if (callback != null) {
                callback.onNotFound();
            }
            return null;
        }
        if (index == -1) {
            if (callback != null) {
                callback.onNotFound();
            }
            return null;
        }
        if (callback != null) {
            targetItem = callback.applyUpdate(targetItem);
            // Whatever applyUpdate returns takes the same position. A null return is stored as a null
            // entry, which the loops here skip.
            localItemList.set(index, targetItem);
            // The whole LocalGreetingCardInfo is serialized again, so all other groups and items
            // are saved back exactly as read.
            String updateInfo = GsonHelper.getInstance().toJson(info);
            updateInfo = TextUtils.isEmpty(updateInfo) ? "" : updateInfo;
            UserProfilePrefs.prefs.putString(context, "local_greeting_card", updateInfo);
        }
        return targetItem;
    }

    /**
     * Returns null when the cached file is missing or empty; otherwise it returns whatever Gson
     * builds from the text. Used both by the same-day cached path and right after a download.
     */
    public final GreetingCardInfo parseGreetingCard(Context context, String typeName) {
        File localFile = StoragePaths.getGreetingCardFile(context, typeName);
        if (!localFile.exists()) {
            logger.error("parseGreetingCardInfo ===> !targetFile.exists()");
            return null;
        }
        String content = ResourceParser.readFileText(localFile);
        if (TextUtils.isEmpty(content)) {
            logger.error("parseGreetingCardInfo ===> TextUtils.isEmpty(json)");
            return null;
        }

        return GsonHelper.getInstance().fromJson(content, GreetingCardInfo.class);
    }

    /**
     * Package-private so GreetingCardDownloadCallback can move results from the network callback's
     * thread onto the main thread.
     */
    void postToMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new MainThreadHandler();
        }
        mainHandler.post(runnable);
    }

    private static class MainThreadHandler extends Handler {

        MainThreadHandler() {
            super(Looper.getMainLooper());
        }

    }

    public interface LocalItemCallback {
        LocalGreetingCardItemInfo applyUpdate(LocalGreetingCardItemInfo item);

        void onNotFound();
    }

    /**
     * Both methods run on the main thread, except the offline onFailure from fetchGreetingCard,
     * which runs on the calling thread.
     */
    public interface GreetingCardCallback {
        void onLoaded(GreetingCardInfo info);

        void onFailure(String message);
    }

    /**
     * Holder class that defers creating the single instance until the first getInstance call.
     */
    private static class GreetingCardHolder {
        private final static GreetingCardController instance = new GreetingCardController();
    }
}
