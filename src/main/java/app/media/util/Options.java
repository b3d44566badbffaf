/*
 * Holds display settings made with OptionsBuilder; an Options only keeps a reference to its
 * builder, so later changes to the builder show through the built object.
 */
package app.media.util;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class Options {
    public final OptionsBuilder params;

    public Options(OptionsBuilder params) {
        this.params = params;
    }

    public static class OptionsBuilder {
        public String key;
        public String message;
        public int gravity;
        public int minWidth;
        public int minHeight;
        /**
         * -1 marks no index set; offset starts at 0, textSize at 14 and iconRes at a default
         * drawable until the setters or fields change them.
         */
        public int index = -1;
        public int offset = 0;
        public int textSize = 14;
        public boolean enabled;
        public int iconRes = R.drawable.n9;
        public OptionsBuilder() {

        }

        public OptionsBuilder setIcon(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        public OptionsBuilder setIndex(int index) {
            this.index = index;
            return this;
        }

        public Options build() {
            return new Options(this);
        }
    }
}
