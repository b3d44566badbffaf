/*
 * Handles the HTTP reply to one challenge detail request: it saves the body into the target file,
 * has the manager parse the detail back, and hands the result to the detail callback on the main
 * thread through postToMain. A network error, missing body, non-200 status, undeletable old file
 * or failed write each end in a failure message posted to the main thread. The write must finish
 * before parseChallengeDetail runs, since that call is given only the context and challenge id,
 * not the body.
 */
package app.challenge.net;

import android.content.Context;

import com.rennonix.paintist.main.model.ChallengeItemInfo;
import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;

import app.data.ConfigHolder;
import app.media.util.DownloadUtils;
import app.presenter.callback.ChallengeDetailCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The detail callback may be null. The response is then still saved and parsed, and EventBus
 * receives a new ConfigHolder instead of a callback.
 */
public class ChallengeCallback implements Callback {
    public final ChallengeManager manager;
    public final ChallengeManager.DetailCallback callback;
    public final Context context;
    public final File targetFile;
    public final String challengeId;

    public ChallengeCallback(ChallengeManager manager, ChallengeManager.DetailCallback detailCallback, Context context, File file, String str) {
        this.manager = manager;
        this.callback = detailCallback;
        this.context = context;
        this.targetFile = file;
        this.challengeId = str;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        // Logged on the OkHttp callback thread; the callback itself runs later on the main thread.
        ChallengeManager.LOG.error("requestChallenge ===> " + iOException.getMessage());
        this.manager.postToMain(() -> {
            if (this.callback != null) {
                // Exceptions may carry no message, so the generic string resource R.string.f4 is
                // used instead.
                String message = iOException.getMessage() == null ? this.context.getString(R.string.f4) : iOException.getMessage();
                ((ChallengeDetailCallback) this.callback).onFailure(message);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        ChallengeManager.LOG.info("requestChallenge ===> onResponse");
        ResponseBody body = response.body();
        // Anything but exactly 200 counts as failure, including other 2xx codes; a non-null body
        // is closed here because it is never read.
        if (body == null || response.code() != 200) {
            ChallengeManager.LOG.error("requestCheckCursorAction ===> response error");
            if (body != null) {
                body.close();
            }
            this.manager.postToMain(this::postFailure);
        } else if (!this.targetFile.exists() || this.targetFile.delete()) {
            if (!DownloadUtils.writeBodyToFile(body, this.targetFile)) {
                this.manager.postToMain(this::postFailure);
                return;
            }
            // Parsing may yield null, which the null-callback branch checks and which
            // ChallengeRunnable is given unchanged.
            ChallengeItemInfo parseChallengeDetail = this.manager.parseChallengeDetail(this.context, this.challengeId);
            ChallengeManager.DetailCallback detailCallback = this.callback;
            if (detailCallback == null) {
                if (parseChallengeDetail != null) {
                    // Without a callback the parsed sessions are merged for this challenge id, and
                    // the merged list is only logged here.
                    List<LocalChallengeSessionInfo> sessionList = this.manager.mergeSessionList(this.context, parseChallengeDetail.getChallenge_id(), parseChallengeDetail.getSession_items());
                    ChallengeManager.LOG.info("requestChallenge ===> list: " + sessionList.size());
                }
                // The event is posted from the network thread, not through postToMain.
                EventBus.getDefault().post(new ConfigHolder());
                return;
            }
            this.manager.postToMain(new ChallengeRunnable(detailCallback, parseChallengeDetail));
        } else {
            ChallengeManager.LOG.error("requestChallenge ===> targetFile.delete() error");
            // The body is closed here because it is never written to the file.
            body.close();
            this.manager.postToMain(this::postFailure);
        }
    }

    /**
     * Runs on the main thread via postToMain; the null check matters because the callback is
     * optional.
     */
    private void postFailure() {
        if (this.callback != null) {
            String string = this.context.getString(R.string.f4);
            ((ChallengeDetailCallback) this.callback).onFailure(string);
        }
    }
}
