/*
 * Previews an unfinished coloring record and offers continue, restart, delete or close. onAttach
 * keeps the application context and onCreate reads the ColorFillInfo and the source from the
 * arguments. onCreateView then shows a progress bar with the buttons disabled and starts
 * AreaLoaderDialog's async load. onFillResult fills a fixed ZoomImageView with the loaded areas
 * and drawable, enables the buttons, and replays the completed areas through the shared Handler as
 * AreaPlaybackTasks 100 ms apart. Each button handler and onDestroyView clear that Handler's
 * pending tasks.
 */
package app.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.fragment.app.FragmentActivity;

import app.core2.Logger;
import app.core2.analytics.Analytics;

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 未完成涂色结果弹窗
 */
public class FillRecordDialog extends AreaLoaderDialog implements View.OnClickListener {

    public static final Logger LOG = Logger.getLogger(FillRecordDialog.class);

    public Context appContext;
    public RelativeLayout restartButton;
    public RelativeLayout deleteButton;
    public TextView continueButton;
    public CardView cardView;
    public ImageView closeButton;
    public ZoomImageView imageView;
    public ProgressBar progressBar;
    public ColorFillInfo fillInfo;
    public String openFromSource; // 从哪里打开

    /**
     * The replay tasks are posted here, so removing its callbacks cancels any replay that is still
     * pending.
     */
    public Handler handler = new Handler();

    /**
     * AreaPlaybackTask reaches the image view through this accessor; it returns null until
     * onCreateView has run.
     */
    public static ZoomImageView getZoomImageView(FillRecordDialog dialog) {
        return dialog.imageView;
    }

    @Override
    public void onLoadingStarted() {
        // The toast and the event with the record's id appear only while the dialog has an
        // activity.
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity,
                    activity.getString(R.string.wc),
                    Toast.LENGTH_SHORT)
                    .show();
            // Uses fillInfo, so it relies on onCreate(Bundle) having already read it from the arguments.
            Analytics.getInstance().logEvent("err_load_unfinish_fr",
                    Analytics.AnalyticsParams.of(fillInfo.getId()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must be created with arguments that hold color_fill_info.
        Bundle bundle = getArguments();
        // Must be set before onCreateView(LayoutInflater, ...) runs, which starts the load with fillInfo's id
        // and type.
        fillInfo = bundle.getParcelable("color_fill_info");
        // Defaults to unknown when the key is absent; the value is passed on to
        // ColorFillSaveDialog and ColorFillActivity.
        openFromSource = bundle.getString("open_from_source", "unknown");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.k4: //Close
                // Pending replay tasks are cleared first, so none fills an area after the dialog
                // goes.
                handler.removeCallbacksAndMessages(null);
                dismissDialog(getActivity());
                break;
            case R.id.x4: // RESTART
                handler.removeCallbacksAndMessages(null);
                Analytics.getInstance().logEvent("un_fr_restart", null);
                ColorFillSaveDialog.newInstance(
                        fillInfo.getId(),
                        fillInfo,
                        false,
                        openFromSource).show(getActivity(), "RestartDialogFragment");
                dismissDialog(getActivity());
                break;
            case R.id.wf: // DELETE
                handler.removeCallbacksAndMessages(null);
                Analytics.getInstance().logEvent("un_fr_delete", null);
                ResourceDownloadDialog.newInstance(fillInfo.getId(), false).show(getActivity(), "DeleteDialogFragment");
                dismissDialog(getActivity());
                break;
            case R.id.cv: // CONTINUE
                handler.removeCallbacksAndMessages(null);
                Analytics.getInstance().logEvent("un_fr_continue", null);
                FragmentActivity jumpActivity = getActivity();
                // Continue only starts the coloring activity and dismisses while there is an
                // activity; otherwise the dialog stays open with its replay already cancelled.
                if (jumpActivity != null) {
                    ColorFillActivity.start(jumpActivity, fillInfo, false, openFromSource);
                    dismissDialog(jumpActivity);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        // Queued AreaPlaybackTasks are cancelled before the view is torn down, since each one
        // touches imageView.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept for startAsyncLoad in onCreateView(LayoutInflater, ...).
        appContext = context.getApplicationContext();

    }

    @Override
    public void onFillResult(boolean success,
                             SvgDrawableInfo drawableInfo,
                             BitmapDrawable bitmapDrawable,
                             ColorFillData colorFillData,
                             CopyOnWriteArrayList<Area> completedList,
                             int size,
                             int pngDrawMatrixMode) {

        imageView.setSourceType(fillInfo.getType());

        // Every color index's areas are added, then the completed ones, so the view holds all
        // regions before the replay fills some of them.
        List<ColorFillIndex> colorIndexItemList = colorFillData.getColorIndexItemList();
        for (ColorFillIndex colorFillIndex : colorIndexItemList) {
            List<Area> areas = colorFillIndex.getAreaList();
            imageView.addAreas(areas);
        }
        imageView.addAreas(completedList);

        // Type 1 puts the bitmap under the loaded drawable in a LayerDrawable, with the png matrix
        // set to the bitmap's intrinsic width over the drawable's. Example: a 2048 px bitmap over
        // a 1024 px drawable gives 2.0.
        if (fillInfo.getType() == 1) {
            Drawable[] drawables = {bitmapDrawable, drawableInfo.getDrawable()};
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            imageView.setPngMatrix(drawables[0].getIntrinsicWidth() * 1.0f / drawables[1].getIntrinsicWidth());
            imageView.setImageDrawable(layerDrawable);
        } else {
            imageView.setImageDrawable(drawableInfo.getDrawable());
        }

        // The buttons stay disabled until this point, so no choice can be made before the record
        // has loaded.
        cardView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        continueButton.setEnabled(true);
        restartButton.setEnabled(true);
        deleteButton.setEnabled(true);

        // 播放区域
        if (completedList != null && completedList.size() > 0) {
            LOG.debug("===> playDrawProgress fill record size = " + completedList.size());
            int i = 0;
            while (i < completedList.size()) {
                Area area = completedList.get(i);
                handler.postDelayed(new AreaPlaybackTask(this, area), i * 100);
                i++;
            }
        }
    }

    /**
     * Cancelling undoes nothing; the progress bar stays and the buttons remain disabled.
     */
    @Override
    public void onLoadingCancelled() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        // With a null root, layout_ attributes on the layout's root element are not applied.
        View rootView = LayoutInflater
                .from(context)
                .inflate(R.layout.co, null);

        cardView = rootView.findViewById(R.id.fp);
        imageView = rootView.findViewById(R.id.pp);
        progressBar = rootView.findViewById(R.id.v3);

        continueButton = rootView.findViewById(R.id.cv);
        restartButton = rootView.findViewById(R.id.x4);
        deleteButton = rootView.findViewById(R.id.wf);
        closeButton = rootView.findViewById(R.id.k4);
        continueButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        continueButton.setEnabled(false);
        restartButton.setEnabled(false);
        deleteButton.setEnabled(false);

        // Zoom and pan are turned off, so the preview stays fixed.
        imageView.setZoomable(false);
        imageView.setTranslatable(false);

        // INVISIBLE rather than GONE keeps the card's space in the layout while the record loads.
        cardView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Results arrive in onFillResult, which uses the views found above.
        startAsyncLoad(appContext, fillInfo.getId(), fillInfo.getType());
        return rootView;
    }
}
