/*
 * Holds one recommendation batch: a base URL string, an update time as a long, and the list of
 * ColorFillInfo entries, all fixed by the constructor and exposed through getters.
 */
package com.rennonix.paintist.main.model;

import java.util.List;

public class DailyRecommend {

    /**
     * 每日推荐的基础路径
     */
    public String mBaseUrl;

    /**
     * 更新时间
     */
    public long   mUpdateTime;

    /**
     * 推荐填色的信息
     */
    public List<ColorFillInfo> mColorFillInfoList;

    /**
     * The list is stored by reference, so entries the caller adds or removes afterwards are
     * visible through getColorFillInfoList.
     */
    public DailyRecommend(String baseUrl, long updateTime, List<ColorFillInfo> colorFillInfoList) {
        this.mBaseUrl = baseUrl;
        this.mUpdateTime = updateTime;
        this.mColorFillInfoList = colorFillInfoList;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public List<ColorFillInfo> getColorFillInfoList() {
        return mColorFillInfoList;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    @Override
    public String toString() {
        return "DailyRecommend{" +
            "mBaseUrl='" + mBaseUrl + '\'' +
            ", mUpdateTime=" + mUpdateTime +
            ", mColorFillInfoList=" + mColorFillInfoList +
            '}';
    }

}
