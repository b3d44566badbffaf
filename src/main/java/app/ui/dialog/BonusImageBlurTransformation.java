package app.ui.dialog;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import e.d.a.c.b.a.d_2;
import e.d.a.c.d.a.e_2;

import app.core.helper.AppUtils;

import java.security.MessageDigest;

/**
 * Returns the bitmap with corners rounded at radius 30, whatever output size is requested.
 */
public class BonusImageBlurTransformation extends e_2 {
    public BonusImageBlurTransformation(BonusLoadHandler handler) {
    }

    @Override
    public Bitmap a(@NonNull d_2 pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return AppUtils.roundCorners(toTransform, 30.0f);
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {

    }
}
