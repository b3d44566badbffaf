/*
 * A RequestManager whose as method builds ImageRequestBuilders, so every request it starts,
 * whether through asBitmap, asDrawable or a load overload, comes back as that type. Each load
 * overload here goes through asDrawable, so a load made straight on the manager gives a Drawable;
 * call asBitmap first to get a Bitmap.
 */
package app.core.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * The app's Glide RequestManager: its requests are ImageRequestBuilders. Glide makes it through
 * the request manager factory of the app's Glide module.
 */
public class ImageRequests extends RequestManager {

    public ImageRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    public <R> ImageRequestBuilder<R> as(Class<R> resourceClass) {
        // glide and context are the superclass's fields. Glide's asBitmap and asDrawable build
        // their requests through this method, which is what makes the casts below hold.
        return new ImageRequestBuilder<>(glide, this, resourceClass, context);
    }

    @Override
    public ImageRequestBuilder<Bitmap> asBitmap() {
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    @Override
    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * Same as asDrawable: a Drawable request with no model set yet.
     */
    public ImageRequestBuilder<Drawable> newRequest() {
        return asDrawable();
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Object model) {
        return asDrawable().load(model);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(String string) {
        return asDrawable().load(string);
    }

    public ImageRequestBuilder<Drawable> loadUrl(String url) {
        return load(url);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(File file) {
        return asDrawable().load(file);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Uri uri) {
        return asDrawable().load(uri);
    }

    @Override
    public ImageRequestBuilder<Drawable> load(Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }
}
