/*
 * Narrows the return type of RequestBuilder's load and option methods to ImageRequestBuilder, so a
 * chain started from ImageRequests keeps this type from load through transition. Each override
 * calls the superclass and casts its result. The casts rely on Glide returning a builder of the
 * same runtime class, which holds because these builders are made through ImageRequests.as. Only
 * the methods overridden here keep the narrow type; any other option call returns the plain Glide
 * type and ends the typed chain.
 */
package app.core.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;

/**
 * The app's image request: a Glide RequestBuilder whose option calls keep this type, so that a
 * chain of them can be held as an ImageRequestBuilder.
 */
public class ImageRequestBuilder<T> extends RequestBuilder<T> {

    /**
     * Takes the same arguments as Glide's own RequestBuilder; ImageRequests.as passes its Glide,
     * itself and its context.
     */
    public ImageRequestBuilder(Glide glide, RequestManager requestManager, Class<T> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public ImageRequestBuilder<T> load(Object model) {
        return (ImageRequestBuilder<T>) super.load(model);
    }

    @Override
    public ImageRequestBuilder<T> load(String string) {
        return (ImageRequestBuilder<T>) super.load(string);
    }

    @Override
    public ImageRequestBuilder<T> load(Integer resourceId) {
        return (ImageRequestBuilder<T>) super.load(resourceId);
    }

    @Override
    public ImageRequestBuilder<T> load(File file) {
        return (ImageRequestBuilder<T>) super.load(file);
    }

    @Override
    public ImageRequestBuilder<T> load(Uri uri) {
        return (ImageRequestBuilder<T>) super.load(uri);
    }

    @Override
    public ImageRequestBuilder<T> load(Bitmap bitmap) {
        return (ImageRequestBuilder<T>) super.load(bitmap);
    }

    @Override
    public ImageRequestBuilder<T> placeholder(int resourceId) {
        return (ImageRequestBuilder<T>) super.placeholder(resourceId);
    }

    @Override
    public ImageRequestBuilder<T> error(int resourceId) {
        return (ImageRequestBuilder<T>) super.error(resourceId);
    }

    @Override
    public ImageRequestBuilder<T> signature(Key signature) {
        return (ImageRequestBuilder<T>) super.signature(signature);
    }

    @Override
    public ImageRequestBuilder<T> skipMemoryCache(boolean skip) {
        return (ImageRequestBuilder<T>) super.skipMemoryCache(skip);
    }

    @Override
    public ImageRequestBuilder<T> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (ImageRequestBuilder<T>) super.diskCacheStrategy(strategy);
    }

    @Override
    public ImageRequestBuilder<T> priority(Priority priority) {
        return (ImageRequestBuilder<T>) super.priority(priority);
    }

    @Override
    public ImageRequestBuilder<T> transform(Transformation<Bitmap> transformation) {
        // Only Bitmap transformations are accepted here.
        return (ImageRequestBuilder<T>) super.transform(transformation);
    }

    @Override
    public ImageRequestBuilder<T> circleCrop() {
        return (ImageRequestBuilder<T>) super.circleCrop();
    }

    @Override
    public ImageRequestBuilder<T> transition(TransitionOptions<?, ? super T> options) {
        // The options must fit the resource type T, for example a drawable transition for a
        // Drawable request.
        return (ImageRequestBuilder<T>) super.transition(options);
    }
}
