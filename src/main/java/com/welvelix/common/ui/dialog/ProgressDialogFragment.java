package com.welvelix.common.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.ratedialog.BaseDialogFragment;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * A spinner with a message, shown while a task runs. Shown again after a restore, it closes
 * itself when its host says the task has ended.
 */
public class ProgressDialogFragment extends BaseDialogFragment<FragmentActivity> {

    /**
     * A host activity that runs the tasks behind progress dialogs.
     */
    public interface Host {
        /**
         * Whether the task of this id still runs.
         */
        boolean isTaskRunning(String taskId);

        /**
         * The listener registered under this id, to hand to a restored dialog.
         */
        Listener getListener(String listenerId);
    }

    /**
     * Told when the user cancels the dialog.
     */
    public interface Listener {
        String getId();

        void onCancel(ProgressDialogFragment dialog);
    }

    /**
     * What the dialog shows: the task id, the message and whether it can be cancelled.
     */
    public static class Parameter {
        public String taskId;
        public String message;
        public boolean cancelable;
    }

    /** Id of the listener, kept across a restore. */
    public String listenerId;
    public Listener listener;

    public static Bundle createArguments(Parameter parameter) {
        Bundle bundle = new Bundle();
        bundle.putString("task_id", parameter.taskId);
        bundle.putString("message", parameter.message);
        bundle.putBoolean("cancelable", parameter.cancelable);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            listenerId = savedInstanceState.getString("listener_id");
        }
        setCancelable(getArguments() != null && getArguments().getBoolean("cancelable"));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.progress_dialog, null);
        TextView message = view.findViewById(R.id.progress_dialog_message);
        message.setText(getArguments() == null ? null : getArguments().getString("message"));
        Builder builder = new Builder(getContext());
        builder.customView = view;
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() instanceof Host) {
            Host host = (Host) getActivity();
            if (listener == null && listenerId != null) {
                listener = host.getListener(listenerId);
            }
            String taskId = getArguments() == null ? null : getArguments().getString("task_id");
            if (taskId != null && !host.isTaskRunning(taskId)) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("listener_id", listenerId);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (listener != null) {
            listener.onCancel(this);
        }
    }
}
