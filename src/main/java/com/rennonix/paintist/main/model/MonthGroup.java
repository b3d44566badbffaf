package com.rennonix.paintist.main.model;

import java.util.List;

/**
 * The daily pictures of one month, under the month's title.
 */
public class MonthGroup {

    public String mTitle;
    public List<ColorFillInfo> mColorFillInfos;

    public MonthGroup(String title, List<ColorFillInfo> colorFillInfos) {
        mTitle = title;
        mColorFillInfos = colorFillInfos;
    }

    public void add(ColorFillInfo colorFillInfo) {
        mColorFillInfos.add(colorFillInfo);
    }
}
