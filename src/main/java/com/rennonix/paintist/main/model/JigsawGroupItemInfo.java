/*
 * Plain holder, filled through setters, of one jigsaw: its id, a picture count and the pictures
 * that make it up.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * One jigsaw: the pictures that make it up.
 */
public class JigsawGroupItemInfo {

    public String jigsawGroupId;
    /**
     * This count is set apart from picItems, so nothing in this class keeps it equal to
     * picItems.size().
     */
    public int jigsawPicCount;
    public List<ColorFillInfo> picItems;

    public String getJigsawGroupId() {
        return jigsawGroupId;
    }

    public void setJigsawGroupId(String jigsawGroupId) {
        this.jigsawGroupId = jigsawGroupId;
    }

    public int getJigsawPicCount() {
        return jigsawPicCount;
    }

    public void setJigsawPicCount(int jigsawPicCount) {
        this.jigsawPicCount = jigsawPicCount;
    }

    public List<ColorFillInfo> getPicItems() {
        return picItems;
    }

    public void setPicItems(List<ColorFillInfo> picItems) {
        this.picItems = picItems;
    }
}
