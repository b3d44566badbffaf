/*
 * Handles the network response to the greeting card request. On HTTP 200 with a body, it replaces
 * the cached card file, parses it through the controller and reports the info; any other outcome
 * reports a failure message. Every result is posted to the main thread through
 * GreetingCardController.postToMainThread.
 */
package app.challenge.net;

import android.content.Context;

import app.media.util.DownloadUtils;
import app.base.text.util.StringUtils;

import com.rennonix.paintist.main.model.GreetingCardInfo;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class GreetingCardDownloadCallback implements Callback {
    public final GreetingCardController controller;
    public final GreetingCardController.GreetingCardCallback callback;
    public final Context context;
    public final File targetFile;

    public GreetingCardDownloadCallback(GreetingCardController controller,
                                        GreetingCardController.GreetingCardCallback callback,
                                        Context context,
                                        File targetFile) {
        this.controller = controller;
        this.callback = callback;
        this.context = context;
        this.targetFile = targetFile;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        StringUtils.appendAndLog(e, StringUtils.builder("requestChallenge ===> "), GreetingCardController.logger);
        // Uses the exception message when there is one, otherwise the R.string.f4 text.
        controller.postToMainThread(() -> callback.onFailure(e.getMessage() != null ? e.getMessage() : context.getString(R.string.f4)));
    }

    @Override
    public void onResponse(Call call, Response response) {
        GreetingCardController.logger.debug("requestChallenge ===> onResponse");
        ResponseBody body = response.body();
        if (body != null && response.code() == 200) { // success
            if (targetFile.exists()) {
                // If the old file can't be deleted, the body is closed unread and a failure is
                // reported, leaving the earlier file in place.
                if (!targetFile.delete()) {
                    GreetingCardController.logger.error("requestChallenge ===> targetFile.delete() error");
                    body.close();
                    controller.postToMainThread(() -> callback.onFailure(context.getString(R.string.f4)));
                    return;
                }
            }
            // On success the file's new modification time marks today as fetched, so
            // fetchGreetingCard skips the network for the rest of the day.
            if (!DownloadUtils.writeBodyToFile(body, targetFile)) {
                controller.postToMainThread(() -> callback.onFailure(context.getString(R.string.f4)));
                return;
            }
            // The type is fixed to "christmas", matching the file fetchGreetingCard targets. info
            // can still be null if the text does not parse.
            GreetingCardInfo info = controller.parseGreetingCard(context, "christmas");
            controller.postToMainThread(() -> callback.onLoaded(info));
        } else {
            GreetingCardController.logger.error("requestCheckCursorAction ===> response error");
            // A non-200 response closes any body it carries before the failure is reported.
            if (body != null) {
                body.close();
            }
            controller.postToMainThread(() -> callback.onFailure(context.getString(R.string.f4)));
        }
    }
}
