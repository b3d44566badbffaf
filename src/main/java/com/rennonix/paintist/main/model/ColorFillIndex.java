/*
 * Groups the regions that share one fill color under a numbered index, plus a piece count that
 * callers set separately.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

public class ColorFillIndex {

    /**
     * 当前填充颜色的序号
     */
    public int index;

    /**
     * 当前填充的颜色
     */
    public int color;

    /**
     * 对应颜色的总片数
     */
    public int totalCount;

    /**
     * 当前填充颜色对应的区域信息
     */
    public List<Area> areaList;

    /**
     * totalCount is not set here and stays 0 until setTotalCount runs; it is also independent of
     * areaList.size(), so nothing keeps the two equal. The list reference is stored as passed.
     */
    public ColorFillIndex(int index, int color, List<Area> areas) {
        this.index = index;
        this.color = color;
        this.areaList = areas;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public int getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    @Override
    public String toString() {
        return "ColorFillIndex{" +
            "index=" + index +
            ", color=" + color +
            ", areaList=" + areaList +
            ", totalCount=" + totalCount +
            '}';
    }

}
