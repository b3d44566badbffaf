/*
 * Builds the daily-picture endpoint URLs on top of the shared PictureServer singleton, and passes
 * reward-video and dislike reports on to it. Each URL is the server's pictures base, plus one path
 * segment, plus the common query parameters that PictureServer.appendCommonQuery adds.
 */
package app.picture.server;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DailyPictureApi {
  public static volatile DailyPictureApi instance;

  public PictureServer api;
  public final ExecutorService executor = Executors.newSingleThreadExecutor();

  /**
   * Double-checked lazy creation: the volatile field makes the finished instance visible to other
   * threads, and only the first caller's context is used.
   */
  public static DailyPictureApi getInstance(Context context) {
    if (instance == null) {
      synchronized (DailyPictureApi.class) {
        if (instance == null) instance = new DailyPictureApi(context);
      }
    }

    return instance;
  }

  public DailyPictureApi(Context context) {
    api = PictureServer.getInstance(context);
  }

  public String getDailyUrl() {
    String baseUrl = api.getPicturesUrl();
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("daily");
    api.appendCommonQuery(builder);
    return builder.build().toString();
  }

  public String getDailyRecommendUrl() {
    String baseUrl = api.getPicturesUrl();
    Uri.Builder builder = Uri.parse(baseUrl).buildUpon();
    builder.appendPath("daily_recommend");
    api.appendCommonQuery(builder);
    // Only the recommend URL carries this flag, and it is appended after the common query, giving
    // for example ".../v2/pictures/daily_recommend?support_level=1&...&exclude_today=true".
    builder.appendQueryParameter("exclude_today", String.valueOf(true));
    return builder.build().toString();
  }

  public void reportRewardVideo(String itemId, String adName, String openFrom) {
    api.postPaintViewRewardAds(itemId, adName, "reward_video", openFrom);
  }

  public void dislikePic(String reason, String itemId) {
    if (api != null) api.dislikePic(reason, itemId);
  }
}
