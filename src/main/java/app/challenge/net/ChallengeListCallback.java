package app.challenge.net;

import android.content.Context;

import app.media.util.DownloadUtils;

import java.io.File;
import java.io.IOException;

import k.O;
import k.Q;
import k.f_2;
import k.g_2;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ChallengeListCallback implements g_2 {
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
    public void onFailure(f_2 call, IOException iOException) {
        ChallengeManager.LOG.error("requestChallengeList ===> " + iOException.getMessage());
        // A null exception message falls back to the generic f4 string.
        ChallengeManager.postToMain(this.manager, () -> this.callback.onFailure(iOException.getMessage() == null
                ? this.context.getString(R.string.f4) : iOException.getMessage()));
    }

    @Override
    public void onResponse(f_2 call, O response) {
        ChallengeManager.LOG.info("requestChallengeList ===> onResponse");
        Q body = response.g;
        // A missing body or any status other than 200 counts as failure.
        if (body == null || response.c != 200) {
            ChallengeManager.LOG.error("requestChallengeList ===> response error");
            ChallengeManager.postToMain(this.manager, () -> this.callback.onFailure(this.context.getString(R.string.f4)));
        } else if (!this.targetFile.exists() || this.targetFile.delete()) {
            // Written before posting, so the posted parse reads the new file.
            DownloadUtils.writeBodyToFile(body, this.targetFile);
            // The downloaded list is parsed on the posted runnable
            ChallengeManager.postToMain(this.manager, () -> this.callback.onSuccess(this.manager.parseChallengeListInfo(this.context)));
        } else {
            ChallengeManager.LOG.error("requestChallengeList ===> targetFile.delete() error");
            ChallengeManager.postToMain(this.manager, () -> this.callback.onFailure(this.context.getString(R.string.f4)));
        }
    }
}
