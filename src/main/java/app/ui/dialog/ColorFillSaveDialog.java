/*
 * Bottom-anchored dialog that asks whether to restart a coloring. Cancel dismisses it, while the
 * restart button runs SaveColorFillTask on TaskExecutor and calls the optional dismissCallback at
 * once. The task resets the stored drawing record for the source id in the background, deletes its
 * progress file and recounts finished pictures. Back on the main thread it resets the
 * greeting-card item, deletes the generated video, posts a StatsHolder event, reopens coloring and
 * dismisses the dialog. The task reaches the dialog only through SaveListenerAdapter, so the
 * listener must be of that type.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import app.core.helper.AppUtils;
import app.core.UserProfilePrefs;
import app.challenge.net.GreetingCardController;
import app.core2.Logger;
import app.core2.TaskExecutor;
import app.core2.analytics.Analytics;
import app.data.StatsHolder;
import app.drawinfo.store.PicDrawInfoDao;
import app.media.util.StoragePaths;
import app.ratedialog.BaseDialogFragment;

import androidx.fragment.app.FragmentActivity;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PicDrawInfo;
import com.rennonix.paintist.main.ui.activity.ColorFillActivity;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorFillSaveDialog extends BaseDialogFragment<FragmentActivity> implements View.OnClickListener {
    public static final Logger log = Logger.create(ColorFillSaveDialog.class);

    /**
     * Copied from the arguments in onCreateView; after the task finishes, it reads colorFillInfo,
     * openFromSource and needFinish through the adapter.
     */
    public String sourceId;
    public ColorFillInfo colorFillInfo;
    public boolean needFinish;
    /**
     * Set directly by newInstance instead of through the argument bundle, so a fragment recreated
     * from saved state has it null.
     */
    public Runnable dismissCallback;
    public String openFromSource;
    /**
     * Bound to this dialog instance; onPostExecute casts the listener back to SaveListenerAdapter
     * to reach the dialog.
     */
    public SaveColorFillTask.SaveListener saveListener = new SaveListenerAdapter(this);

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        int id = v.getId();
        if (id == R.id.cr) {
            //关闭保存提示
            dismissSafely(requireActivity());
        } else if (id == R.id.d_) {
            //重绘
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // With no attached activity the task is not started, yet dismissCallback below
                // still runs.
                SaveColorFillTask task = new SaveColorFillTask(activity, sourceId);
                task.listener = saveListener;
                TaskExecutor.execute(task, new Void[0]);
            }

            // Called right away, while the restart task may still be running.
            if (dismissCallback != null) {
                dismissCallback.run();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.fh);
            WindowManager.LayoutParams attrs = window.getAttributes();
            // Anchors the window to the bottom edge at full display width, over a transparent
            // background.
            attrs.gravity = Gravity.BOTTOM;
            attrs.width = getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(attrs);
        }
    }

    /**
     * Convenience overload that passes a null dismissCallback.
     */
    public static ColorFillSaveDialog newInstance(String sourceId, ColorFillInfo info, boolean needFinish, String openFromSource) {
        return newInstance(sourceId, info, needFinish, null, openFromSource);
    }

    /**
     * Everything except dismissCallback goes into the argument bundle, under the keys that
     * onCreateView reads back.
     */
    public static ColorFillSaveDialog newInstance(String sourceId, ColorFillInfo info, boolean needFinish,
                                                  Runnable dismissCallback, String openFromSource) {
        ColorFillSaveDialog dialog = new ColorFillSaveDialog();
        Bundle args = new Bundle();
        args.putString("source_id", sourceId);
        args.putParcelable("source_parcelable", info);
        args.putBoolean("need_finish", needFinish);
        args.putString("open_from_source", openFromSource);
        dialog.setArguments(args);

        dialog.dismissCallback = dismissCallback;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Requested before the dialog's content view is set, since the feature request is
            // rejected after that.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        Bundle args = getArguments();
        if (args != null) {
            sourceId = args.getString("source_id");
            colorFillInfo = args.getParcelable("source_parcelable");
            needFinish = args.getBoolean("need_finish");
            // A missing open source falls back to "unknown"; onPostExecute applies the same
            // default if the field is still null.
            openFromSource = args.getString("open_from_source", "unknown");
        }

        View view = inflater.inflate(R.layout.cg, container, false);
        TextView tvCancel = view.findViewById(R.id.cr);
        TextView tvSave = view.findViewById(R.id.d_);
        tvCancel.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        return view;
    }

    /**
     * Static nested task that holds no implicit reference to the dialog; it reaches the dialog
     * only through its listener.
     */
    public static class SaveColorFillTask extends AsyncTask<Void, Void, String> {

        @SuppressLint("StaticFieldLeak")
        public final Context appContext;
        public final String drawingId;

        public SaveListener listener;

        public interface SaveListener {
        }

        public SaveColorFillTask(Context context, String id) {
            // Keeps only the application context, so the task does not hold an activity reference
            // while it runs.
            this.appContext = context.getApplicationContext();
            this.drawingId = id;
        }

        /**
         * Returns the drawing id on success and null on failure, and onPostExecute treats an empty
         * result as a failed save. Example: for id "abc" with a stored record, it saves a new
         * record for "abc" with zero, null and false values except the old source type and lock
         * flag, deletes abc's progress file, and returns "abc".
         */
        @Override
        public String doInBackground(Void... voids) {
            String resultJson = null;
            final PicDrawInfoDao dao = new PicDrawInfoDao(appContext);
            final PicDrawInfo data = dao.findBySourceId(drawingId);
            if (TextUtils.isEmpty(drawingId) || data == null) {
                log.error("TextUtils.isEmpty(mId) || data == null");
            } else {
                resultJson = drawingId;
                final PicDrawInfo pic = new PicDrawInfo(drawingId, 0, null,
                        0, false, 0, data.getSourceType(), data.isSourceLock());
                // Overwrites the stored record for this id; only the source type and lock flag
                // carry over from the old record.
                dao.save(pic);

                final File progressFile = StoragePaths.getProgressFile(appContext, drawingId);
                if (progressFile.exists()) {
                    // A failed delete is only logged; the task still returns the id.
                    final boolean delete = progressFile.delete();
                    if (!delete) {
                        log.error("progress file data delete failed!");
                    }
                }

                // Recounts finished pictures after the reset and stores the count in the user
                // profile preferences.
                final int finishCount = dao.countFinished();
                UserProfilePrefs.setFinishPicCount(appContext, finishCount);
            }
            return resultJson;
        }

        @Override
        public void onPostExecute(String sourceId) {
            super.onPostExecute(sourceId);
            if (listener == null) {
                return;
            }

            // The cast relies on the listener being the SaveListenerAdapter that the dialog
            // assigns in onClick.
            SaveListenerAdapter saveListenerAdapter = (SaveListenerAdapter) listener;
            FragmentActivity activity = saveListenerAdapter.dialog.getActivity();
            // Stops if the dialog is no longer attached to an activity.
            if (activity == null) {
                return;
            }
            //保存失败
            if (TextUtils.isEmpty(sourceId)) {
                AppUtils.showToast(activity, saveListenerAdapter.dialog.getString(R.string.f4));
                return;
            }

            //重绘重置绘画数据完成
            GreetingCardController controller = GreetingCardController.getInstance();
            // ResetCompletedCallback clears the completed flag on the matching greeting-card item.
            controller.updateLocalItem(activity, sourceId, new ResetCompletedCallback(saveListenerAdapter));

            StoragePaths.deleteGeneratedVideoFile(activity, sourceId);

            Toast.makeText(activity, saveListenerAdapter.dialog.getString(R.string.wm), Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new StatsHolder());

            // Reopens coloring for the same item, passing "unknown" when no open source was
            // recorded.
            ColorFillActivity.start(activity, saveListenerAdapter.dialog.colorFillInfo, false,
                    saveListenerAdapter.dialog.openFromSource == null ? "unknown"
                            : saveListenerAdapter.dialog.openFromSource);
            saveListenerAdapter.dialog.dismissSafely(activity);
            Analytics.getInstance().sendEvent("color_fill_restart", null);
            // The host activity is finished only when needFinish was set, and only after the new
            // coloring screen has been started.
            if (saveListenerAdapter.dialog.needFinish) {
                activity.finish();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Notifies the adapter before the background work begins.
            if (listener != null) {
                ((SaveListenerAdapter) listener).onSaveStart();
            }
        }

    }
}
