/*
 * Holds the data shared by every home banner page: its layout type, promoted colour id, image URLs
 * and button styling. The constructor sets only the first five values, and subclasses add the
 * fields of their own layout.
 */
package com.rennonix.paintist.main.model.banner;

/**
 * One page of the home banner. type picks the layout: 0 image, 1 image with a button, 2
 * LargeImageWithText, 3 SmallImageWithText.
 */
public class BannerInfo {

    public int type;
    public String promoteColorid;
    public String imageUrl;
    /**
     * The constructor stores defImage and mImageUrl, but this class has no getters for them.
     */
    public String defImage;
    public String mImageUrl;
    /**
     * The button text and colours are not constructor arguments, so they stay null unless the
     * public fields are written.
     */
    public String btnText;
    public String btnTextColor;
    public String btnBgColor;

    public BannerInfo(int type, String promoteColorid, String imageUrl, String defImage, String mImageUrl) {
        this.type = type;
        this.promoteColorid = promoteColorid;
        this.imageUrl = imageUrl;
        this.defImage = defImage;
        this.mImageUrl = mImageUrl;
    }

    public int getType() {
        return type;
    }

    /**
     * This returns imageUrl, not mImageUrl.
     */
    public String getImageBgUrl() {
        return imageUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public String getBtnTextColor() {
        return btnTextColor;
    }

    public String getBtnBgColor() {
        return btnBgColor;
    }
}
