package app.common.core.ads.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

/** Loads the images of native ads into their views. */
public class ImageLoader {
    public static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView imageView, String url) {
        Glide.with(imageView).load(url).into(imageView);
    }
}
