/*
 * Holds one picture's fill areas grouped by colour index. The total number of areas is summed once
 * in the constructor.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The fill areas of one picture, grouped by colour, as read from its SVG.
 */
public class ColorFillData {

    public String id;
    public List<ColorFillIndex> colorIndexItemList;
    public int currentAreaCount;

    public ColorFillData(String id, List<ColorFillIndex> colorIndexItemList) {
        this.id = id;
        this.colorIndexItemList = colorIndexItemList;
        // Adds up the size of each area list; for example, indexes with 3 and 5 areas give 8. The
        // total is not updated if the lists change later, and a null list throws here.
        for (ColorFillIndex index : colorIndexItemList) {
            currentAreaCount += index.getAreaList().size();
        }
    }

    public String getId() {
        return id;
    }

    public List<ColorFillIndex> getColorIndexItemList() {
        return colorIndexItemList;
    }

    public int getCurrentAreaCount() {
        return currentAreaCount;
    }
}
