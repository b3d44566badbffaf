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
    public interface b_2 {
        /**
         * Whether the task of this id still runs.
         */
        boolean i(String taskId);

        /**
         * The listener registered under this id, to hand to a restored dialog.
         */
        c_2 j(String listenerId);
    }

    /**
     * Told when the user cancels the dialog.
     */
    public interface c_2 {
        String getId();

        void onCancel(ProgressDialogFragment dialog);
    }

    /**
     * What the dialog shows: a the task id, b the message, e whether it can be cancelled.
     */
    public static class Parameter {
        public String a;
        public String b;
        public boolean e;
    }

    /** Id of the listener, kept across a restore. */
    public String za;
    public c_2 Aa;

    public static Bundle a(Parameter parameter) {
        Bundle bundle = new Bundle();
        bundle.putString("task_id", parameter.a);
        bundle.putString("message", parameter.b);
        bundle.putBoolean("cancelable", parameter.e);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            za = savedInstanceState.getString("listener_id");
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
        if (getActivity() instanceof b_2) {
            b_2 host = (b_2) getActivity();
            if (Aa == null && za != null) {
                Aa = host.j(za);
            }
            String taskId = getArguments() == null ? null : getArguments().getString("task_id");
            if (taskId != null && !host.i(taskId)) {
                dismissAllowingStateLoss();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("listener_id", za);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (Aa != null) {
            Aa.onCancel(this);
        }
    }
}
