package app.svg.core;

import android.graphics.Picture;
import android.graphics.RectF;

/**
 * What a render of a {@link SvgDocument} gives: the recorded picture and the bounds of the root
 * svg element (null when the text held no svg element).
 */
public class SvgResult {

    public final Picture picture;
    public final RectF root;

    public SvgResult(Picture picture, RectF root) {
        this.picture = picture;
        this.root = root;
    }

    public SvgDrawable getDrawable() {
        return new SvgDrawable(picture);
    }
}
