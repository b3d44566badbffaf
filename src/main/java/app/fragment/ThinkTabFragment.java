package app.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ui.base.ThemedTabActivity;

/**
 * A page of a tab activity, told when its tab is first shown and last hidden. Its tag comes in
 * the "FragmentTag" argument set by the tab pager.
 */
public abstract class ThinkTabFragment extends Fragment {

    public String getFragmentTag() {
        Bundle args = getArguments();
        return args == null ? null : args.getString("FragmentTag");
    }

    public void onFirstShow() {
        onVisibilityChanged(true);
    }

    public void onLastHide() {
        onVisibilityChanged(false);
    }

    /**
     * Told true when the page's tab is shown and false when it is hidden.
     */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Whether the tab of this page keeps its animation running; off unless a page says so.
     */
    public boolean canHandle(FragmentActivity activity) {
        return false;
    }

    /**
     * A page made after its tab was selected is shown from here.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof ThemedTabActivity) {
            TabDelegate delegate = ((ThemedTabActivity) getActivity()).tabDelegate;
            if (delegate != null) {
                delegate.onFragmentReady(this);
            }
        }
    }
}
