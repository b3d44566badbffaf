/*
 * Carries a back-reference to the TabDelegate so that TabPagerAdapter can call its tab refresh and
 * animation methods.
 */
package app.fragment;

public class TabFragmentListener implements TabDelegate.TabPagerAdapter.TabAdapterListener {

    public final TabDelegate owner;

    public TabFragmentListener(TabDelegate owner) {
        this.owner = owner;
    }
}
