/*
 * Handles the HTTP reply to a tag content request. Failures and bad replies post message 1 to the
 * fragment's handler. A readable 200 body is passed to the fragment to save, together with the
 * refresh and cache-only flags given at construction.
 */
package app.daily.ui;

import android.content.Context;

import app.core.MainPrefs;
import app.media.util.StoragePaths;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import app.base.text.util.StringUtils;

public class TagContentCallback implements Callback {
    private final Context context;
    private final String tagName;
    private final TagContentFragment owner;
    private final boolean refresh;
    private final boolean cacheOnly;

    public TagContentCallback(TagContentFragment owner, Context context, String tagName, boolean refresh, boolean cacheOnly) {
        this.owner = owner;
        this.context = context;
        this.tagName = tagName;
        this.refresh = refresh;
        this.cacheOnly = cacheOnly;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        StringUtils.logFailure(e, StringUtils.newMessage("requestTagContent ===> "), TagContentFragment.LOG);
        // The failure message is sent only when no cached subdirectory exists for the fragment's
        // current tag. The refresh is finished as unsuccessful in either case, but only while the
        // handler exists.
        File file = StoragePaths.getTagSubDir(context, TagContentFragment.getTagName(owner));
        if (TagContentFragment.getHandler(owner) != null) {
            if (!file.exists()) {
                TagContentFragment.getHandler(owner).sendEmptyMessage(1);
            }
            TagContentFragment.finishRefreshFor(owner, false);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        TagContentFragment.LOG.debug("requestTagContent ===> onResponse");
        ResponseBody body = response.body();
        // Any status other than 200, including other 2xx codes, counts as an error; the body is
        // closed here because it is never read.
        if (body == null || response.code() != 200) {
            TagContentFragment.LOG.warn("requestTagContent ===> response error");
            if (body != null) {
                body.close();
            }
            if (TagContentFragment.getHandler(owner) != null) {
                TagContentFragment.getHandler(owner).sendEmptyMessage(1);
            }
            return;
        }

        String bodyJson;
        try {
            // string() reads the whole body and closes it, so it can be called only once.
            bodyJson = body.string();
        } catch (IOException e) {
            StringUtils.logFailure(e, StringUtils.newMessage("requestTagContent ===> "), TagContentFragment.LOG);
            if (TagContentFragment.getHandler(owner) != null) {
                TagContentFragment.getHandler(owner).sendEmptyMessage(1);
            }
            return;
        }

        TagContentFragment.saveTagContent(owner, bodyJson, tagName, refresh, cacheOnly);

        /*
         * Clear the first-request flag once a tag request has succeeded.
         */
        Context context = owner.getContext();
        // Uses the fragment's current context, not the constructor one, and stops if the fragment
        // is detached, which leaves the first-request flag set.
        if (context == null) {
            return;
        }
        if (TagContentFragment.isFirstRequestPending(owner)){
            MainPrefs.prefs.putBoolean(context, "is_first_time_request_first_tag", false);
        }
    }
}
