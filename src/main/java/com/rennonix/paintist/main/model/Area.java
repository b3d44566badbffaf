/*
 * Bundles one fillable region of a picture: its index and id strings, fill color, bounding RectF,
 * outline Path and the Paint used to draw it. The constructor assigns every field and the getters
 * return them; no method copies or validates anything.
 */
package com.rennonix.paintist.main.model;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class Area {

    /**
     * 区域的序号
     */
    public String mIndex;

    /**
     * 该区域的填充色
     */
    public int mColor;

    /**
     * 区域的标记
     */
    public String mId;

    /**
     * 该区域的范围
     */
    public RectF mRectF;

    /**
     * 当前区域的Path
     */
    public Path mPath;

    /**
     * 当前区域的Paint
     */
    public Paint mPaint;

    /**
     * Stores the passed RectF, Path and Paint references directly, so later changes made through
     * the caller's objects show up in this Area too.
     */
    public Area(String index, String id, int color, RectF rectF, Path path, Paint paint) {
        this.mIndex = index;
        this.mId = id;
        this.mColor = color;
        this.mRectF = rectF;
        this.mPath = path;
        this.mPaint = paint;
    }

    public int getColor() {
        return mColor;
    }

    public String getId() {
        return mId;
    }

    public String getIndex() {
        return mIndex;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public Path getPath() {
        return mPath;
    }

    public RectF getRectF() {
        return mRectF;
    }

    @Override
    public String toString() {
        return "Area{" +
            "mIndex='" + mIndex + '\'' +
            ", mColor=" + mColor +
            ", mId='" + mId + '\'' +
            ", mRectF=" + mRectF +
            ", mPath=" + mPath +
            ", mPaint=" + mPaint +
            '}';
    }
}
