/*
 * Bottom-anchored dialog fragment that offers to delete a picture's downloaded data. newInstance
 * packs the source id and a finish flag into the arguments, and onCreateView reads them back. The
 * confirm button runs an SvgDeleteTask through TaskExecutor with finishListener as its callback,
 * and cancel dismisses through the base class. onStart gives the window a transparent background,
 * a window animation and the full screen width.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;


import androidx.fragment.app.Fragment;

import app.core.lifecycle.BaseActivity;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.ratedialog.BaseDialogFragment;
import app.share.SvgDeleteTask;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ResourceDownloadDialog extends BaseDialogFragment<BaseActivity> implements View.OnClickListener {
    static {
        Logger.forClass(ResourceDownloadDialog.class);
    }

    public String sourceId;
    public boolean needFinish;
    /**
     * One callback instance is created with the dialog, so every delete task started from it
     * reports to the same object.
     */
    public final SvgDeleteTask.DeleteCallback finishListener = new DownloadFinishCallback(this);

    public static ResourceDownloadDialog newInstance(String sourceId, boolean needFinish) {

        Bundle args = new Bundle();
        args.putString("source_id", sourceId);
        args.putBoolean("need_finish", needFinish);

        ResourceDownloadDialog fragment = new ResourceDownloadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    public ResourceDownloadDialog() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is dereferenced directly, so this fragment must be shown as a dialog.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.fh);

            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.BOTTOM;
            // The width is the full pixel width of the display, for example 1080 on a 1080-wide
            // screen, and the gravity pins the window to the bottom.
            wlp.width = getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(wlp);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so it comes first
        // in view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        Bundle b = getArguments();
        // Arguments are required. A dialog built without newInstance has null arguments and fails
        // here.
        sourceId = b.getString("source_id");
        needFinish = b.getBoolean("need_finish");

        View dialogView = inflater.inflate(R.layout.c3, container, false);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cr);
        TextView getButton = (TextView) dialogView.findViewById(R.id.cw);

        cancelButton.setOnClickListener(this);
        getButton.setOnClickListener(this);
        return dialogView;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.cr) {
            // requireActivity throws if the fragment is detached. dismiss(Activity) comes from
            // BaseDialogFragment.
            dismiss(requireActivity());
        } else if (id == R.id.cw) {
            Context host = getContext();
            Context context = host;

            // Without a context, the tap does nothing and the dialog stays open.
            if (context != null) {
                SvgDeleteTask svgTask = new SvgDeleteTask(context, sourceId);
                svgTask.callback = finishListener;
                // The task takes no parameters, so an empty Void array is passed.
                TaskExecutor.execute(svgTask, new Void[0]);
            }
        }
    }

    /**
     * The fragment that opened this dialog; it hears of the delete through DownloadListener.
     */
    public Fragment getHostFragment() {
        return getTargetFragment();
    }

    /**
     * Called once the picture is deleted and queued for download again: the dialog closes.
     */
    public void handlePictureDeleted(BaseActivity activity) {
        // This closes the dialog through the same base-class dismiss that the cancel button uses.
        dismiss(activity);
    }

    /**
     * True when newInstance was asked to finish the host activity after the delete.
     */
    public static boolean shouldFinishActivity(ResourceDownloadDialog dialog) {
        return dialog.needFinish;
    }

    public interface DownloadListener {
        void onDownloadDone();
    }
}
