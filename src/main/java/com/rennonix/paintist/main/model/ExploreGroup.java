/*
 * Holds one group of the explore page: its id, title, subtitle, cover url and pictures. All values
 * are passed through the constructor and read back through getters. It does not implement
 * IGsonUnconfuse.
 */
package com.rennonix.paintist.main.model;

import java.util.ArrayList;

/**
 * One group of pictures of the explore page.
 */
public class ExploreGroup {

    public int groupId;
    public String groupTitle;
    public String groupSubtitle;
    public String groupCoverImageUrl;
    public ArrayList<ColorFillInfo> colorFillInfoList;

    public ExploreGroup(int groupId, String groupTitle, String groupSubtitle, String groupCoverImageUrl,
                        ArrayList<ColorFillInfo> colorFillInfoList) {
        this.groupId = groupId;
        this.groupTitle = groupTitle;
        this.groupSubtitle = groupSubtitle;
        this.groupCoverImageUrl = groupCoverImageUrl;
        // The caller's list itself is stored, not a copy, so later changes the caller makes to it
        // also show here.
        this.colorFillInfoList = colorFillInfoList;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupTitle() {
        return groupTitle;
    }

    public String getGroupSubtitle() {
        return groupSubtitle;
    }

    public String getGroupCoverImageUrl() {
        return groupCoverImageUrl;
    }

    public ArrayList<ColorFillInfo> getColorFillInfoList() {
        return colorFillInfoList;
    }
}
