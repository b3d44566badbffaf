/*
 * Handles the asynchronous OkHttp reply to a cursor check. It reads an integer "cursor_value" and
 * may raise the locally stored open-day count to it. The stored count changes only when the server
 * value is above 1 and the local count is still below 2; otherwise the reply is just logged. Parse
 * and runtime failures are caught inside onResponse, so none of them escape to OkHttp.
 */
package app.picture.server;

import android.content.Context;

import app.challenge.net.DayRangeUtil;
import app.core2.Logger;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class CursorCheckCallback implements Callback {
    public final PictureServer client;

    public CursorCheckCallback(PictureServer client) {
        this.client = client;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Logger tag = PictureServer.log;
        tag.error("requestCheckCursorAction ===> error: " + e.getMessage());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        Logger tag = PictureServer.log;
        tag.info("requestCheckCursorAction ===> onResponse");

        final ResponseBody body = response.body();
        // A missing body or any status other than 200 ends handling here. The response is closed
        // explicitly because the body is never consumed on this path.
        if (body == null || response.code() != 200) {
            Logger tag1 = PictureServer.log;
            tag1.error("requestCheckCursorAction ===> response error");
            response.close();
            return;
        }

        try {
            // body.string() reads the whole body and closes it, so the success path needs no
            // separate close.
            JSONObject resultJson = new JSONObject(body.string());
            // optInt returns 0 when the key is missing or not numeric, which the check below
            // treats the same as a value of 1 or less.
            int latestCursorValue = resultJson.optInt("cursor_value");

            Logger tag1 = PictureServer.log;
            tag1.info("user profile latest cursor value: " + latestCursorValue);
            if (latestCursorValue <= 1) {
                return;
            }
            Context appContext = PictureServer.getAppContext(client);
            // Once the local count has reached 2, the server value is ignored. For example, a
            // cursor of 5 with 3 local open days changes nothing, while a cursor of 5 with 1 local
            // day stores 5.
            if (DayRangeUtil.getOpenDays(appContext) >= 2) {
                return;
            }
            Context appContext1 = PictureServer.getAppContext(client);
            DayRangeUtil.DayRangeInfo dayRangeInfo = DayRangeUtil.loadDayRangeInfo(appContext1);
            // When nothing is saved yet, a fresh info object is created so the first server value
            // can still be recorded.
            if (dayRangeInfo == null) {
                dayRangeInfo = new DayRangeUtil.DayRangeInfo();
            }
            dayRangeInfo.openDays = latestCursorValue;
            DayRangeUtil.saveDayRangeInfo(appContext1, dayRangeInfo);
        } catch (JSONException e) {
            Logger tag1 = PictureServer.log;
            tag1.error("requestCheckCursorAction ===> json error: " + e.getMessage());
        } catch (Exception ex) {
            Logger tag1 = PictureServer.log;
            tag1.error("requestCheckCursorAction ===> fatal error: " + ex.getMessage());
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
    }
}
