/*
 * Static helpers that the app's screens call directly. They hand out the app's Glide request
 * managers, show plain and custom toasts, do local-day arithmetic and date formatting, and map
 * props and honour ids to resources. They also keep per-picture like, favourite and dislike flags
 * in PaintHistoryPrefs, build a picture's file URLs, parse area ids and point lists, and draw
 * drawables into bitmaps. The class holds no state of its own: the flags live only in preferences,
 * keyed by picture id, and the date helpers use the device's default time zone. Many methods are
 * aliases that return what another one returns.
 */
package app.core.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.PictureDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;
import com.rennonix.paintist.main.model.SeedInfo;

import app.core.PaintHistoryPrefs;
import app.media.util.Options;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * App helpers: image requests, toasts, day and date arithmetic, the props icons, the local like
 * state of pictures and small bitmap work.
 */
public class AppUtils {

    // ---------------------------------------------------------------------------------------------
    // Image requests

    public static ImageRequests getHelper(Context context) {
        // The cast holds only when Glide builds its request managers as ImageRequests, which the
        // app's Glide module arranges; the same holds for the other casts to ImageRequests below.
        return (ImageRequests) Glide.with(context);
    }

    /**
     * Same as getForActivity; the overload below that takes a plain Context returns the Glide
     * singleton instead of a request manager.
     */
    public static ImageRequests getHelperForContext(FragmentActivity activity) {
        return getForActivity(activity);
    }

    /**
     * Returns the process-wide Glide instance, not a request manager, so no load can be started
     * from it directly.
     */
    public static Glide getHelperForContext(Context context) {
        return Glide.get(context);
    }

    /**
     * The manager is tied to the activity's lifecycle, so its loads pause and clear with that
     * activity.
     */
    public static ImageRequests getForActivity(FragmentActivity activity) {
        return (ImageRequests) Glide.with(activity);
    }

    public static ImageRequests imageRequestsFor(FragmentActivity activity) {
        return getForActivity(activity);
    }

    /**
     * Tied to the fragment's lifecycle rather than to its activity's.
     */
    public static ImageRequests getForFragment(Fragment fragment) {
        return (ImageRequests) Glide.with(fragment);
    }

    public static ImageRequests withFragment(Fragment fragment) {
        return getForFragment(fragment);
    }

    /**
     * Like the two methods after it, this is an alias of getHelper.
     */
    public static ImageRequests imageRequestsForContext(Context context) {
        return getHelper(context);
    }

    public static ImageRequests imageLoader(Context context) {
        return getHelper(context);
    }

    public static ImageRequests withContext(Context context) {
        return getHelper(context);
    }

    // ---------------------------------------------------------------------------------------------
    // Toasts

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** A toast of the options' icon and message, at their gravity when one is set. */
    public static void showCustomToast(Context context, Options options) {
        Options.OptionsBuilder params = options.params;
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setBackgroundColor(params.enabled ? 0xEEFF7043 : 0xDD333333);
        // This is 12 dp in pixels: at density 2.0 the padding is 24 px and the gap before the
        // text, half of it, is 12 px. The int cast truncates any fraction.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ImageView icon = new ImageView(context);
        icon.setImageResource(params.iconRes);
        layout.addView(icon);
        TextView text = new TextView(context);
        text.setText(params.message);
        text.setTextColor(Color.WHITE);
        // TextView.setTextSize takes scaled pixels, so params.textSize is read as sp.
        text.setTextSize(params.textSize);
        text.setPadding(padding / 2, 0, 0, 0);
        layout.addView(text);

        Toast toast = new Toast(context.getApplicationContext());
        // setView puts the layout built above in place of the toast's standard text view.
        toast.setView(layout);
        toast.setDuration(Toast.LENGTH_SHORT);
        // A gravity of 0 leaves the toast at the system's default place; otherwise params.offset
        // moves it vertically from that gravity.
        if (params.gravity != 0) {
            toast.setGravity(params.gravity, 0, params.offset);
        }
        toast.show();
    }

    // ---------------------------------------------------------------------------------------------
    // Days and dates

    /** The start of the local day that holds the given time. */
    public static long startOfDay(long timeMillis) {
        // Calendar.getInstance uses the default time zone, so the day is the device's local day
        // and follows any change to the zone setting.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        // Clearing the four fields below the date keeps the date and moves to midnight, so
        // 15:42:10.500 becomes 00:00:00.000 of the same day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getStartOfDay(long timeMillis) {
        return startOfDay(timeMillis);
    }

    public static long normalizeTime(long timeMillis) {
        return startOfDay(timeMillis);
    }

    /**
     * True only when both times fall in the same local day: 23:59 and 00:01 of the next day give
     * false, though they are two minutes apart.
     */
    public static boolean isSameDay(long time1, long time2) {
        return startOfDay(time1) == startOfDay(time2);
    }

    public static boolean isToday(long timeMillis) {
        return isSameDay(timeMillis, System.currentTimeMillis());
    }

    /** The local date, as yyyy-MM-dd. */
    public static String formatDate(long timeMillis) {
        // A new SimpleDateFormat on each call means no instance is shared across threads;
        // Locale.US keeps the digits ASCII whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    /** A countdown as HH:mm:ss. */
    public static String formatDuration(long millis) {
        // Negative input is clamped to zero. For 3,725,000 ms there are 3725 s, giving 1 hour, 62
        // % 60 = 2 minutes and 5 seconds, so "01:02:05". Past 99 hours the hour field grows to
        // three digits.
        long seconds = TimeUnit.MILLISECONDS.toSeconds(Math.max(millis, 0));
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /** The month and year of a yyyy-MM-dd publish time, such as "December 2020". */
    public static String formatMonthName(String publishTime) {
        try {
            // Only the leading date is parsed, so "2020-12-05 10:00" parses as well; the month
            // name then comes out in the device's language.
            Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(publishTime);
            return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date);
        } catch (ParseException e) {
            // Text that does not start with a date is returned unchanged instead of failing.
            return publishTime;
        }
    }

    /**
     * Only the path is built; nothing here creates the folder.
     */
    public static File getLogsDir(Context context) {
        return new File(context.getFilesDir(), "logs");
    }

    public static File getEventsDir(Context context) {
        return new File(context.getFilesDir(), "events");
    }

    // ---------------------------------------------------------------------------------------------
    // Props

    public static int getCoinIconRes(String propsId) {
        // Unknown ids give 0, which names no resource. A null id throws NullPointerException, as
        // any switch on a String does.
        switch (propsId) {
            case "gold_coin":
                return R.drawable.z9;
            case "diamond":
                return R.drawable.wp;
            case "tip":
                return R.drawable.x6;
            case "paint_bucket":
                return R.drawable.x2;
            default:
                return 0;
        }
    }

    /**
     * Alias of getCoinIconRes, which covers all four props ids, not only coins.
     */
    public static int getPropIconRes(String propsId) {
        return getCoinIconRes(propsId);
    }

    public static int getPropsIconRes(String propsId) {
        return getCoinIconRes(propsId);
    }

    /** Shows the props' stored count and lets its icon bounce once. */
    public static void animateCount(Context context, View iconView, TextView countView, String propsId) {
        // The count text is set at once; only the icon animates.
        countView.setText(UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(context, propsId));
        // Grows the icon to 120% over 150 ms, then the end action shrinks it back over another 150
        // ms, so one bounce takes 300 ms. A new call made mid-way starts from the current scale.
        iconView.animate().scaleX(1.2f).scaleY(1.2f).setDuration(150)
                .withEndAction(() -> iconView.animate().scaleX(1f).scaleY(1f).setDuration(150));
    }

    /** The description of an honour task, by its id. */
    public static String getTitleForKey(Context context, String taskId) {
        int resId;
        // Only the nine ids below have a text; any other id gives an empty string without touching
        // resources.
        switch (taskId) {
            case "coloring_talent":
                resId = R.string.honor_coloring_talent;
                break;
            case "figure_painter":
                resId = R.string.honor_figure_painter;
                break;
            case "travel_around_the_world":
                resId = R.string.honor_travel_around_the_world;
                break;
            case "kiss_sunshine":
                resId = R.string.honor_kiss_sunshine;
                break;
            case "mandala":
                resId = R.string.honor_mandala;
                break;
            case "time_is_money":
                resId = R.string.honor_time_is_money;
                break;
            case "quite_addictive":
                resId = R.string.honor_quite_addictive;
                break;
            case "come_and_join_us":
                resId = R.string.honor_come_and_join_us;
                break;
            case "loyal_players":
                resId = R.string.honor_loyal_players;
                break;
            default:
                return "";
        }
        return context.getString(resId);
    }

    /**
     * Greedy conversion: each step takes the largest value that still fits, and the subtractive
     * pairs such as 900 and 4 sit in the table, so 1994 becomes M, CM, XC, IV, "MCMXCIV". Zero or
     * a negative number gives an empty string, and 4000 gives "MMMM".
     */
    public static String toRoman(int number) {
        int[] values = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
        String[] numerals = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            for (; number >= values[i]; number -= values[i]) {
                sb.append(numerals[i]);
            }
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------------------------------------
    // Local like state of pictures

    public static boolean isLikedPicture(Context context, String pictureId) {
        // The key is the prefix plus the id, so a null id reads "like_pic_null". A picture that
        // was never stored reads as not liked.
        return PaintHistoryPrefs.prefs.getBoolean(context, "like_pic_" + pictureId, false);
    }

    /**
     * When save is false nothing is written and the call has no effect.
     */
    public static void updateLocalLike(Context context, String pictureId, boolean liked, boolean save) {
        if (save) {
            PaintHistoryPrefs.prefs.putBoolean(context, "like_pic_" + pictureId, liked);
        }
    }

    public static boolean isFavorite(Context context, String pictureId) {
        return PaintHistoryPrefs.prefs.getBoolean(context, "favorite_pic_" + pictureId, false);
    }

    public static void setFavorite(Context context, String pictureId, boolean favorite) {
        PaintHistoryPrefs.prefs.putBoolean(context, "favorite_pic_" + pictureId, favorite);
    }

    public static void setDislike(Context context, String pictureId, boolean dislike) {
        PaintHistoryPrefs.prefs.putBoolean(context, "dislike_pic_" + pictureId, dislike);
    }

    // ---------------------------------------------------------------------------------------------
    // Pictures

    /** A listed picture with the URLs of its files, which lie under the list's base URL. */
    public static ColorFillInfo buildPictureUrl(String resourceBaseUrl, PictureItemInfo info) {
        // With base URL "B" and identifier "p7", the files are "B/p7_draft.png", "B/p7.svg",
        // "B/p7_bottom.png" and "B/p7_color_thumb.png". "B/p7_thumb.gif" is set only when the
        // picture has a GIF; otherwise that URL is null.
        String base = resourceBaseUrl + "/" + info.getResourceIdentifier();
        // Tags are copied into a new list, and a null tag list becomes an empty one, so the result
        // always has its own list.
        return new ColorFillInfo(info.getId(), info.getType(), info.isHot(), info.isNew(), info.isNeedUnlock(),
                info.isHasColorfulThumb(), info.isHasGif(), info.getPublishTime(), info.getResourceIdentifier(),
                base + "_draft.png", base + ".svg", base + "_bottom.png", base + "_color_thumb.png",
                info.isHasGif() ? base + "_thumb.gif" : null,
                info.getTags() == null ? new ArrayList<>() : new ArrayList<>(info.getTags()));
    }

    /**
     * Gives the same result as buildPictureUrl.
     */
    public static ColorFillInfo requireNonEmptyWithMessage(String resourceBaseUrl, PictureItemInfo info) {
        return buildPictureUrl(resourceBaseUrl, info);
    }

    // ---------------------------------------------------------------------------------------------
    // Areas and points

    /** An area id "x_y_len" names the square where its number is drawn; null when it is not one. */
    public static SeedInfo parseSeedInfo(String areaId) {
        // A null id is treated as having no parts. String.split drops trailing empty pieces, so
        // "3_4_" yields two parts and is rejected like "3_4".
        String[] parts = areaId == null ? new String[0] : areaId.split("_");
        if (parts.length != 3) {
            return null;
        }
        try {
            // "12_30_8" gives SeedInfo(12, 30, 8). Any part that is not an int, as in "a_30_8",
            // gives null.
            return new SeedInfo(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** An area whose number square is under 10 units is hard to hit without zooming in. */
    public static boolean isSmallArea(Area area) {
        // An id that does not parse counts as not small; a length of 9 is small and 10 is not.
        SeedInfo seedInfo = parseSeedInfo(area.getId());
        return seedInfo != null && seedInfo.getLen() < 10;
    }

    /** Points as "x,y|x,y|...", the form PicDrawInfoCursor reads back. */
    public static String pointsToString(List<Point> points) {
        // A separator goes before every point but the first, so [(1,2),(3,4)] gives "1,2|3,4", and
        // a null or empty list gives "".
        StringBuilder sb = new StringBuilder();
        if (points != null) {
            for (Point point : points) {
                if (sb.length() > 0) {
                    sb.append('|');
                }
                sb.append(point.x).append(',').append(point.y);
            }
        }
        return sb.toString();
    }

    public static String serializePoints(List<Point> points) {
        return pointsToString(points);
    }

    // ---------------------------------------------------------------------------------------------
    // Bitmaps and colours

    /**
     * Draws the drawable stretched to width x height; each layer of a LayerDrawable fills it too.
     * A PictureDrawable draws at its own size whatever its bounds, so its picture is scaled here.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        // ARGB_8888 keeps transparency. Width and height must be positive, or createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawScaled(drawable, new Canvas(bitmap), width, height);
        return bitmap;
    }

    private static void drawScaled(Drawable drawable, Canvas canvas, int width, int height) {
        // Layers are drawn in index order, so later layers cover earlier ones, and nested
        // LayerDrawables are opened the same way. Each layer's own insets are not applied, since
        // every layer is drawn straight to the full size.
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                drawScaled(layers.getDrawable(i), canvas, width, height);
            }
        } else if (drawable instanceof PictureDrawable) {
            // The Rect scales the picture to fill the whole bitmap, stretching it when the aspect
            // ratios differ.
            canvas.drawPicture(((PictureDrawable) drawable).getPicture(), new Rect(0, 0, width, height));
        } else {
            // This changes the drawable's own bounds, which stay set after the call.
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
        }
    }

    public static Bitmap roundCorners(Bitmap source, float radius) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
        // The rounded rectangle is drawn first as a mask. SRC_IN then keeps the source's pixels
        // only where that mask has coverage, so the order of these two draws matters, and the
        // corners outside the mask stay transparent.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, rect, rect, paint);
        return output;
    }

    /** The perceived brightness of a colour, 0 to 255. */
    public static int luminance(int color) {
        // The weights sum to 1, so the result stays within 0 to 255. Pure red gives 0.299 × 255 =
        // 76.245, truncated to 76. Alpha is ignored.
        return (int) (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color));
    }
}
