/*
 * Holds one picture's saved colouring progress: the number of seeds, the filled points, the last
 * colour chosen, whether it is finished, when it changed and where it came from. Every value
 * except fillFinished is set once in the constructor and has only a getter.
 */
package com.rennonix.paintist.main.model;

import android.graphics.Point;

import java.util.List;

/**
 * Saved colouring progress of one picture: one row of the pic_draw_info table.
 */
public class PicDrawInfo {

    public String id;
    public int totalSeedCount;
    /**
     * The list holds android.graphics.Point values and is stored as the caller's reference.
     */
    public List<Point> pointList;
    public int lastSelectedColor;
    public boolean fillFinished;
    public long modifiedTime;
    /**
     * The source type and the lock flag are only carried through; nothing here reads their
     * meaning.
     */
    public int sourceType;
    public boolean sourceLock;

    /**
     * Each argument goes straight into the field of the same name, with no checks, so a null id or
     * list is kept as null.
     */
    public PicDrawInfo(String id, int totalSeedCount, List<Point> pointList, int lastSelectedColor,
                       boolean fillFinished, long modifiedTime, int sourceType, boolean sourceLock) {
        this.id = id;
        this.totalSeedCount = totalSeedCount;
        this.pointList = pointList;
        this.lastSelectedColor = lastSelectedColor;
        this.fillFinished = fillFinished;
        this.modifiedTime = modifiedTime;
        this.sourceType = sourceType;
        this.sourceLock = sourceLock;
    }

    public String getId() {
        return id;
    }

    public int getTotalSeedCount() {
        return totalSeedCount;
    }

    public List<Point> getPointList() {
        return pointList;
    }

    public int getLastSelectedColor() {
        return lastSelectedColor;
    }

    public boolean isFillFinished() {
        return fillFinished;
    }

    /**
     * This is the only setter, so marking a picture as finished changes the object in place
     * instead of building a new row.
     */
    public void setFillFinished(boolean fillFinished) {
        this.fillFinished = fillFinished;
    }

    public int getSourceType() {
        return sourceType;
    }

    public boolean isSourceLock() {
        return sourceLock;
    }
}
