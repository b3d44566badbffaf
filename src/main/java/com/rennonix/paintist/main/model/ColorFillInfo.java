/*
 * Describes one colorable picture: its id and type, flags such as hot, new, finished and unlock
 * state, the URLs of its assets, progress counts and tags. It moves between Android components as
 * a Parcelable, where writeToParcel and the Parcel constructor must handle fields in the same
 * order. Identity for equals and hashCode rests only on id and resourceIdentifier, so two
 * instances with different progress or URLs still count as the same entry in sets and maps.
 */
package com.rennonix.paintist.main.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 上色信息
 */
public class ColorFillInfo implements Parcelable {

    /**
     * ID
     */
    public String id;

    /**
     * 填色的类型
     */
    public int type;

    /**
     * 是否有彩色缩略图
     */
    public boolean hasColorfulThumb;

    /**
     * 是否有Gif
     */
    public boolean hasGif;

    /**
     * 发布时间
     */
    public String publishTime;

    /**
     * 资源标识
     */
    public String resourceIdentifier;

    /**
     * 草稿的Url
     */
    public String urlDraft;

    /**
     * SVG的Url
     */
    public String urlSvg;

    /**
     * 底图的Url
     */
    public String urlBottom;

    /**
     * 彩色缩略图的Url
     */
    public String urlColorThumb;

    /**
     * Gif缩略图的Url
     */
    public String urlGifThumb;

    /**
     * 是否为新
     */
    public boolean isNew;

    /**
     * 是否为Hot
     */
    public boolean isHot;

    /**
     * 是否已完成
     */
    public boolean isFinished;

    /**
     * 是否需要解锁
     */
    public boolean needUnlock;

    /**
     * 已进行的进度
     */
    public int currentCount;

    /**
     * 总色块数量
     */
    public int totalCount;

    /**
     * 当前的tags
     */
    public ArrayList<String> tags;

    /**
     * Lets the Android Parcel system rebuild instances through the Parcel constructor and allocate
     * typed arrays of them.
     */
    public static final Creator<ColorFillInfo> CREATOR = new Creator<ColorFillInfo>() {
        @Override
        public ColorFillInfo createFromParcel(Parcel source) {
            return new ColorFillInfo(source);
        }

        @Override
        public ColorFillInfo[] newArray(int size) {
            return new ColorFillInfo[size];
        }
    };

    /**
     * Sets only id, type and the unlock flag; every URL is null and both counts are 0 until
     * setters run. tags starts as an empty list so callers can add to it without a null check.
     */
    public ColorFillInfo(String id, int type, boolean needUnlock) {
        this.id = id;
        this.type = type;
        this.needUnlock = needUnlock;
        this.tags = new ArrayList<String>();
    }

    /**
     * Equality compares id and resourceIdentifier with Objects.equals, so two null values match
     * each other.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Requires the exact same class rather than instanceof, so a subclass instance never
        // equals a ColorFillInfo.
        if (obj != null && ColorFillInfo.class == obj.getClass()) {
            ColorFillInfo colorFillInfo = (ColorFillInfo) obj;
            return (Objects.equals(id, colorFillInfo.id))
                && (Objects.equals(resourceIdentifier, colorFillInfo.resourceIdentifier));
        }
        return false;
    }

    public int getCurrentCount() {
        return currentCount;
    }

    public String getId() {
        return id;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getResourceIdentifier() {
        return resourceIdentifier;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public String getUrlBottom() {
        return urlBottom;
    }

    public String getUrlColorThumb() {
        return urlColorThumb;
    }

    public String getUrlDraft() {
        return urlDraft;
    }

    public String getUrlGifThumb() {
        return urlGifThumb;
    }

    public String getUrlSvg() {
        return urlSvg;
    }

    /**
     * Hashes the same two fields that equals compares, so equal objects always produce the same
     * hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(id, resourceIdentifier);
    }

    public boolean isFinished() {
        return isFinished;
    }

    public boolean isHasColorfulThumb() {
        return hasColorfulThumb;
    }

    public boolean isHasGif() {
        return hasGif;
    }

    public boolean isHot() {
        return isHot;
    }

    public boolean isNeedUnlock() {
        return needUnlock;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * No check ties currentCount to totalCount; negative values or values above totalCount are
     * stored as given.
     */
    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setFinished(boolean isFinished) {
        this.isFinished = isFinished;
    }

    public void setHasGif(boolean hasGif) {
        this.hasGif = hasGif;
    }

    public void setNeedUnlock(boolean needUnlock) {
        this.needUnlock = needUnlock;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    /**
     * Stores the list as given; a null list set here is written as an empty list by writeToParcel.
     */
    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUrlDraft(String urlDraft) {
        this.urlDraft = urlDraft;
    }

    public void setUrlSvg(String urlSvg) {
        this.urlSvg = urlSvg;
    }

    @Override
    public String toString() {
        return "ColorFillInfo{" +
            "id='" + id + '\'' +
            ", type=" + type +
            ", isHot=" + isHot +
            ", isNew=" + isNew +
            ", needUnlock=" + needUnlock +
            ", hasColorfulThumb=" + hasColorfulThumb +
            ", hasGif=" + hasGif +
            ", resourceIdentifier='" + resourceIdentifier + '\'' +
            ", publishTime='" + publishTime + '\'' +
            ", urlDraft='" + urlDraft + '\'' +
            ", urlSvg='" + urlSvg + '\'' +
            ", urlBottom='" + urlBottom + '\'' +
            ", urlColorThumb='" + urlColorThumb + '\'' +
            ", urlGifThumb='" + urlGifThumb + '\'' +
            ", isFinished=" + isFinished +
            ", currentCount=" + currentCount +
            ", totalCount=" + totalCount +
            ", tags=" + tags +
            '}';
    }

    /**
     * The write order defines the binary layout; adding, removing or reordering a field here needs
     * the same change in the Parcel constructor, or every later read picks up the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeInt(this.type);
        // Booleans go out as one byte each, 1 for true and 0 for false, matching the readByte() ==
        // 1 checks on the read side.
        dest.writeByte((byte) (this.isHot ? 1 : 0));
        dest.writeByte((byte) (this.isNew ? 1 : 0));
        dest.writeByte((byte) (this.needUnlock ? 1 : 0));
        dest.writeByte((byte) (this.hasColorfulThumb ? 1 : 0));
        dest.writeByte((byte) (this.hasGif ? 1 : 0));
        dest.writeString(this.publishTime);
        dest.writeString(this.resourceIdentifier);
        dest.writeString(this.urlDraft);
        dest.writeString(this.urlSvg);
        dest.writeString(this.urlBottom);
        dest.writeString(this.urlColorThumb);
        dest.writeString(this.urlGifThumb);
        // isFinished goes out as a full int rather than a byte, and the Parcel constructor reads
        // it with readInt, so both sides must keep that width.
        dest.writeInt((byte) (this.isFinished ? 1 : 0));
        dest.writeInt(this.currentCount);
        dest.writeInt(this.totalCount);
        // A null tags list is replaced by an empty one, so reading back yields a non-null list.
        dest.writeStringList(this.tags != null ? this.tags : new ArrayList<String>());
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; any flag value other than 1
     * becomes false.
     */
    public ColorFillInfo(Parcel in) {
        this.id = in.readString();
        this.type = in.readInt();
        this.isHot = in.readByte() == 1;
        this.isNew = in.readByte() == 1;
        this.needUnlock = in.readByte() == 1;
        this.hasColorfulThumb = in.readByte() == 1;
        this.hasGif = in.readByte() == 1;
        this.publishTime = in.readString();
        this.resourceIdentifier = in.readString();
        this.urlDraft = in.readString();
        this.urlSvg = in.readString();
        this.urlBottom = in.readString();
        this.urlColorThumb = in.readString();
        this.urlGifThumb = in.readString();
        this.isFinished = in.readInt() == 1;
        this.currentCount = in.readInt();
        this.totalCount = in.readInt();
        // Rebuilds tags as a new ArrayList from the written string list.
        this.tags = in.createStringArrayList();
    }

    /**
     * Sets the id, type and three asset URLs, leaving flags false, counts 0 and other strings
     * null; tags starts empty.
     */
    public ColorFillInfo(String id, int type, String urlDraft, String urlSvg, String urlBottom) {
        this.id = id;
        this.type = type;
        this.urlDraft = urlDraft;
        this.urlSvg = urlSvg;
        this.urlBottom = urlBottom;
        this.tags = new ArrayList<String>();
    }

    /**
     * Fills the listing fields but leaves hasGif false, urlGifThumb null, and the finish state and
     * counts at their defaults; tags starts empty.
     */
    public ColorFillInfo(String id, int type, boolean isHot, boolean isNew, boolean needUnlock,
        boolean hasColorfulThumb, String publishTime, String resourceIdentifier,
        String urlDraft, String urlSvg, String urlBottom, String urlColorThumb) {
        this.id = id;
        this.type = type;
        this.isHot = isHot;
        this.isNew = isNew;
        this.needUnlock = needUnlock;
        this.hasColorfulThumb = hasColorfulThumb;
        this.publishTime = publishTime;
        this.resourceIdentifier = resourceIdentifier;
        this.urlDraft = urlDraft;
        this.urlSvg = urlSvg;
        this.urlBottom = urlBottom;
        this.urlColorThumb = urlColorThumb;
        this.tags = new ArrayList<String>();
    }

    /**
     * Unlike the other constructors, tags is taken as passed and may be null; progress fields and
     * isFinished keep their defaults.
     */
    public ColorFillInfo(String id, int type, boolean isHot, boolean isNew, boolean needUnlock,
        boolean hasColorfulThumb, boolean hasGif, String publishTime,
        String resourceIdentifier, String urlDraft, String urlSvg, String urlBottom,
        String urlColorThumb, String urlGifThumb, ArrayList<String> tags) {
        this.id = id;
        this.type = type;
        this.isHot = isHot;
        this.isNew = isNew;
        this.needUnlock = needUnlock;
        this.hasColorfulThumb = hasColorfulThumb;
        this.hasGif = hasGif;
        this.publishTime = publishTime;
        this.resourceIdentifier = resourceIdentifier;
        this.urlDraft = urlDraft;
        this.urlSvg = urlSvg;
        this.urlBottom = urlBottom;
        this.urlColorThumb = urlColorThumb;
        this.urlGifThumb = urlGifThumb;
        this.tags = tags;
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
