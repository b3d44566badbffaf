/*
 * Handles the HTTP reply to the challenge list request: it saves the body into the target file and
 * then, on the main thread, has the manager parse the list and passes it to onSuccess. A network
 * error, missing body, non-200 status, undeletable old file or failed write all report R.string.f4
 * or the exception message through onFailure. The callback is called without a null check, so it
 * must not be null.
 */
package app.challenge.net;

import android.content.Context;

import app.media.util.DownloadUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ChallengeListCallback implements Callback {
    public final ChallengeManager manager;
    public final ChallengeManager.ListCallback callback;
    public final Context context;
    public final File targetFile;

    public ChallengeListCallback(ChallengeManager manager, ChallengeManager.ListCallback listCallback, Context context, File file) {
        this.manager = manager;
        this.callback = listCallback;
        this.context = context;
        this.targetFile = file;
    }

    @Override
    public void onFailure(Call call, IOException iOException) {
        ChallengeManager.LOG.error("requestChallengeList ===> " + iOException.getMessage());
        // Falls back to R.string.f4 when the exception has no message.
        this.manager.postToMain(() -> this.callback.onFailure(iOException.getMessage() == null
                ? this.context.getString(R.string.f4) : iOException.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) {
        ChallengeManager.LOG.info("requestChallengeList ===> onResponse");
        ResponseBody body = response.body();
        // Only status 200 with a body is accepted; a non-null body is closed before reporting
        // failure.
        if (body == null || response.code() != 200) {
            ChallengeManager.LOG.error("requestChallengeList ===> response error");
            if (body != null) {
                body.close();
            }
            this.manager.postToMain(() -> this.callback.onFailure(this.context.getString(R.string.f4)));
        } else if (!this.targetFile.exists() || this.targetFile.delete()) {
            if (!DownloadUtils.writeBodyToFile(body, this.targetFile)) {
                this.manager.postToMain(() -> this.callback.onFailure(this.context.getString(R.string.f4)));
                return;
            }
            // The downloaded list is parsed on the posted runnable
            this.manager.postToMain(() -> this.callback.onSuccess(this.manager.parseChallengeListInfo(this.context)));
        } else {
            ChallengeManager.LOG.error("requestChallengeList ===> targetFile.delete() error");
            // Closed because the body was never consumed.
            body.close();
            this.manager.postToMain(() -> this.callback.onFailure(this.context.getString(R.string.f4)));
        }
    }
}
