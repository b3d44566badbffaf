/*
 * Lets Glide load an ImageModel straight from its local file. The loader builds the cache key and
 * a FileFetcher; Glide then calls loadData on its worker thread and cleanup afterwards, which
 * closes the stream that loadData opened. handles accepts every model, so each ImageModel load
 * comes here once the Factory is registered.
 */
package app.coloring.paint.common.glide;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Glide loader that opens an ImageModel's file as an InputStream. The file's modified time is part
 * of the cache key, so a rewritten file is loaded again.
 */
public class CustomImageLoader implements ModelLoader<ImageModel, InputStream> {

    @Override
    public LoadData<InputStream> buildLoadData(ImageModel model, int width, int height, Options options) {
        // Example: /a/b.png last modified at 1000 gets the key /a/b.png@1000; after a rewrite
        // lastModified changes, so the old cached entry no longer matches. A missing file gives 0.
        return new LoadData<>(new ObjectKey(model.file.getPath() + "@" + model.file.lastModified()),
                new FileFetcher(model));
    }

    @Override
    public boolean handles(ImageModel model) {
        return true;
    }

    /**
     * Reads the file on Glide's worker thread.
     */
    public static class FileFetcher implements DataFetcher<InputStream> {
        public final ImageModel model;
        /**
         * Kept so that cleanup can close it; stays null when opening failed.
         */
        public InputStream stream;

        public FileFetcher(ImageModel model) {
            this.model = model;
        }

        @Override
        public void loadData(Priority priority, DataCallback<? super InputStream> callback) {
            try {
                // A missing or unreadable file throws FileNotFoundException, an IOException, so
                // Glide gets onLoadFailed instead of data.
                stream = new FileInputStream(model.file);
                callback.onDataReady(stream);
            } catch (IOException e) {
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            try {
                if (stream != null) {
                    stream.close();
                }
            } catch (IOException ignored) {
            }
        }

        @Override
        public void cancel() {
        }

        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @Override
        public DataSource getDataSource() {
            // LOCAL tells Glide the bytes came from the device, not the network.
            return DataSource.LOCAL;
        }
    }

    /**
     * Registered by MainGlideModule.
     */
    public static class Factory implements ModelLoaderFactory<ImageModel, InputStream> {
        @Override
        public ModelLoader<ImageModel, InputStream> build(MultiModelLoaderFactory multiFactory) {
            return new CustomImageLoader();
        }

        @Override
        public void teardown() {
        }
    }
}
