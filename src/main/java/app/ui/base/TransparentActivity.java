/*
 * onCreate is final: it turns off the enter transition, runs the superclass setup, builds a
 * full-screen FrameLayout that finishes the activity on click, sets it as content, and then calls
 * setupContent. finish likewise turns off the exit transition.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A {@link android.app.Activity} without title whose empty root view finishes it when clicked.
 */
public abstract class TransparentActivity extends ThemeAwareActivity {

  @Override public final void onCreate(Bundle savedInstanceState) {
    overridePendingTransition(0, 0);
    super.onCreate(savedInstanceState);
    // Called after super.onCreate but before setContentView, which is required; requesting a
    // window feature once content has been added throws.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    FrameLayout root = new FrameLayout(this);
    root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    root.setOnClickListener(new FinishOnClickListener(this));
    setContentView(root);
    // Runs after the root is the content view, so a subclass can add its own views on top of the
    // tap-to-dismiss background.
    setupContent();
  }

  @Override
  public void finish() {
    super.finish();
    // Called right after super.finish so that no exit animation plays.
    overridePendingTransition(0, 0);
  }

  public abstract void setupContent();
}
