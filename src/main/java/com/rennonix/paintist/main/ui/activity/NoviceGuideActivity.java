/*
 * Runs a guided first coloring session over a zoomable canvas, with the picture's colors in a
 * horizontal list below it. onCreate binds the views and asks the presenter to start loading.
 * showSvgDrawable receives the picture, fills the canvas and the list, then posts showNoviceGuide
 * so it runs after layout. The queued tip steps point the user at picking a color, filling one
 * area and finishing. Their actions call selectColorIndex and guideNextSeed, which share
 * currentColorIndex, colorFillData and the adapter's selected position with updateAfterAreaFilled.
 * The visible tip's type is saved with the instance state so a restored guide resumes from that
 * step.
 */
package com.rennonix.paintist.main.ui.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.FragmentTransaction;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.SeedInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.presenter.NoviceGuidePresenter;
import com.rennonix.paintist.main.ui.view.CenterLayoutManager;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import app.core.MainPrefs;
import app.core.RemoteConfig;
import app.ui.base.mvp.BaseMvpActivity;
import app.core.helper.AppUtils;
import app.challenge.net.StatsTracker;
import app.ui.listener.NoviceGuideZoomListener;
import app.ui.adapter.ColorIndexAdapter;
import app.ui.adapter.CustomItemAnimator;
import app.ui.contract.CanvasView;
import app.ui.contract.ColorFillStartView;
import app.daily.ui.ProgressFragment;
import app.daily.ui.TipFragment;
import app.core2.Logger;
import app.framework.common.ui.mvp.view.PresenterBinding;
import app.image.util.ImageViewSetup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

@PresenterBinding(NoviceGuidePresenter.class)
public class NoviceGuideActivity extends BaseMvpActivity<ColorFillStartView> implements CanvasView {

    public static final Logger LOG = Logger.getLogger(NoviceGuideActivity.class);
    private SvgDrawableInfo svgDrawableInfo;
    private ColorFillData colorFillData;
    private ZoomImageView zoomImageView;
    private RecyclerView recyclerView;
    private ColorFillInfo fillInfo;
    private ColorIndexAdapter colorAdapter;
    private ColorFillIndex currentColorIndex;
    /**
     * Larger ratio of picture source size to view size, set in a task posted from showSvgDrawable.
     * addSeedStep uses it to turn seed coordinates into screen pixels, and its hit tester uses it
     * to turn them back. It stays 0 until that task runs.
     */
    private float maxScale;

    /**
     * Static accessors let code that holds an activity reference read and change its private state
     * and call its private helpers.
     */
    public static ZoomImageView getZoomImageView(NoviceGuideActivity activity) {
        return activity.zoomImageView;
    }

    public static float getMaxScale(NoviceGuideActivity activity) {
        return activity.maxScale;
    }

    public static ColorFillIndex getCurrentColorIndex(NoviceGuideActivity activity) {
        return activity.currentColorIndex;
    }

    public static void setCurrentColorIndex(NoviceGuideActivity activity, ColorFillIndex colorIndex) {
        activity.currentColorIndex = colorIndex;
    }

    public static ColorFillData getColorFillData(NoviceGuideActivity activity) {
        return activity.colorFillData;
    }

    public static ColorIndexAdapter getColorAdapter(NoviceGuideActivity activity) {
        return activity.colorAdapter;
    }

    public static RecyclerView getRecyclerView(NoviceGuideActivity activity) {
        return activity.recyclerView;
    }

    public static boolean hitTest(NoviceGuideActivity activity, int x, int y, float radius, Path path) {
        return activity.hitTestCircle(x, y, radius, path);
    }

    public static void updateAfterAreaFilled(NoviceGuideActivity activity) {
        activity.updateAfterAreaFilled();
    }

    /**
     * Runs when the canvas reports a scale change. With the sound preference and the remote sound
     * flag both on it calls stopLoading, then it rebinds every row of the color list.
     */
    private final ZoomImageView.ZoomScaleCallback zoomCallback = scaleFactor -> {

        if (MainPrefs.isColorFillSoundState(getContext()) && RemoteConfig.isPlayColorAreaFillSound()) {
            StatsTracker.getInstance().stopLoading();
        }

        if (recyclerView != null) {
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    };


    /**
     * Bare Handler made on the thread that builds the activity. It only delays the finish mask
     * animation, so onDestroy can drop that pending task.
     */
    private static class GuideHandler extends Handler {

    }


    private GuideHandler guideHandler = new GuideHandler();
    /**
     * View that fades and slides in once the last color is used up.
     */
    private View guideMaskView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.ax);


        // Only a fresh start adds the mask fragment and a new ColorFillInfo. A restore removes any
        // mask left from before and takes the fill info saved in onSaveInstanceState.
        if (savedInstanceState == null) {
            ProgressFragment maskFragment = ProgressFragment.newInstance(
                    ContextCompat.getColor(this, R.color.gv),
                    false,
                    ContextCompat.getColor(this, R.color.white),
                    getString(R.string.z4),
                    ContextCompat.getColor(this, R.color.white),
                    16,
                    R.drawable.ib,
                    null
            );
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            //  tips 引导时，加一个 mask 蒙层
            trans.add(R.id.hl, maskFragment, "NoviceGuideMaskFragment");
            trans.commitAllowingStateLoss();
            fillInfo = new ColorFillInfo("", 1, false);
        } else {
            ProgressFragment maskFragment = (ProgressFragment) getSupportFragmentManager().findFragmentByTag("NoviceGuideMaskFragment");
            if (maskFragment != null) {
                FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
                trans.remove(maskFragment);
                trans.commitAllowingStateLoss();
            }

            fillInfo = savedInstanceState.getParcelable("extra");

            // The saved value is the type of the tip that was showing, or -1 if none was. Once the
            // picture is loaded, showNoviceGuide queues that step and the ones after it again: 2
            // gives done; 1 gives seed then done; 0 gives all three.
            restoredGuideStep = savedInstanceState.getInt(SAVED_GUIDE_TIPS_INDEX);
            // The tip fragment comes back through the fragment manager, so it is looked up by tag
            // rather than recreated; showNoviceGuide reuses it.
            guideFragment =  (TipFragment) getSupportFragmentManager().findFragmentByTag("NoviceGuideFragment");
        }

        getPresenter().showColorFill(fillInfo);

        AppCompatTextView backButton = findViewById(R.id.a7_);
        zoomImageView = findViewById(R.id.nm);
        recyclerView = findViewById(R.id.xy);
        guideMaskView = findViewById(R.id.rv);
        AppCompatTextView startDrawingButton = findViewById(R.id.a7a);
        recyclerView.setLayoutManager(new CenterLayoutManager(this, RecyclerView.HORIZONTAL, false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new CustomItemAnimator());
        colorAdapter = new ColorIndexAdapter();
        colorAdapter.setHasStableIds(true);
        // A tap on a swatch makes that color current and highlights its areas on the canvas.
        colorAdapter.setSelectListener(this::selectColorIndex);
        recyclerView.setAdapter(colorAdapter);

        if (zoomImageView != null) {
            long rightCount = RemoteConfig.getRadiusIntersectionValue();
            zoomImageView.setImageViewCallBack(zoomCallback);
            zoomImageView.setImageSingleTapUpListener(new NoviceGuideZoomListener(this, rightCount));
        }

        // Both buttons finish with the same exit animation, since onKeyDown swallows the back key.
        backButton.setOnClickListener(v -> {
            finish();
            overridePendingTransition(0, R.anim.ar);
        });

        startDrawingButton.setOnClickListener(v -> {
            finish();
            overridePendingTransition(0, R.anim.ar);
        });


        // Started last, after the adapter and canvas listeners exist, because showSvgDrawable
        // writes the loaded picture into them.
        getPresenter().startColorFill(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping pending callbacks stops the delayed finish animation from touching views after
        // destroy; the handler is then nulled.
        if (guideHandler != null) {
            guideHandler.removeCallbacksAndMessages(null);
            guideHandler = null;
        }
    }

    /**
     * Bundle key for the type of the tip on screen when state was saved.
     */
    private static final String SAVED_GUIDE_TIPS_INDEX = "key_saved_novice_guide_index";
    private TipFragment guideFragment;
    /**
     * -1 means no tip was showing or nothing was restored.
     */
    private int restoredGuideStep = -1;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 拦截返回键，不触发 onBackPressed，直接返回 true
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        // The screen is kept on only while the activity is in the foreground: onResume adds the
        // flag and this clears it.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("extra", fillInfo);
        // Saves the visible tip's type, or -1 when there is no tip fragment or no current tip;
        // onCreate reads it back into restoredGuideStep.
        outState.putInt(SAVED_GUIDE_TIPS_INDEX, guideFragment != null && guideFragment.currentTip != null ? guideFragment.currentTip.type : -1);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void refreshCanvas() {
        Toast.makeText(this, getString(R.string.wc), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showSvgDrawable(final SvgDrawableInfo svgInfo,
                                final BitmapDrawable pngDrawable,
                                final ColorFillData colorFillInfo,
                                CopyOnWriteArrayList<Area> drawAreaList,
                                int totalSeedCount,
                                int colorWellMaxCount) {
        LOG.debug("total seed count ===> " + totalSeedCount);
        LOG.debug("total left count ==> " + colorFillInfo.getCurrentAreaCount());
        LOG.debug("total draw list count ==> " + drawAreaList.size());
        this.svgDrawableInfo = svgInfo;
        this.colorFillData = colorFillInfo;

        zoomImageView.setSourceType(fillInfo.getType());
        ImageViewSetup.setUp(zoomImageView);

        List<Area> drawableAreaList;
        // Every color's areas are registered with the canvas, then drawAreaList is added after
        // them.
        for (ColorFillIndex colorIndex : colorFillInfo.getColorIndexItemList()) {
            drawableAreaList = colorIndex.getAreaList();
            zoomImageView.addAreas(drawableAreaList);
        }

        zoomImageView.addAreas(drawAreaList);

        // Type 1 stacks a PNG under the SVG. The PNG-to-SVG width ratio goes to setPngMatrix; for
        // example, a 1024 px PNG under a 2048 px SVG gives 0.5.
        if (fillInfo.getType() == 1) {
            Drawable[] layers = new Drawable[2];
            layers[0] = pngDrawable;
            layers[1] = svgDrawableInfo.getDrawable();
            LayerDrawable layerDrawable = new LayerDrawable(layers);
            zoomImageView.setPngMatrix(layers[0].getIntrinsicWidth() * 1.0f / layers[1].getIntrinsicWidth());
            zoomImageView.setImageDrawable(layerDrawable);
            LOG.debug("bottom png size:(" + layers[0].getIntrinsicWidth() + "," + layers[0].getIntrinsicHeight() + ")");
            LOG.debug("svg size:(" + layers[1].getIntrinsicWidth() + "," + layers[1].getIntrinsicHeight() + ")");
        } else {
            zoomImageView.setImageDrawable(svgDrawableInfo.getDrawable());
        }

        LOG.debug("initImageFinished start ===> ");
        if (zoomImageView != null) {
            // Measured size is read in a posted task because it is zero before layout. maxScale
            // takes the larger source-to-view ratio: a 2000x2000 source in a 1000x500 view gives 2
            // and 4, so 4.
            zoomImageView.post(() -> {
                int desWidth = zoomImageView.getMeasuredWidth();
                int desHeight = zoomImageView.getMeasuredHeight();
                float xScale = svgDrawableInfo.getSrcWidth() / desWidth;
                float yScale = svgDrawableInfo.getSrcHeight() / desHeight;
                LOG.debug("[desWidth:" + desWidth + ",desHeight:" + desHeight + ",xScale:" + xScale + ",yScale:" + yScale + "]");
                maxScale = Math.max(xScale, yScale);
            });

            if (colorAdapter != null) {
                colorAdapter.setData(this, colorFillData);
                colorAdapter.notifyDataSetChanged();
            }

            // Points recorded by guideNextSeed are cleared before a new picture's guide starts.
            StatsTracker.getInstance().clearPoints();

            // Seed info for every area goes to the canvas, keyed by the color's index number as a
            // string.
            Map<String, List<SeedInfo>> seedInfoMap = new HashMap<>();
            for (ColorFillIndex index : colorFillData.getColorIndexItemList()) {
                List<SeedInfo> seedInfoList = new ArrayList<>();
                seedInfoMap.put(String.valueOf(index.getIndex()), seedInfoList);
                for (Area area : index.getAreaList()) {
                    seedInfoList.add(AppUtils.parseSeedInfo(area.getId()));
                }
            }

            zoomImageView.setSeedInfoMap(seedInfoMap);
            // Posted after the maxScale task on the same view, so addSeedStep sees maxScale
            // already set.
            zoomImageView.post(this::showNoviceGuide);
        }
    }

    /**
     * Runs once the current color has no areas left; guideNextSeed calls it when its list empties.
     * It plays feedback, drops that color, and then either ends the picture or moves the selection
     * to a remaining color.
     */
    private void updateAfterAreaFilled() {
        final boolean colorFillVibrateState = MainPrefs.isColorFillVibrateState(getContext());
        if (colorFillVibrateState) {
            StatsTracker.getInstance().delayBriefly();
        }

        final boolean colorFillSoundState = MainPrefs.isColorFillSoundState(getContext());
        if (colorFillSoundState) {
            // Here stopLoading runs when the remote sound flag is off, unlike zoomCallback, which
            // needs it on.
            if (!RemoteConfig.isPlayColorAreaFillSound()) {
                StatsTracker.getInstance().stopLoading();
            }
        }

        if (colorFillData == null) {
            return;
        }

        // Removing the finished color shifts later colors down one place, so the adapter's
        // selected position now points at the next color.
        colorFillData.getColorIndexItemList().remove(currentColorIndex);
        // Last color gone: the canvas is frozen, and after 600 ms the mask view fades in and
        // slides up 100 px over 300 ms.
        if (colorFillData.getColorIndexItemList().size() == 0) {
            zoomImageView.setFinished(true);
            zoomImageView.setZoomable(false);
            zoomImageView.setTranslatable(false);
            zoomImageView.postInvalidate();
            guideHandler.postDelayed(() -> {
                if (guideMaskView == null) {
                    return;
                }
                guideMaskView.setVisibility(View.VISIBLE);
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(guideMaskView, "alpha", 0.f, 1.f);
                ObjectAnimator translateYAnimator = ObjectAnimator.ofFloat(guideMaskView, "translationY", 100.f, 0.f);
                AnimatorSet mAnimatorSet = new AnimatorSet();
                mAnimatorSet.setDuration(300L).playTogether(alphaAnimator, translateYAnimator);
                mAnimatorSet.start();
            }, 600L);
        } else {
            if (colorAdapter == null) {
                return;
            }

            int currentSelectPosition = colorAdapter.selectedPosition;
            // Clamp the old position. If the removed color was last, for example position 2 of 3,
            // the list now has 2 items and the selection moves to 1. A position of -1 becomes 0.
            if (currentSelectPosition == colorFillData.getColorIndexItemList().size()) {
                currentSelectPosition = currentSelectPosition - 1;
            }

            if (currentSelectPosition == -1) {
                currentSelectPosition = 0;
            }

            colorAdapter.selectedPosition = currentSelectPosition;
            currentColorIndex = colorFillData.getColorIndexItemList().get(currentSelectPosition);
            zoomImageView.setActiveAreas(currentColorIndex.getAreaList());
            colorAdapter.notifyDataSetChanged();
        }


    }

    /**
     * Builds a circle around (x, y) and intersects it with the area path. Any overlap counts as a
     * hit, so a touch within radius of the area's edge still hits.
     */
    private boolean hitTestCircle(int x, int y, float radius, Path path) {
        LOG.debug("x = " + x + ", y = " + y + ", radius = " + radius);
        Path circlePath = new Path();
        circlePath.addCircle(x, y, radius, Path.Direction.CW);
        Path intersectPath = new Path();
        intersectPath.op(circlePath, path, Path.Op.INTERSECT);

        return !intersectPath.isEmpty();
    }

    private void selectColorIndex(ColorFillIndex colorFillIndex) {
        // The first swatch tap is reported to the canvas once per activity.
        if (isFirstClick) {
            isFirstClick = false;
            zoomImageView.setFirstClickItem(true);
        }

        LOG.debug("clicked color index color:" + Integer.toHexString(colorFillIndex.getColor()));

        // currentColorIndex is what guideNextSeed fills from and what updateAfterAreaFilled
        // removes.
        currentColorIndex = colorFillIndex;
        zoomImageView.setActiveAreas(colorFillIndex.getAreaList());
    }


    private boolean isFirstClick = true;

    /**
     * Builds the full queue for first launch, or the rest of a restored guide. It must run after
     * the color list is laid out, because step 0 reads the first swatch's on-screen position.
     * guideFragment is cleared while the queue is built, because addColorSelectStep only adds a
     * tip while guideFragment is null.
     */
    private void showNoviceGuide() {
        LinkedList<TipFragment.Tip> tips = new LinkedList<>();
        TipFragment restoredFragment = guideFragment;
        guideFragment = null;
        addColorSelectStep(tips);
        addSeedStep(tips);
        addDoneStep(tips);
        if (restoredFragment != null) {
            // A restored guide keeps only the saved step and the ones after it.
            guideFragment = restoredFragment;
            // Tips sit 10% of the screen height lower, the same offset addSeedStep adds to its y.
            guideFragment.verticalOffset = (int) (getResources().getDisplayMetrics().heightPixels * .1f);
            // Steps are queued in type order 0, 1, 2, so dropping lower types leaves the saved
            // step first. A value of -1 drops nothing and leaves the fragment's own queue
            // untouched.
            while (!tips.isEmpty() && tips.getFirst().type < restoredGuideStep) {
                tips.removeFirst();
            }
            if (restoredGuideStep != -1) {
                guideFragment.setTipQueue(tips);
            }
            return;
        }
        // First launch: the whole queue goes into a new fragment, added under the tag that a
        // restore looks up.
        TipFragment tipFragment = new TipFragment();
        tipFragment.tipQueue.addAll(tips);
        guideFragment = tipFragment;
        guideFragment.verticalOffset = (int) (getResources().getDisplayMetrics().heightPixels * .1f);
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        trans.add(R.id.hk, guideFragment, "NoviceGuideFragment");
        trans.commitAllowingStateLoss();
    }

    /**
     * Step 0 points at the first swatch's center in window coordinates. Its action reselects
     * position 0, notifying both the old and new rows, and makes that color current. No step is
     * added when a guide fragment already exists or the first row has no view yet.
     */
    private void addColorSelectStep(LinkedList<TipFragment.Tip> tips) {
        if (guideFragment == null && recyclerView != null && colorAdapter != null) {
            View v = colorAdapter.findItemView(recyclerView, 0);
            if (v == null) {
                return;
            }
            Rect rect = new Rect();
            v.getGlobalVisibleRect(rect);
            int circleX = rect.left + v.getWidth() / 2;
            int circleY = rect.top + v.getHeight() / 2;
            Point circlePoint = new Point(circleX, circleY);
            Runnable runnable = () -> {
                if (colorFillData == null) {
                    return;
                }

                List<ColorFillIndex> indexList = colorFillData.getColorIndexItemList();
                if (indexList == null || indexList.isEmpty()) {
                    return;
                }

                colorAdapter.notifyItemChanged(colorAdapter.selectedPosition);
                colorAdapter.selectedPosition = 0;
                colorAdapter.notifyItemChanged(colorAdapter.selectedPosition);

                selectColorIndex(indexList.get(0));
            };
            // The highlight rect is stretched one item height down; the guide point uses x -1 and
            // the rect's top.
            rect.bottom = rect.bottom + v.getHeight();
            int mostTopY = rect.top;
            Point guidePoint = new Point(-1, mostTopY);
            TipFragment.Tip tip = new TipFragment.Tip(0, circlePoint, guidePoint, rect, runnable);
            tips.add(tip);
        }
    }

    /**
     * Step 1 points at the seed of the first color's third area, so a color with fewer than three
     * areas adds no step. Zoom is reset first, and bounds and scale are read after that.
     */
    private void addSeedStep(LinkedList<TipFragment.Tip> tips) {
        if (colorFillData != null && zoomImageView != null) {
            final List<ColorFillIndex> indexList = colorFillData.getColorIndexItemList();
            if (indexList == null || indexList.isEmpty()) {
                return;
            }
            ColorFillIndex guideColorIndex = indexList.get(0);
            if (guideColorIndex == null) {
                return;
            }

            zoomImageView.resetZoom();

            List<Area> indexAreaList = guideColorIndex.getAreaList();
            // 引导使用第三个区域
            if (indexAreaList == null || indexAreaList.size() < 3) {
                return;
            }

            Area area = indexAreaList.get(2);
            SeedInfo seedInfo = AppUtils.parseSeedInfo(area.getId());
            RectF rectF = new RectF();
            indexAreaList.get(0).getPath().computeBounds(rectF, false);
            if (seedInfo == null) {
                return;
            }

            RectF bounds = new RectF(zoomImageView.getBounds());
            float currentScaleFactor = zoomImageView.getCurrentScaleFactor();
            float offsetY = getResources().getDisplayMetrics().heightPixels*.1f;
            // Seed coordinates are in source units: the seed square's center is divided by
            // maxScale, multiplied by the zoom scale and shifted. For example, seed x 400, len 40,
            // maxScale 2, scale 1 and left 0 give (400 + 20) / 2 = 210 px.
            int x = (int) (bounds.left + ((seedInfo.getX() + seedInfo.getLen() / (float) 2) / maxScale) * currentScaleFactor);
            // y adds the 10% screen-height offset used for the tip fragment's verticalOffset, not
            // bounds.top.
            int y = (int) ((seedInfo.getY() + seedInfo.getLen() / (float) 2) / maxScale * currentScaleFactor + offsetY);
            Point circlePoint = new Point(x, y);

            Point guidePoint = new Point(-1, 0);
            Rect rect = new Rect();
            Runnable runnable = this::guideNextSeed;
            TipFragment.Tip tip = new TipFragment.Tip(1, circlePoint, guidePoint, rect, runnable);
            // Maps a touch back to source units with the inverse of the formula above, using the
            // scale captured when the step was built. It then tests a circle against the third
            // area, with radius 3 divided by the live scale and truncated (1 at scale 2). The
            // ignore-area preference makes every touch a hit.
            tip.hitTester = (x1, y1) -> {
                float drawX = ((x1 - bounds.left) / currentScaleFactor * maxScale);
                float drawY = ((y1 - bounds.top) / currentScaleFactor * maxScale);
                return hitTestCircle((int) drawX, (int) drawY, (long) (3.0f / zoomImageView.getCurrentScaleFactor()), indexAreaList.get(2).getPath()) || MainPrefs.isColorFillIgnoreArea(this);
            };

            tips.add(tip);
        }
    }

    /**
     * Step 2 is the done tip, with no target, highlight or action.
     */
    private void addDoneStep(LinkedList<TipFragment.Tip> tips) {
        TipFragment.Tip tip = new TipFragment.Tip(2,
                null, null,
                null, null);
        tips.add(tip);
    }


    /**
     * Action of step 1. It fills the third area of the current color, which is the area step 1
     * points at when the current color is the first one, as step 0's action makes it.
     */
    private void guideNextSeed() {
        if (currentColorIndex == null) {
            return;
        }

        if (zoomImageView == null) {
            return;
        }

        List<Area> areaList = currentColorIndex.getAreaList();
        if (areaList == null || areaList.size() < 3) {
            return;
        }

        Area area = areaList.get(2);
        SeedInfo seedInfo = AppUtils.parseSeedInfo(area.getId());
        if (seedInfo == null) {
            return;
        }
        // The seed point is recorded before the fill. Removing the area afterwards shrinks the
        // list, so a later call fills what was the fourth area.
        StatsTracker.getInstance().addPoint(seedInfo.getX(), seedInfo.getY());
        zoomImageView.fillArea(area, currentColorIndex.getColor());
        areaList.remove(area);

        // When the fill leaves the color empty, the rest is handled by updateAfterAreaFilled.
        if (areaList.size() == 0) {
            updateAfterAreaFilled();
        }
    }
}
