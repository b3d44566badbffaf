/*
 * Shows a finished coloring in a dialog. onCreateView disables the action buttons, hides the card
 * behind a progress bar and starts an asynchronous load for the id and type read from the
 * "color_fill_info" argument. When onFillResult runs, it gives the zoom view every area and the
 * drawable, shows the card, enables the buttons and posts one area-fill task per recorded area on
 * the shared handler, 100 ms apart. Share, download, replay, restart, delete, close and dismiss
 * clear those pending posts first. Share and download use a PermissionHelper that onCreate
 * registers and onDestroy unregisters.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.rennonix.paintist.main.model.Area;
import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.SvgDrawableInfo;
import com.rennonix.paintist.main.ui.activity.BigImageShowActivity;
import com.rennonix.paintist.main.ui.view.zoom.ZoomImageView;

import app.core2.Logger;
import app.core2.TaskExecutor;
import app.core2.permission.helper.PermissionHelper;
import app.core2.analytics.Analytics;
import app.media.util.StoragePermissions;
import app.share.ShareImageTask;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ColorResultFragment extends AreaLoaderDialog implements View.OnClickListener {

    public static final Logger log = Logger.create(ColorResultFragment.class);

    /**
     * Read from the arguments in onCreate. Its id and type feed every load, share and download,
     * and its type picks the drawable layering in onFillResult.
     */
    public ColorFillInfo fillInfo;

    public CardView cardView;
    public ZoomImageView zoomView;
    public ProgressBar progressBar;
    public ImageView replayButton;
    public ImageView zoomButton;
    public TextView shareButton;
    public RelativeLayout restartButton;
    public RelativeLayout downloadButton;
    public RelativeLayout deleteButton;
    public ImageView closeButton;
    /**
     * Holds the delayed area-fill tasks posted in onFillResult; removeCallbacksAndMessages(null)
     * drops them all at once.
     */
    public Handler handler = new Handler();

    public PermissionHelper permissionChecker;
    /**
     * Kept so the next share() or download() can cancel the task still running from the previous
     * tap.
     */
    public ShareImageTask shareTask;
    public ShareImageTask downloadTask;

    public ColorResultFragment() {
    }

    /**
     * Forward straight to the instance methods with no permission check, unlike onClick, so
     * callers must already hold the needed permissions.
     */
    public static void requestShare(ColorResultFragment host) {
        host.share();
    }

    public static void requestDownload(ColorResultFragment host) {
        host.download();
    }

    public static ZoomImageView getZoomView(ColorResultFragment host) {
        return host.zoomView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadingStarted() {
        // Does nothing when the fragment is detached; otherwise it shows the R.string.wc toast and
        // logs an event carrying the fill id.
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, activity.getString(R.string.wc), Toast.LENGTH_SHORT).show();
            Analytics.getInstance().logEvent("err_load_finish_fr",
                    Analytics.AnalyticsParams.of(fillInfo.getId()));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoadingCancelled() {
        // A cancelled load puts the zoom view back to its reset state.
        zoomView.reset();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        context.getApplicationContext();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null and carry a "color_fill_info" Parcelable; there is no
        // fallback, and onCreateView dereferences fillInfo.
        Bundle args = getArguments();
        fillInfo = args.getParcelable("color_fill_info");

        // register() here is paired with unregister() in onDestroy, which runs before
        // super.onDestroy, so the helper is live for the fragment's lifetime.
        permissionChecker = new PermissionHelper(getActivity(), com.ironsource.sdk.mediation.R.string.app_name);
        permissionChecker.register();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        permissionChecker.unregister();
        super.onDestroy();
    }

    /**
     * Constructed with this fragment and attached to each new share task.
     */
    public ShareImageTask.ShareListener shareCallback = new ShareResultCallback(this);

    public final void share() {
        Analytics.getInstance().logEvent("fi_fr_share", null);
        // Stops any replay, then cancels the previous task and detaches its listener so only the
        // newest task reports to shareCallback.
        handler.removeCallbacksAndMessages(null);
        if (shareTask != null) {
            shareTask.cancel(true);
            shareTask.listener = null;
        }
        // Passing "normal" and 0 is what sets this apart from download(), which passes null and 1.
        // The task runs on TaskExecutor.
        shareTask = new ShareImageTask(getActivity(), "normal", fillInfo.getId(), fillInfo.getType(), 0, false);
        shareTask.listener = shareCallback;
        TaskExecutor.execute(shareTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pending area-fill posts are removed before the dialog goes away, so none of them run
        // against a dismissed view.
        handler.removeCallbacksAndMessages(null);
        super.onDismiss(dialog);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onClick(View v) {
        // Each branch matches an id wired to a button in onCreateView.
        switch (v.getId()) {
            case R.id.dc:
                // Shares at once when SHARE_PERMISSIONS are held; otherwise it asks for them with
                // a FirstPermissionListener bound to this fragment.
                if (permissionChecker.hasPermissions(StoragePermissions.SHARE_PERMISSIONS)) {
                    share();
                } else {
                    permissionChecker.requestPermissions(StoragePermissions.SHARE_PERMISSIONS, new FirstPermissionListener(this));
                }
                break;
            case R.id.x5:
                // Same pattern as share, with DOWNLOAD_PERMISSIONS and a SecondPermissionListener.
                if (permissionChecker.hasPermissions(StoragePermissions.DOWNLOAD_PERMISSIONS)) {
                    download();
                } else {
                    permissionChecker.requestPermissions(StoragePermissions.DOWNLOAD_PERMISSIONS, new SecondPermissionListener(this));
                }
                break;
            case R.id.d1: {
                Analytics.getInstance().logEvent("fi_fr_replay", null);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    handler.removeCallbacksAndMessages(null);
                    // The view is reset first so the replay starts from a blank view, then the
                    // same id and type are reloaded; earlier area posts were already cleared.
                    zoomView.reset();
                    startAsyncLoad(activity, fillInfo.getId(), fillInfo.getType());
                }
                break;
            }
            case R.id.d0: {
                Analytics.getInstance().logEvent("fi_fr_zoom", null);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // zoomView is the shared element, named by R.string.x0. fillInfo travels under
                    // the same key this fragment reads.
                    ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(activity, zoomView, getString(R.string.x0));
                    Intent intent = new Intent(activity, BigImageShowActivity.class);
                    intent.putExtra("color_fill_info", fillInfo);
                    activity.startActivity(intent, activityOptions.toBundle());
                }
                break;
            }
            case R.id.k4:
                // Handler cancel the pending message.
                handler.removeCallbacksAndMessages(null);
                dismissSafely(getActivity());
                break;
            case R.id.x4: {
                final ColorFillInfo targetInfo = fillInfo;
                handler.removeCallbacksAndMessages(null);
                Analytics.getInstance().logEvent("fi_fr_restart", null);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // The restart dialog is shown before this dialog dismisses itself; targetInfo
                    // is the same object as fillInfo.
                    ColorFillSaveDialog.newInstance(fillInfo.getId(), targetInfo, false, "unknown").showSafely(activity, "RestartDialogFragment");
                    dismissSafely(activity);
                }
                break;
            }
            case R.id.wf: {
                // Handler cancel the pending message.
                handler.removeCallbacksAndMessages(null);
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    // Opens a dialog tagged "DeleteDialogFragment" with the fill id and false,
                    // then closes this one.
                    ResourceDownloadDialog.newInstance(fillInfo.getId(), false).showSafely(activity, "DeleteDialogFragment");
                    dismissSafely(activity);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Constructed with this fragment and attached to each new download task.
     */
    public ShareImageTask.ShareListener downloadCallback = new ToastListener(this);

    public final void download() {
        handler.removeCallbacksAndMessages(null);
        Analytics.getInstance().logEvent("fi_fr_download", null);
        if (downloadTask != null) {
            downloadTask.cancel(true);
            downloadTask.listener = null;
        }
        // Same cancel-and-replace flow as share(), with null and 1 in place of "normal" and 0.
        downloadTask = new ShareImageTask(getActivity(), null, fillInfo.getId(), fillInfo.getType(), 1, false);
        downloadTask.listener = downloadCallback;
        TaskExecutor.execute(downloadTask);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so no layout params from container apply; the framework
        // attaches the returned view.
        View contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.c6, null);
        cardView = contentView.findViewById(R.id.fj);
        zoomView = contentView.findViewById(R.id.ll);
        progressBar = contentView.findViewById(R.id.v3);
        replayButton = contentView.findViewById(R.id.d1);
        zoomButton = contentView.findViewById(R.id.d0);
        shareButton = contentView.findViewById(R.id.dc);
        restartButton = contentView.findViewById(R.id.x4);
        downloadButton = contentView.findViewById(R.id.x5);
        deleteButton = contentView.findViewById(R.id.wf);
        closeButton = contentView.findViewById(R.id.k4);

        replayButton.setOnClickListener(this);
        zoomButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        restartButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Every button except close stays disabled, and zoom and pan stay off, until onFillResult
        // turns them on. Only close works while loading.
        replayButton.setEnabled(false);
        zoomButton.setEnabled(false);
        shareButton.setEnabled(false);
        restartButton.setEnabled(false);
        downloadButton.setEnabled(false);
        deleteButton.setEnabled(false);

        zoomView.setZoomable(false);
        zoomView.setTranslatable(false);
        cardView.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);

        // The load starts as soon as the views exist, with getActivity() passed as is.
        startAsyncLoad(getActivity(), fillInfo.getId(), fillInfo.getType());

        return contentView;
    }

    @Override
    public void onFillResult(boolean done, SvgDrawableInfo drawableInfo, BitmapDrawable backgroundDrawable,
                             ColorFillData data, CopyOnWriteArrayList<Area> areaList, int areaW, int areaH) {
        zoomView.setSourceType(fillInfo.getType());
        // Areas from every color index are added first, then the recorded areaList.
        for (ColorFillIndex index: data.getColorIndexItemList()) {
            List<Area> areas = index.getAreaList();
            zoomView.addAreas(areas);
        }
        zoomView.addAreas(areaList);
        // Type 1 stacks the background under the drawable. The scale is background width over
        // drawable width: 1024 / 512 gives 2.0, and the 1.0f factor keeps 300 / 400 at 0.75
        // instead of 0.
        if (fillInfo.getType() == 1) {
            Drawable[] drawables = new Drawable[]{backgroundDrawable, drawableInfo.getDrawable()};
            LayerDrawable drawable = new LayerDrawable(drawables);
            zoomView.setPngMatrix(drawables[0].getIntrinsicWidth() * 1.0f / drawables[1].getIntrinsicWidth());
            zoomView.setImageDrawable(drawable);
        } else {
            zoomView.setImageDrawable(drawableInfo.getDrawable());
        }

        cardView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        shareButton.setEnabled(true);
        restartButton.setEnabled(true);
        downloadButton.setEnabled(true);
        deleteButton.setEnabled(true);
        replayButton.setEnabled(true);
        zoomButton.setEnabled(true);

        // Replays the fill record. Area i is posted i * 100 ms ahead, so 5 areas fire at 0, 100,
        // 200, 300 and 400 ms, and a later removeCallbacksAndMessages(null) stops the rest.
        if (areaList != null && areaList.size() > 0) {
            log.debug("===> playDrawProgress fill record size = " + areaList.size());

            for (int i = 0; i < areaList.size(); i++) {
                Area area = areaList.get(i);
                handler.postDelayed(new AreaFillTask(this, area), i * 100);
            }
        }
    }
}
