package app.common.core.ads.nativead.model;

import android.graphics.drawable.Drawable;

/** The texts and images of a loaded native ad, as a placement shows them. */
public class NativeAdData {
    public String title;
    public String promotionText;
    public String fallbackPromotionText;
    public String callToAction;
    public String iconUrl;
    public boolean customIcon;
    public String coverImageUrl;
    public boolean adChoiceVisible;
    public int adChoiceResId;
    public String adChoiceUrl;
    public Drawable adChoiceDrawable;
    public String adFlagClickUrl;
}
