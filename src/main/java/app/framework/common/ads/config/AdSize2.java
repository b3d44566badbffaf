package app.framework.common.ads.config;

/** The size a banner is asked for, in dp. */
public class AdSize2 {
    public final int width;
    public final int height;

    public AdSize2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
