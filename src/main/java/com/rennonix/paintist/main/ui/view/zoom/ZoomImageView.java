/*
 * Draws a picture being coloured and lets fingers zoom and pan it. fitImage centres the drawable,
 * and its matrix is the base against which the zoom factor is measured; pinches scale the image
 * matrix between 1 and MAX_SCALE times that base, drags move it, and keepInView clamps both kinds
 * of change. onDraw applies the image matrix and pngMatrix, then paints in this order: white
 * covers over the unfilled areas of source type 1, the filled areas in fill order, and, unless the
 * picture is finished, the marks for the chosen colour and the seed numbers. The fill state lives
 * in filledAreas and filledSeeds, which markFilled keeps in step.
 */
package com.rennonix.paintist.main.ui.view.zoom;

import android.animation.AnimatorListenerAdapter;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.SeedInfo;

import app.core.helper.AppUtils;
import app.core2.Logger;
import app.ui.zoom.MatrixTranslateListener;
import app.ui.zoom.ZoomGestureListener;
import app.ui.zoom.ZoomResetListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The picture being coloured: the outline drawable with its areas filled over it, the areas of
 * the selected colour marked and their numbers shown. It zooms and pans with the fingers; area
 * paths are in picture units, drawn through the image matrix and the PNG ratio of type-1 pictures.
 */
public class ZoomImageView extends AppCompatImageView {
    public static final Logger LOG = Logger.create(ZoomImageView.class);
    /**
     * This is the upper limit of the zoom factor relative to the fitted picture, used by both
     * pinches and zoomTo.
     */
    public static final float MAX_SCALE = 8f;

    /**
     * Told of taps and long presses, in view pixels over the image relative to its unzoomed size,
     * and of pinches.
     */
    public interface ZoomTouchCallback {
        void onImageSingleTapUp(float x, float y);

        void onLongPress(float x, float y);

        void onScale(ScaleGestureDetector detector);

        void onScaleEnd(boolean scaleEnd);
    }

    /**
     * Told the zoom factor, relative to the fitted picture, whenever it changes.
     */
    public interface ZoomScaleCallback {
        void onScaleChanged(float scaleFactor);
    }

    /**
     * Ends a zoom animation: keeps the matrix values and scale factor, then runs endAction.
     */
    public class ZoomAnimationCallback extends AnimatorListenerAdapter {
        /**
         * The end action may be null, in which case only the matrix values are refreshed.
         */
        public final Runnable endAction;

        public ZoomAnimationCallback(Runnable endAction) {
            this.endAction = endAction;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // The matrix the animation left is copied into matrixValues before endAction runs, so
            // endAction reads the final position.
            updateMatrixValues();
            if (endAction != null) {
                endAction.run();
            }
        }
    }

    /**
     * This holds every area of the picture, filled or not; for source type 1, each area missing
     * from filledAreas is painted white.
     */
    public final List<Area> areas = new ArrayList<>();
    /** Filled areas with their fill colour, in fill order. */
    public final Map<Area, Integer> filledAreas = new LinkedHashMap<>();
    /**
     * These are the seed squares of filled areas as "x_y" keys, for example "12_40", built from
     * each area id. drawMarks skips any number whose key is in this set.
     */
    public final Set<String> filledSeeds = new HashSet<>();
    /**
     * These are the areas of the chosen colour, or null when no colour is chosen; only their
     * unfilled members are greyed.
     */
    public List<Area> activeAreas;
    /**
     * The hinted area is one of activeAreas, drawn darker; it is cleared when it is filled, when
     * the active areas change, or by clearHint.
     */
    public Area hintArea;
    /**
     * This maps each colour number to the seed squares where that number is written.
     */
    public Map<String, List<SeedInfo>> seedInfoMap;
    public int sourceType;
    /**
     * This multiplies area-path units into drawable units; at 1, the paths already match the
     * drawable.
     */
    public float pngMatrix = 1f;
    public boolean zoomable = true;
    public boolean translatable = true;
    public boolean fixed;
    public boolean finished;
    public boolean firstClickItem;

    /**
     * This is the last read of the image matrix, refreshed through updateMatrixValues after each
     * change; drawMarks takes the on-screen scale from it.
     */
    public final float[] matrixValues = new float[9];
    /**
     * These are the values of the fitted matrix, null until fitImage succeeds; until then zoomTo,
     * pinch scaling and the seed numbers do nothing.
     */
    public float[] baseMatrixValues;
    public final Matrix baseMatrix = new Matrix();
    public float currentScaleFactor = 1f;
    /**
     * The same rectangle is reused by getBounds, so a rectangle it returned is overwritten on the
     * next call.
     */
    public final RectF imageRect = new RectF();

    public ZoomTouchCallback touchListener;
    public ZoomScaleCallback scaleCallback;
    public final GestureDetector gestureDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * This is the last finger position, used to turn each move event into a pan delta.
     */
    public float lastTouchX;
    public float lastTouchY;
    public ValueAnimator zoomAnimator;

    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Whites out a type-1 picture's unfilled areas, as its saved progress image does, over the coloured PNG under it. */
    public final Paint coverPaint = new Paint();
    public float debugCircleX;
    public float debugCircleY;
    /**
     * This is the wall-clock time until which onDraw paints the debug circle.
     */
    public long debugCircleUntil;

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        // Fills and marks keep the darker of their colour and what is under them, so the outline
        // stays visible over them.
        fillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        markPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DARKEN));
        numberPaint.setColor(0xFF888888);
        numberPaint.setTextAlign(Paint.Align.CENTER);
        coverPaint.setColor(0xFFFFFFFF);
        gestureDetector = new GestureDetector(context, new ZoomGestureListener(this));
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public static ZoomTouchCallback getTouchListener(ZoomImageView view) {
        return view.touchListener;
    }

    /**
     * getBounds also refreshes matrixValues, so calling this has that side effect.
     */
    public static RectF getImageRect(ZoomImageView view) {
        return view.getBounds();
    }

    public static float[] getBaseMatrixValues(ZoomImageView view) {
        return view.baseMatrixValues;
    }

    public static float[] getMatrixValues(ZoomImageView view) {
        return view.matrixValues;
    }

    /**
     * This stores the factor, passes it to the scale callback if one is set, and returns it
     * unchanged.
     */
    public static float setCurrentScaleFactor(ZoomImageView view, float scaleFactor) {
        view.currentScaleFactor = scaleFactor;
        if (view.scaleCallback != null) {
            view.scaleCallback.onScaleChanged(scaleFactor);
        }
        return scaleFactor;
    }

    public float getCurrentScaleFactor() {
        return currentScaleFactor;
    }

    public void setImageSingleTapUpListener(ZoomTouchCallback listener) {
        touchListener = listener;
    }

    public void setImageViewCallBack(ZoomScaleCallback callback) {
        scaleCallback = callback;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Ratio of the PNG under a type-1 picture to its SVG, which the area paths are measured in.
     */
    public void setPngMatrix(float pngMatrix) {
        this.pngMatrix = pngMatrix;
    }

    public void setZoomable(boolean zoomable) {
        this.zoomable = zoomable;
    }

    public void setTranslatable(boolean translatable) {
        this.translatable = translatable;
    }

    /**
     * While fixed, touches are taken and ignored.
     */
    public void setZoomImageViewFixed(boolean fixed) {
        this.fixed = fixed;
    }

    /**
     * A finished picture shows no marks or numbers.
     */
    public void setFinished(boolean finished) {
        this.finished = finished;
        invalidate();
    }

    /**
     * The next colour chosen zooms in on its first area.
     */
    public void setFirstClickItem(boolean firstClickItem) {
        this.firstClickItem = firstClickItem;
    }

    public void setSeedInfoMap(Map<String, List<SeedInfo>> seedInfoMap) {
        this.seedInfoMap = seedInfoMap;
        invalidate();
    }

    /**
     * Areas are appended without a duplicate check, so adding the same area twice makes it get
     * covered twice.
     */
    public void addAreas(List<Area> list) {
        if (list != null) {
            areas.addAll(list);
        }
        invalidate();
    }

    /**
     * Each area goes into the full list and is also marked as filled with its own colour, which
     * restores saved progress in a single call.
     */
    public void addFilledAreas(List<Area> list) {
        if (list != null) {
            areas.addAll(list);
            for (Area area : list) {
                markFilled(area, area.getColor());
            }
        }
        invalidate();
    }

    public void fillArea(Area area) {
        fillArea(area, area.getColor());
    }

    public void fillArea(Area area, int color) {
        // Re-filling an area already in the LinkedHashMap changes its colour but keeps its
        // original place in the draw order.
        markFilled(area, color);
        if (area == hintArea) {
            hintArea = null;
        }
        invalidate();
    }

    public void markFilled(Area area, int color) {
        filledAreas.put(area, color);
        // When the id yields no seed, no key is added, so that area's number can still be drawn
        // after it is filled.
        SeedInfo seed = AppUtils.parseSeedInfo(area.getId());
        if (seed != null) {
            // The key must follow the same "x_y" form that drawMarks builds; a seed at 12, 40
            // gives "12_40".
            filledSeeds.add(seed.getX() + "_" + seed.getY());
        }
    }

    /**
     * Empties every area again.
     */
    public void resetFill() {
        // Only the fill state is cleared; the areas, active areas, hint, seeds and zoom stay as
        // they were.
        filledAreas.clear();
        filledSeeds.clear();
        invalidate();
    }

    /**
     * Marks the areas of the chosen colour.
     */
    public void setActiveAreas(List<Area> list) {
        activeAreas = list;
        hintArea = null;
        // The zoom happens at most once: the flag is cleared only when a non-empty list arrives,
        // and the view then zooms to twice the fitted size, centred on the first area's bounds.
        if (firstClickItem && list != null && !list.isEmpty()) {
            firstClickItem = false;
            RectF rect = list.get(0).getRectF();
            zoomTo(rect.centerX(), rect.centerY(), 2f);
        }
        invalidate();
    }

    /**
     * An area of the chosen colour still to fill, marked until it is filled or the hint is
     * cleared; null when none is left.
     */
    public Area getHintSeed() {
        // The hint is the first unfilled area in activeAreas order, not the largest one;
        // findHintAreaIndex is a separate choice.
        hintArea = null;
        if (activeAreas != null) {
            for (Area area : activeAreas) {
                if (!filledAreas.containsKey(area)) {
                    hintArea = area;
                    break;
                }
            }
        }
        invalidate();
        return hintArea;
    }

    public void clearHint() {
        hintArea = null;
        invalidate();
    }

    /**
     * Index of the largest area of the list, the easiest one to point at.
     */
    public int findHintAreaIndex(List<Area> list) {
        // Size is the smaller side of each area's bounds; for rectangles of 10×40 and 20×20 the
        // sizes are 10 and 20, so index 1 wins. A strict comparison keeps the earlier area on a
        // tie. A null rectangle counts as 0 but still beats -1, and an empty list gives 0, which
        // is not a valid index into it.
        int best = 0;
        float bestSize = -1;
        for (int i = 0; i < list.size(); i++) {
            RectF rect = list.get(i).getRectF();
            float size = rect == null ? 0 : Math.min(rect.width(), rect.height());
            if (size > bestSize) {
                bestSize = size;
                best = i;
            }
        }
        return best;
    }

    /**
     * Forgets the picture: areas, fills, marks and zoom.
     */
    public void reset() {
        // sourceType, pngMatrix and the flags zoomable, translatable, fixed and firstClickItem
        // keep their values across a reset.
        areas.clear();
        filledAreas.clear();
        filledSeeds.clear();
        activeAreas = null;
        hintArea = null;
        seedInfoMap = null;
        finished = false;
        resetMatrix();
        invalidate();
    }

    /**
     * Redraws the fills, as after a change of fill style.
     */
    public void reload() {
        invalidate();
    }

    /**
     * Shows a circle at a picture point for a while, to check where taps land.
     */
    public void animateTo(int x, int y, long duration) {
        // The point is in area units, because onDraw paints the circle after applying the matrix
        // and pngMatrix.
        debugCircleX = x;
        debugCircleY = y;
        debugCircleUntil = System.currentTimeMillis() + duration;
        invalidate();
        // The delayed redraw comes once the time has passed, so it paints without the circle.
        postInvalidateDelayed(duration);
    }

    /**
     * The picture's rectangle in the view.
     */
    public RectF getBounds() {
        Drawable drawable = getDrawable();
        updateMatrixValues();
        // Returns the drawable's intrinsic rectangle mapped through the image matrix, without the
        // padding that onDraw adds; a null drawable maps an empty rectangle.
        imageRect.set(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(),
                drawable == null ? 0 : drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(imageRect);
        return imageRect;
    }

    public void updateMatrixValues() {
        getImageMatrix().getValues(matrixValues);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The picture is refitted after super has stored the new drawable, so each new image
        // starts at zoom 1.
        fitImage();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any resize refits the picture, which drops the current zoom and pan.
        fitImage();
    }

    /**
     * Centres the whole picture in the view; this fitted matrix is zoom factor 1.
     */
    public void fitImage() {
        Drawable drawable = getDrawable();
        // Returns early before layout, or when the drawable reports no positive intrinsic size;
        // the base matrix then stays as it was, which is null on the first call.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = drawable.getIntrinsicWidth();
        float dh = drawable.getIntrinsicHeight();
        // For example, a 500×500 drawable in a 1080×1920 view gives a scale of min(2.16, 3.84) =
        // 2.16. The image becomes 1080×1080 and is moved down by (1920 − 1080) / 2 = 420.
        float scale = Math.min(getWidth() / dw, getHeight() / dh);
        baseMatrix.setScale(scale, scale);
        baseMatrix.postTranslate((getWidth() - dw * scale) / 2f, (getHeight() - dh * scale) / 2f);
        // A new array is built on each fit, so arrays handed out earlier by getBaseMatrixValues
        // keep their old values.
        baseMatrixValues = new float[9];
        baseMatrix.getValues(baseMatrixValues);
        resetMatrix();
    }

    public void resetMatrix() {
        // The running animation is cancelled first, so it cannot keep writing the matrix after the
        // reset.
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        setImageMatrix(baseMatrix);
        updateMatrixValues();
        setCurrentScaleFactor(this, 1f);
    }

    public void resetZoom() {
        resetZoom(false);
    }

    public void resetZoom(boolean animate) {
        if (animate) {
            // The animation targets a copy of the base matrix, so a refit during the animation
            // does not move its target.
            animateMatrix(new Matrix(baseMatrix));
        } else {
            resetMatrix();
        }
    }

    /**
     * Zooms to scale times the fitted size with the picture point (x, y) in the centre.
     */
    public void zoomTo(float x, float y, float scale) {
        if (baseMatrixValues == null) {
            return;
        }
        // The scale has no lower clamp here, so a value below 1 zooms out beyond the fitted size.
        float s = baseMatrixValues[Matrix.MSCALE_X] * Math.min(scale, MAX_SCALE);
        // The point is multiplied from area units into drawable units before the matrix scale is
        // applied.
        float px = x * pngMatrix;
        float py = y * pngMatrix;
        Matrix target = new Matrix();
        target.setScale(s, s);
        // The translation puts the point at the view centre, since p·s + t = width/2. Taking s =
        // 2.16 × 2 = 4.32, p = 100, and a 1080×1920 view gives tx = 540 − 432 = 108 and ty = 960 −
        // 432 = 528. keepInView is not applied here.
        target.postTranslate(getWidth() / 2f - px * s, getHeight() / 2f - py * s);
        animateMatrix(target);
    }

    public void animateMatrix(Matrix target) {
        if (zoomAnimator != null) {
            zoomAnimator.cancel();
        }
        float[] from = new float[9];
        float[] to = new float[9];
        getImageMatrix().getValues(from);
        target.getValues(to);
        // The animator runs from 1 down to 0 over 300 ms. Only translation and scale differences
        // are passed to the listener, so any skew in the matrices is not part of what it is given.
        zoomAnimator = ValueAnimator.ofFloat(1f, 0f);
        zoomAnimator.setDuration(300);
        zoomAnimator.addUpdateListener(new MatrixTranslateListener(this, target,
                from[Matrix.MTRANS_X] - to[Matrix.MTRANS_X], from[Matrix.MTRANS_Y] - to[Matrix.MTRANS_Y],
                from[Matrix.MSCALE_X] - to[Matrix.MSCALE_X], from[Matrix.MSCALE_Y] - to[Matrix.MSCALE_Y]));
        zoomAnimator.addListener(new ZoomResetListener(this, target));
        zoomAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (fixed) {
            // The event is consumed so that parents do not take the gesture while the view is
            // fixed.
            return true;
        }
        // The scale detector is fed only when zoom is allowed, while taps and long presses still
        // go through the gesture detector.
        if (zoomable) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only single-finger moves pan, and not while a pinch is in progress, so the two
                // do not fight over the matrix.
                if (translatable && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
                    Matrix matrix = new Matrix(getImageMatrix());
                    matrix.postTranslate(event.getX() - lastTouchX, event.getY() - lastTouchY);
                    setImageMatrix(keepInView(matrix));
                    updateMatrixValues();
                }
                // The last position is updated even when no pan happens, so the next move does not
                // jump by the distance covered meanwhile.
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, tracking switches to the other finger, so
                // continuing with it does not cause a jump.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastTouchX = event.getX(remaining);
                lastTouchY = event.getY(remaining);
                break;
            default:
                break;
        }
        // Returning true keeps the whole gesture coming to this view.
        return true;
    }

    /**
     * Keeps at least half of the picture's smaller side on screen.
     */
    public Matrix keepInView(Matrix matrix) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return matrix;
        }
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        // The margin is half of the picture's smaller side on screen. With a 1000×600 on-screen
        // image it is 300, and a right edge at 100 gets dx = 200, moving that edge to 300.
        float margin = Math.min(rect.width(), rect.height()) / 2f;
        float dx = 0;
        float dy = 0;
        // Only one edge per axis is corrected; a picture larger than the view on that axis
        // satisfies neither test and is left where it is.
        if (rect.right < margin) {
            dx = margin - rect.right;
        } else if (rect.left > getWidth() - margin) {
            dx = getWidth() - margin - rect.left;
        }
        if (rect.bottom < margin) {
            dy = margin - rect.bottom;
        } else if (rect.top > getHeight() - margin) {
            dy = getHeight() - margin - rect.top;
        }
        matrix.postTranslate(dx, dy);
        return matrix;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (baseMatrixValues == null) {
                return true;
            }
            float factor = detector.getScaleFactor();
            // The target factor is held between 1 and 8, and the step is recomputed to reach it.
            // At 7.5 with a pinch of 1.2, the target is 8 and the step is 8 / 7.5 ≈ 1.067.
            float target = Math.max(1f, Math.min(MAX_SCALE, currentScaleFactor * factor));
            factor = target / currentScaleFactor;
            Matrix matrix = new Matrix(getImageMatrix());
            matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(keepInView(matrix));
            updateMatrixValues();
            // The factor is read back from the applied matrix, not from the target, so the
            // reported zoom matches what is on screen.
            setCurrentScaleFactor(ZoomImageView.this, matrixValues[Matrix.MSCALE_X] / baseMatrixValues[Matrix.MSCALE_X]);
            if (touchListener != null) {
                touchListener.onScale(detector);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            if (touchListener != null) {
                touchListener.onScaleEnd(true);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() == null) {
            return;
        }
        canvas.save();
        // The padding is added because ImageView places the drawable inside its padding, and the
        // areas have to line up with it.
        canvas.translate(getPaddingLeft(), getPaddingTop());
        canvas.concat(getImageMatrix());
        // The pngMatrix scale lets everything below draw area paths in area units.
        canvas.scale(pngMatrix, pngMatrix);
        if (sourceType == 1) {
            for (Area area : areas) {
                if (!filledAreas.containsKey(area)) {
                    canvas.drawPath(area.getPath(), coverPaint);
                }
            }
        }
        // Fills are drawn in fill order, and with DARKEN an overlap shows the darker of the two
        // colours.
        for (Map.Entry<Area, Integer> entry : filledAreas.entrySet()) {
            fillPaint.setColor(entry.getValue());
            canvas.drawPath(entry.getKey().getPath(), fillPaint);
        }
        if (!finished) {
            drawMarks(canvas);
        }
        if (System.currentTimeMillis() < debugCircleUntil) {
            markPaint.setColor(0xFFFF4040);
            // Dividing by the zoom and pngMatrix keeps the on-screen radius constant at 6 times
            // the fitted scale, whatever the zoom.
            canvas.drawCircle(debugCircleX, debugCircleY, 6f / (currentScaleFactor * pngMatrix), markPaint);
        }
        canvas.restore();
    }

    /**
     * Greys the unfilled areas of the chosen colour, the hinted one darker, and writes each
     * unfilled area's colour number in its seed square once it is big enough on screen.
     */
    public void drawMarks(Canvas canvas) {
        if (activeAreas != null) {
            for (Area area : activeAreas) {
                if (!filledAreas.containsKey(area)) {
                    // The hinted area gets the darker grey, and every other unfilled area of the
                    // colour gets the lighter one.
                    markPaint.setColor(area == hintArea ? 0xFF909090 : 0xFFC8C8C8);
                    canvas.drawPath(area.getPath(), markPaint);
                }
            }
        }
        if (seedInfoMap == null || baseMatrixValues == null) {
            return;
        }
        // This gives pixels per area unit. A square 4 units wide at a matrix scale of 2.16 and
        // pngMatrix 1 measures 8.64 pixels and gets its number, while one 3 units wide measures
        // 6.48 and is skipped.
        float screenScale = matrixValues[Matrix.MSCALE_X] * pngMatrix;
        for (Map.Entry<String, List<SeedInfo>> entry : seedInfoMap.entrySet()) {
            for (SeedInfo seed : entry.getValue()) {
                if (seed == null || seed.getLen() * screenScale < 8f
                        || filledSeeds.contains(seed.getX() + "_" + seed.getY())) {
                    continue;
                }
                float half = seed.getLen() / 2f;
                // The text is 0.6 of the square's side, placed at its horizontal centre by the
                // centre alignment.
                numberPaint.setTextSize(seed.getLen() * 0.6f);
                // Subtracting half of ascent plus descent moves the baseline so the glyphs sit
                // centred vertically in the square.
                canvas.drawText(entry.getKey(), seed.getX() + half,
                        seed.getY() + half - (numberPaint.ascent() + numberPaint.descent()) / 2f, numberPaint);
            }
        }
    }
}
