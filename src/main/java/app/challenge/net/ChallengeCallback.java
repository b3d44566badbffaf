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

import k.O;
import k.Q;
import k.f_2;
import k.g_2;

import m.b.a.d_2;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The detail callback may be null. The response is then still saved and parsed, and d_2.a().b
 * receives a new ConfigHolder instead of a callback.
 */
public class ChallengeCallback implements g_2 {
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
    public void onFailure(f_2 call, IOException iOException) {
        ChallengeManager.LOG.error("requestChallenge ===> " + iOException.getMessage());
        ChallengeManager.postToMain(this.manager, () -> {
            // With no callback the failure is dropped, though still logged.
            if (this.callback != null) {
                String message = iOException.getMessage() == null ? this.context.getString(R.string.f4) : iOException.getMessage();
                ((ChallengeDetailCallback) this.callback).onRequestFailed(message);
            }
        });
    }

    @Override
    public void onResponse(f_2 call, O response) {
        ChallengeManager.LOG.info("requestChallenge ===> onResponse");
        Q body = response.g;
        if (body == null || response.c != 200) {
            ChallengeManager.LOG.error("requestCheckCursorAction ===> response error");
            ChallengeManager.postToMain(this.manager, this::postFailure);
        } else if (!this.targetFile.exists() || this.targetFile.delete()) {
            DownloadUtils.writeBodyToFile(body, this.targetFile);
            // Parsed on this thread, unlike the list request, which parses inside the posted
            // runnable.
            ChallengeItemInfo parseChallengeDetail = this.manager.parseChallengeDetail(this.context, this.challengeId);
            ChallengeManager.DetailCallback detailCallback = this.callback;
            // Without a callback, sessions are merged here and only their count is logged. A null
            // parse result skips the merge.
            if (detailCallback == null) {
                if (parseChallengeDetail != null) {
                    List<LocalChallengeSessionInfo> sessionList = this.manager.mergeSessionList(this.context, parseChallengeDetail.getChallenge_id(), parseChallengeDetail.getSession_items());
                    ChallengeManager.LOG.info("requestChallenge ===> list: " + sessionList.size());
                }
                d_2.a().b(new ConfigHolder());
                return;
            }
            // The parsed detail, which may be null, is delivered through the posted runnable.
            ChallengeManager.postToMain(this.manager, new ChallengeRunnable(detailCallback, parseChallengeDetail));
        } else {
            ChallengeManager.LOG.error("requestChallenge ===> targetFile.delete() error");
            ChallengeManager.postToMain(this.manager, this::postFailure);
        }
    }

    /**
     * Shared failure path. The callback must be a ChallengeDetailCallback, or the cast throws.
     */
    private void postFailure() {
        if (this.callback != null) {
            String string = this.context.getString(R.string.f4);
            ((ChallengeDetailCallback) this.callback).onRequestFailed(string);
        }
    }
}
