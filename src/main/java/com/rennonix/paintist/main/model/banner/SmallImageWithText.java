/*
 * Describes a banner page of the small-image-with-text layout: a title and body, each with a
 * colour and shadow colour, a source image and an action URL, on top of the base banner fields. It
 * has getters only, so values are fixed at construction unless the public fields are written.
 */
package com.rennonix.paintist.main.model.banner;

/**
 * Banner with a title and body text beside a small picture that the action URL opens. Title and
 * body each have a colour and a shadow colour.
 */
public class SmallImageWithText extends BannerInfo {

    public String title;
    public String titleColor;
    public String titleShadowColor;
    public String content;
    public String contentColor;
    public String contentShadowColor;
    public String sourceImageUrl;
    public String actionUrl;

    /**
     * The arguments put imageUrl, defImage and mImageUrl last, after the text fields, not in the
     * order BannerInfo's constructor takes them; check the position of each string when calling.
     */
    public SmallImageWithText(int type, String promoteColorid, String title, String titleColor, String titleShadowColor, String content, String contentColor, String contentShadowColor, String sourceImageUrl, String actionUrl, String imageUrl, String defImage, String mImageUrl) {
        // The type, the promoted colour id and the three image strings go to BannerInfo, and the
        // fields of this class are filled in afterwards.
        super(type, promoteColorid, imageUrl, defImage, mImageUrl);
        this.title = title;
        this.titleColor = titleColor;
        this.titleShadowColor = titleShadowColor;
        this.content = content;
        this.contentColor = contentColor;
        this.contentShadowColor = contentShadowColor;
        this.sourceImageUrl = sourceImageUrl;
        this.actionUrl = actionUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getTitleShadowColor() {
        return titleShadowColor;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
    }

    public String getContentShadowColor() {
        return contentShadowColor;
    }

    public String getSourceImageUrl() {
        return sourceImageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }
}
