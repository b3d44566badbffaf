/*
 * Fetches the server time and keeps the last two fetched values in preferences, shifting the
 * previous "current" value into "last" before writing the new one. It then compares the two stored
 * values, and the supplied callback runs only for a pro user whose two fetches fall on different
 * days. A null response is logged and an IOException printed, and in both cases the callback is
 * not run.
 */
package app.picture.server;

import android.content.Context;

import app.billing.ProStatus;
import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.core2.Logger;

import java.io.IOException;

import org.json.JSONObject;

public class ServerTimeRunnable implements Runnable {
    public final PictureServer client;
    public final Runnable callback;

    public ServerTimeRunnable(PictureServer client, Runnable callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject resultJson = PictureServer.fetchJsonFor(client, PictureServer.getBaseUrl(PictureServer.getAppContext(client)) + "/v2/pictures/time");
            if (resultJson != null) {
                // The server sends seconds, and they are stored as milliseconds. For example,
                // 1700000000 becomes 1700000000000. A missing key gives 0.
                long serverTimeMillis = resultJson.optLong("server_time") * 1000;
                Context appContext = PictureServer.getAppContext(client);
                long currentObtainServerTime = MainPrefs.getCurrentObtainServerTime(appContext);
                Context appContext1 = PictureServer.getAppContext(client);
                // The old current value must be copied to "last" before it is overwritten on the
                // next line; reversing the order would make both keys equal and the day check
                // below would always see the same day.
                MainPrefs.prefs.putLong(appContext1, "last_obtain_server_time", currentObtainServerTime);
                Context appContext2 = PictureServer.getAppContext(client);
                MainPrefs.prefs.putLong(appContext2, "current_obtain_server_time", serverTimeMillis);

                boolean proEnabled = ProStatus.getInstance(PictureServer.getAppContext(client)).isPro();
                Context appContext3 = PictureServer.getAppContext(client);
                // Both values are read back from preferences rather than from the locals above, so
                // the comparison uses exactly what was stored.
                long lastObtainServerTime = MainPrefs.prefs.getLong(appContext3, "last_obtain_server_time", 0L);
                Context appContext4 = PictureServer.getAppContext(client);
                long currentObtainServerTime1 = MainPrefs.getCurrentObtainServerTime(appContext4);
                boolean isSameDay = AppUtils.isSameDay(lastObtainServerTime, currentObtainServerTime1);
                // Only pro users trigger the callback, and only once per change of day between
                // consecutive fetches; repeated fetches within one day do nothing more.
                if (proEnabled && !isSameDay) {
                    callback.run();
                }
            } else {
                Logger tag = PictureServer.log;
                tag.error("request result is null!");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
