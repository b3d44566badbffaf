package app.core.lifecycle;

public class ShowDialogRunnable implements Runnable {

    public final BaseActivity activity;
    public final b.l.a.f_2 dialog;
    public final String tag;

    public ShowDialogRunnable(BaseActivity activity, b.l.a.f_2 dialog, String tag) {
        this.activity = activity;
        this.dialog = dialog;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Uses the activity's fragment manager at run time, after the activity has resumed.
        dialog.a(activity.getSupportFragmentManager(), tag);
    }
}
