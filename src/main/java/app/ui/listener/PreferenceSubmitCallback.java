/*
 * OkHttp callback for submitting personal preferences. A network failure shows the exception
 * message, or a fallback string, and hides the loading view on the UI thread. A response succeeds
 * only with code 200, a non-empty body and a JSON "status" equal to "SUCCESS" ignoring case. On
 * success the activity shows a toast, hides loading and finishes. Each failed check instead ends
 * in showErrorMessage.
 */
package app.ui.listener;

import android.text.TextUtils;

import com.rennonix.paintist.main.ui.activity.PersonalPreferenceActivity;

import app.base.text.util.StringUtils;
import app.core.helper.AppUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class PreferenceSubmitCallback implements Callback {
    public final PersonalPreferenceActivity activity;


    public PreferenceSubmitCallback(PersonalPreferenceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // OkHttp delivers this callback off the main thread, so the toast and the loading change
        // are posted to the UI thread.
        activity.runOnUiThread(() -> {
            // A null exception message falls back to the R.string.i9 text.
            PersonalPreferenceActivity.showToast(activity, e.getMessage() == null
                    ? activity.getString(R.string.i9) : e.getMessage());
            PersonalPreferenceActivity.setLoadingVisible(activity, false);
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        ResponseBody responseBody = response.body();
        // Only code 200 counts; for example, 201 or 204 takes this error path even when a body is
        // present.
        if ((responseBody == null) || response.code() != 200) {
            PersonalPreferenceActivity.LOG.warn("requestCheckCursorAction ===> response error");
            // The body is closed before returning so its connection is released; the other paths
            // rely on string() to close it.
            if (responseBody != null) responseBody.close();
            PersonalPreferenceActivity.showErrorMessage(activity, R.string.i9);
            return;
        }

        try {
            // string() reads the whole body into memory and closes it.
            String responseBodyString = responseBody.string();
            if (TextUtils.isEmpty(responseBodyString)) {
                PersonalPreferenceActivity.showErrorMessage(activity, R.string.f4);
                return;
            }

            final JSONObject object = new JSONObject(responseBodyString);
            // getString throws JSONException when the key is missing, which lands in the catch
            // below with the f4 message.
            String status = object.getString("status");

            if (TextUtils.isEmpty(status)) {
                PersonalPreferenceActivity.showErrorMessage(activity, R.string.f4);
                return;
            }

            // The check ignores case: "success" and "Success" both pass, while any other value,
            // such as "FAILED", shows the f4 error.
            if (!"SUCCESS".equals(status.toUpperCase())) {
                PersonalPreferenceActivity.showErrorMessage(activity, R.string.f4);
                return;
            }

            // Only this success path finishes the activity; every error path leaves it open.
            activity.runOnUiThread(() -> {
                AppUtils.showToast(activity, activity.getString(R.string.ks));
                PersonalPreferenceActivity.setLoadingVisible(activity, false);
                activity.finish();
            });

        } catch (IOException | JSONException ex) {
            // Read and parse errors are logged and reported with the same f4 message as a bad
            // status.
            PersonalPreferenceActivity.LOG.warn(StringUtils.newBuilder("requestSubmitPreference ===> ")
                    .append(ex.getMessage())
                    .toString());
            PersonalPreferenceActivity.showErrorMessage(activity, R.string.f4);
        }

    }

}
