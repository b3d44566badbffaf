/*
 * Hosts a TabDelegate when a subclass returns a TabConfig from getTabDescriptor; with null the
 * activity has no tabs and getTabDelegate throws. onSaveInstanceState writes the selected tag and
 * position under the keys setupTabs reads back. onStart refreshes each tab's Lottie state, then
 * plays animations, then re-shows the selected fragment. setTheme records the resource id so
 * getThemeResId can report it.
 */
package app.ui.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;

import app.core.lifecycle.BaseActivity;
import app.fragment.TabDelegate;
import app.fragment.ThinkTabFragment;

/**
 * Base class of activity for tabs style.
 */
public abstract class ThemedTabActivity extends BaseActivity {

    public ThemeActivityDelegate themeDelegate = new ThemeActivityDelegate();

    public TabDelegate tabDelegate;
    public int themeResId;

    public int getThemeResId() {
        return themeResId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this runs ahead of
        // super.onCreate and setupTabs.
        themeDelegate.requestNoTitle(this);
        super.onCreate(savedInstanceState);
        themeDelegate.applyOrientation(this, shouldLockOrientation());

        TabDelegate.TabConfig config = getTabDescriptor();
        if (config != null) {
            tabDelegate = new TabDelegate(this, config);
            tabDelegate.setupTabs(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (tabDelegate != null) {
            outState.putString("current_tab_tag", tabDelegate.selectedTag);
            outState.putInt("current_tab_position", tabDelegate.selectedPosition);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (tabDelegate != null) {
            // The first loop sets every tab's stopped or resumed state; the second then plays or
            // shows end frames on top of that. Positions without a cached fragment pass null and
            // are skipped inside the delegate.
            final int fragmentCount = tabDelegate.tabLayout.getTabCount();
            // refresh tab state
            for (int i = 0; i < fragmentCount; i++) {
                TabDelegate delegate = tabDelegate;
                ThinkTabFragment fragment = delegate.getFragmentAt(i);
                delegate.refreshTabState(fragment, i);
            }

            // play animation after tab state refreshed
            for (int i = 0, count = tabDelegate.tabLayout.getTabCount(); i < count; i++) {
                TabDelegate delegate = tabDelegate;
                ThinkTabFragment fragment = delegate.getFragmentAt(i);
                delegate.playTabAnimation(fragment, i);
            }
            // The fragment is found by the saved tag rather than by position. A null tag, or a
            // page that is not instantiated, means no onFirstShow call here.
            ThinkTabFragment fragment = tabDelegate.pagerAdapter.findFragmentByTag(tabDelegate.selectedTag);
            if (fragment != null) {
                fragment.onFirstShow();
            }
        }
    }

    /**
     * The default null leaves the activity without tabs; subclasses override it to supply a
     * config.
     */
    public TabDelegate.TabConfig getTabDescriptor() {
        return null;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void setTheme(int resid) {
        if (shouldApplyTheme()) {
            themeDelegate.prepareTheme(this);
        }
        // Recorded before super.setTheme. ThemeAwareActivity compares this value with the queue's
        // start and end values when choosing a theme.
        this.themeResId = resid;
        super.setTheme(resid);
    }

    /**
     * Returning true locks portrait unless the activity is translucent.
     */
    public boolean shouldLockOrientation() {
        return true;
    }

    public TabDelegate getTabDelegate() {
        if (tabDelegate != null) {
            return tabDelegate;
        } else {
            throw new IllegalStateException(
                "Call getTabActivityDelegate() only when getTabDescriptor returns valid value!");
        }
    }

    public boolean shouldApplyTheme() {
        return true;
    }
}
