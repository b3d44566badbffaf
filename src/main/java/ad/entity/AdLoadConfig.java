package ad.entity;

/** The view ids of a native ad layout, for the vendor renderers that fill a layout themselves. */
public class AdLoadConfig {
    public int nameViewId;
    public int promotionTextId;
    public int actionButtonId;
    public int iconViewId;
    public int iconContainerId;
    public int adChoiceContainerId;
    public int adChoiceViewId;
    public int coverImageId;
    public int coverContainerId;
    public int mediaViewId;
}
