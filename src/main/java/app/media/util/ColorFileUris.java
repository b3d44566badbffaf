/*
 * Holds a resource name and an enabled flag; the constructor also forms URI strings for the name's
 * .svg and _draft.png files and, when type is 1, its _bottom.png file, all under the given base
 * URI.
 */
package app.media.util;

import android.net.Uri;

public class ColorFileUris {

    public String name;
    public boolean enabled;

    public ColorFileUris(String name, int type, boolean enabled, Uri uri) {
        this.name = name;
        this.enabled = enabled;

        String colorFile = name + ".svg";
        Uri.withAppendedPath(uri, colorFile).toString();

        if (type == 1) {
            String bottomFile = name + "_bottom.png";
            Uri.withAppendedPath(uri, bottomFile).toString();
        }

        String thumbFile = name + "_draft.png";
        Uri.withAppendedPath(uri, thumbFile).toString();
    }
}
