/*
 * Sets up Glide for this app and provides a task that clears Glide's caches. registerComponents
 * adds a loader that turns ImageModel values into InputStreams, and manifest parsing is switched
 * off. ClearGlideCacheTask clears the disk cache in compute(), then the memory cache in
 * onResult().
 */
package com.rennonix.paintist.common.glide;

import android.annotation.SuppressLint;
import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.AppGlideModule;

import app.core.helper.AppUtils;
import app.coloring.paint.common.glide.CustomImageLoader;
import app.coloring.paint.common.glide.ImageModel;
import app.core2.Logger;
import app.task.TrackedAsyncTask;

import java.io.InputStream;

public final class MainGlideModule extends AppGlideModule {

    public static final Logger LOG = Logger.create("FancyCleanGlideModule");

	@Override
	public boolean isManifestParsingEnabled() {
		return false;
	}

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // append adds this loader after Glide's built-in ones instead of replacing them.
        registry.append(ImageModel.class, InputStream.class, new CustomImageLoader.Factory());
    }

    public static class ClearGlideCacheTask extends TrackedAsyncTask<Void, Void, Void> {
        @SuppressLint("StaticFieldLeak")
        public Context context;

        public ClearGlideCacheTask(Context context) {
            // Only the application context is stored, so the task does not hold on to an activity.
            this.context = context.getApplicationContext();
        }

        @Override
        public Void compute(Void[] params) {
            AppUtils.getHelperForContext(context).clearDiskCache();
            getLogger().debug("Clear glide disk cache");
            return null;
        }

        @Override
        public void onResult(Void result) {
            AppUtils.getHelperForContext(context).clearMemory();
            getLogger().debug("Clear glide memory cache");
        }
    }

    public static Logger getLogger() {
        return LOG;
    }
}
