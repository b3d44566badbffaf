package app.svg.core;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

/**
 * The rendered picture of a {@link SvgDocument}, sized as the document's width and height.
 */
public class SvgDrawable extends PictureDrawable {

    public SvgDrawable(Picture picture) {
        super(picture);
        setBounds(0, 0, picture.getWidth(), picture.getHeight());
    }
}
