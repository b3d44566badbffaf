/*
 * Handles the network reply for the jigsaw group list. A good body replaces the cached jigsaw
 * file, which JigsawManager then reads back and parses on the main thread for the loading
 * callback. Bad status codes, delete errors and write errors all funnel into onFailure, which
 * shows a toast and updates the tag screen's loading state on the main thread. Both paths cast the
 * callback to app.daily.ui.JigsawGroupCallback.
 */
package app.challenge.net;

import android.content.Context;

import app.core.helper.AppUtils;
import app.daily.ui.TagContentFragment;
import app.media.util.DownloadUtils;
import app.media.util.StoragePaths;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class JigsawGroupCallback implements Callback {

    public final JigsawManager jigsawManager;
    public final JigsawManager.JigsawCallback callback;
    public final Context context;
    public final File targetFile;

    public JigsawGroupCallback(JigsawManager jigsawManager, JigsawManager.JigsawCallback callback, Context context, File targetFile) {
        this.jigsawManager = jigsawManager;
        this.callback = callback;
        this.context = context;
        this.targetFile = targetFile;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp calls this on a background thread, so all UI work is posted to the main handler.
        // When the exception has no message, as with the bare IOException created in onResponse,
        // the string resource R.string.f4 is shown instead.
        JigsawManager.logger.error("requestJigsawGroupList ===> " + e.getMessage());
        JigsawManager.postToMainThread(jigsawManager, () -> {
            String message = e.getMessage() == null ? context.getString(R.string.f4) : e.getMessage();
            app.daily.ui.JigsawGroupCallback loadCallback = (app.daily.ui.JigsawGroupCallback) callback;
            AppUtils.showToast(loadCallback.context, message);
            File tagFile = StoragePaths.getTagSubDir(loadCallback.context, TagContentFragment.getTagName(loadCallback.tagOwner));
            if (TagContentFragment.getHandler(loadCallback.tagOwner) != null) {
                // Message 1 goes to the handler only when no cached tag file exists; loading is
                // cleared either way, provided a handler is present.
                if (!tagFile.exists()) {
                    TagContentFragment.getHandler(loadCallback.tagOwner).sendEmptyMessage(1);
                }
                TagContentFragment.setLoading(loadCallback.tagOwner, false);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        JigsawManager.logger.info("requestJigsawGroupList ===> onResponse");
        ResponseBody responseBody = response.body();
        // A non-200 code or a missing body is handed to onFailure, so the UI shows an error and
        // clears loading.
        if (responseBody == null || response.code() != 200) {
            JigsawManager.logger.error("requestJigsawGroupList ===> response error");
            response.close();
            onFailure(call, new IOException());
            return;
        }
        // The old file is removed first. If the delete fails, the stale file is kept, the new
        // body is not written and onFailure runs.
        if (targetFile.exists()) {
            // 删除旧文件
            if (!targetFile.delete()) {
                JigsawManager.logger.error("requestJigsawGroupList ===> targetFile.delete() error");
                response.close();
                onFailure(call, new IOException());
                return;
            }
        }

        // On a write failure onFailure runs; by then any earlier file has already been deleted
        // above.
        if (!DownloadUtils.writeBodyToFile(responseBody, targetFile)) {
            onFailure(call, new IOException());
            return;
        }

        // The result is parsed from the file just written rather than from the body, so it matches
        // what a later cached read of the same file returns.
        JigsawManager.postToMainThread(jigsawManager,
                () -> ((app.daily.ui.JigsawGroupCallback) callback).onJigsawGroupLoaded(jigsawManager.readJigsawGroupInfo(context)));
    }
}
