/*
 * Glide transformation for the daily reward image. It only rounds the corners through
 * AppUtils.roundCorners with a fixed value of 30 and ignores the pool, the size and its
 * constructor argument.
 */
package app.ui.dialog;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.core.helper.AppUtils;

import java.security.MessageDigest;

public class DailyImageBlurTransformation extends BitmapTransformation {
    public DailyImageBlurTransformation(DailyRewardDialog dialog) {
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return AppUtils.roundCorners(toTransform, 30.0f);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key is a fixed string shared by every instance. If the radius changes, this string
        // must change too, or stale rounded images come back from the disk cache.
        messageDigest.update("app.ui.dialog.DailyImageBlurTransformation.30".getBytes(CHARSET));
    }
}
