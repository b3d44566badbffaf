/*
 * Describes a banner that shows a large image with a title and body text, each with its own color
 * string, and a link for the tap action. The constructor hands the type, the promote color id and
 * the three image fields to BannerInfo and keeps the text, color and link fields in this class.
 */
package com.rennonix.paintist.main.model.banner;

public class LargeImageWithText extends BannerInfo {

    public String title;
    public String titleColor;
    public String titleShadowColor;
    public String content;
    public String contentColor;
    public String actionUrl;


    public LargeImageWithText(int type, String promoteColorid, String title, String titleColor, String titleShadowColor, String content, String contentColor, String actionUrl, String imageUrl, String defImage, String mImageUrl) {
        super(type, promoteColorid, imageUrl, defImage, mImageUrl);
        this.title = title;
        this.titleColor = titleColor;
        this.titleShadowColor = titleShadowColor;
        this.content = content;
        this.contentColor = contentColor;
        this.actionUrl = actionUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public String getContent() {
        return content;
    }

    public String getContentColor() {
        return contentColor;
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

    /**
     * Prints only the fields declared in this class; the type and image fields passed to
     * BannerInfo do not appear in the output.
     */
    @Override
    public String toString() {
        return "LargeImageWithText{" +
                "title='" + title + '\'' +
                ", titleColor='" + titleColor + '\'' +
                ", titleShadowColor='" + titleShadowColor + '\'' +
                ", content='" + content + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", actionUrl='" + actionUrl + '\'' +
                '}';
    }
}
