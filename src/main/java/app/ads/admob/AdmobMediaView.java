/*
 * MediaView subclass that measures itself to a chosen aspect ratio. setAspectRatio stores the two
 * ratio terms, and onMeasure runs the incoming specs through AndroidUtils.measureWithAspectRatio
 * before passing the adjusted specs to MediaView.
 */
package app.ads.admob;

import android.content.Context;

import com.google.android.gms.ads.formats.MediaView;

import app.ads.util.AndroidUtils;

// You may enforce fix aspect ratio by this class.
public class AdmobMediaView extends MediaView {
    public int aspectWidth;
    public int aspectHeight;

    public AdmobMediaView(Context context) {
        super(context);
    }

    public void setAspectRatio(int widthRatio, int heightRatio) {
        aspectWidth = widthRatio;
        aspectHeight = heightRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both ratio terms are 0 until setAspectRatio is called, and 0 is what gets passed here in
        // that case.
        int[] measuredSize = AndroidUtils.measureWithAspectRatio(
                widthMeasureSpec, heightMeasureSpec,
                aspectWidth, aspectHeight);
        super.onMeasure(measuredSize[0], measuredSize[1]);
    }
}
