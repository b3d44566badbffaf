package app.coloring.paint.common.glide;

import java.io.File;

/**
 * A picture image kept in a local file, loaded through Glide by CustomImageLoader.
 */
public class ImageModel {

    public final File file;

    public ImageModel(File file) {
        this.file = file;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ImageModel && file.equals(((ImageModel) obj).file);
    }

    @Override
    public int hashCode() {
        return file.hashCode();
    }
}
