/*
 * Builds a tabbed screen from a view pager of fragments and a custom tab layout, styling one
 * TabItemView per tab from a TabStyle. setupTabs inflates the layout, attaches a TabPagerAdapter
 * and a TabSelectionListener, adds one tab per TabEntry, styles each tab view and selects either a
 * restored tab or the default one. As the pager instantiates fragments, the adapter caches them by
 * position and calls back through TabFragmentListener into refreshTabState and playTabAnimation.
 * selectedTag and selectedPosition are shared with TabSelectionListener and the hosting activity,
 * which saves and restores them. setupTabs must run before any method that reads tabLayout or
 * pagerAdapter.
 */
package app.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;

import com.welvelix.common.ui.activity.tabactivity.CustomViewPager;
import com.welvelix.common.ui.view.CustomTabLayout;

import app.ads.util.AndroidUtils;
import app.core2.Logger;
import app.daily.ui.HonorPanelConfig;
import app.ui.AttrRes;
import app.ui.ColorRes;
import app.ui.DrawableRes;
import app.ui.widget.TabItemView;

import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class TabDelegate {

    public static final Logger LOG = Logger.create(Logger.prefix(""));

    public FragmentActivity activity;
    public TabStyle styleProvider;

    /**
     * Null tag and position -1 mean that no tab has been chosen or restored yet; with -1,
     * setupTabs falls back to the style's default tab index.
     */
    public String selectedTag = null;
    public int selectedPosition = -1;

    /**
     * Holds the items in the same order as pagerAdapter.tabInfos and the layout's tabs, so a
     * single position indexes all three.
     */
    public List<TabItem> tabs;
    public CustomTabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    /**
     * Created with the delegate already bound, and registered on the tab layout in setupTabs
     * before any tab is added.
     */
    public CustomTabLayout.OnTabSelectedListener tabListener = new TabSelectionListener(this);

    /**
     * Returns a color resource id rather than a color; callers pass it to ContextCompat.getColor
     * to get the actual color value.
     */
    public static int getTabHighlightColor(Context context) {
        return AndroidUtils.getStyledResourceId(context, AttrRes.colorThTabIconHighlight,
            ColorRes.th_tab_highlight);
    }

    /**
     * A config that already implements TabStyle is used as it is. A plain TabConfig is wrapped in
     * DelegatingTabStyle, which forwards layout and behaviour calls to it and takes its colors
     * from this activity's resources.
     */
    public TabDelegate(FragmentActivity activity, TabConfig config) {
        this.activity = activity;
        if (config instanceof TabStyle) {
            this.styleProvider = (TabStyle) config;
        } else {
            this.styleProvider = new DelegatingTabStyle(config);
        }
    }

    /**
     * Static accessors through which TabSelectionListener and TabPagerAdapter read and write this
     * delegate's state.
     */
    public static FragmentActivity getActivity(TabDelegate delegate) {
        return delegate.activity;
    }

    public static TabPagerAdapter getPagerAdapter(TabDelegate delegate) {
        return delegate.pagerAdapter;
    }

    public static List getTabs(TabDelegate delegate) {
        return delegate.tabs;
    }

    public static TabStyle getStyle(TabDelegate delegate) {
        return delegate.styleProvider;
    }

    public static void doRefreshTabState(TabDelegate delegate, ThinkTabFragment fragment, int position) {
        delegate.refreshTabState(fragment, position);
    }

    public static void doPlayTabAnimation(TabDelegate delegate, ThinkTabFragment fragment, int position) {
        delegate.playTabAnimation(fragment, position);
    }

    public static String setSelectedTag(TabDelegate delegate, String tag) {
        delegate.selectedTag = tag;
        return tag;
    }

    public static int setSelectedPosition(TabDelegate delegate, int position) {
        delegate.selectedPosition = position;
        return position;
    }

    /**
     * Returns null when the pager has not instantiated the fragment at this position yet, or has
     * already destroyed it.
     */
    public static ThinkTabFragment fragmentAt(TabDelegate delegate, int position) {
        return delegate.pagerAdapter.fragmentCache.get(position);
    }

    /**
     * Must be called once from the activity's onCreate: it sets the content view, wires the pager
     * and tab layout, and ends by selecting a tab. Every id the style returns must exist in its
     * layout, or the casts and calls below fail.
     */
    public void setupTabs(Bundle savedInstanceState) {
        tabs = new ArrayList<>();

        // The content view has to be set first, because every findViewById below looks inside this
        // layout.
        activity.setContentView(styleProvider.getLayoutId());
        CustomViewPager pager = (CustomViewPager) activity.findViewById(styleProvider.getViewPagerId());
        pager.setPageMarginDrawable(DrawableRes.page_gap);
        // The style reports whether swipe is disabled, so the value is negated to get the pager's
        // enable flag.
        pager.setEnableSwipe(!styleProvider.isSwipeDisabled());
        pager.setOffscreenPageLimit(styleProvider.getTabPageLimit());
        pagerAdapter = new TabPagerAdapter(activity);
        // Set before the adapter is attached, so that every fragment the pager instantiates
        // triggers refreshTabState and playTabAnimation on this delegate.
        pagerAdapter.listener = new TabFragmentListener(this);
        pager.setAdapter(pagerAdapter);

        tabLayout = (CustomTabLayout) activity.findViewById(styleProvider.getTabLayoutId());
        // A style without an indicator gets an indicator height of 0, which hides it.
        if (!styleProvider.hasTabIndicator()) {
            tabLayout.setSelectedTabIndicatorHeight(0);
        }
        tabLayout.setupWithViewPager(pager);
        tabLayout.addOnTabSelectedListener(tabListener);
        tabLayout.setBackgroundColor(styleProvider.getTabBackgroundColor());
        // The indicator uses getUnselectedColor, which TabStyle documents as the indicator color;
        // the selected tab's text color comes from getSelectedColor instead.
        tabLayout.setSelectedTabIndicatorColor(styleProvider.getUnselectedColor());

        // The keys match the ones ThemedTabActivity.onSaveInstanceState writes. If the position
        // key is missing, Bundle.getInt returns 0.
        if (savedInstanceState != null) {
            selectedTag = savedInstanceState.getString("current_tab_tag");
            selectedPosition = savedInstanceState.getInt("current_tab_position");
        }
        // Snapshot of the restored value. The selection listener is already registered and
        // rewrites selectedPosition whenever the layout selects a tab while tabs are being added.
        final int presetSelectedPosition = selectedPosition;

        // setup all tab fragments
        for (TabEntry entry : styleProvider.getTabItems()) {
            String title = entry.title;
            TabItem tab = entry.tab;
            Class<?> tabClass = entry.fragmentClass;
            tabs.add(tab);
            pagerAdapter.addTab(title, tabClass);
        }
        // Tells the pager and the tab layout linked to it that the page count has changed.
        pagerAdapter.notifyDataSetChanged();

        // setup custom tab style
        for (int i = 0, count = tabLayout.getTabCount(); i < count; i++) {
            CustomTabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TabItemView tabView = new TabItemView(activity);
                if (!styleProvider.isIconShown()) {
                    tabView.hideIcon();
                }

                final TabItem item = tabs.get(i);
                if (!styleProvider.isTitleShown()) {
                    tabView.hideTitle();
                } else {
                    tabView.setTitleText(item.getTitle());
                }

                // Only TitledTab items have a subtitle; every other item passes null to bind.
                String subtitle = null;
                if (item instanceof TitledTab) {
                    TitledTab titledTab = (TitledTab) item;
                    subtitle = titledTab.getSubtitle();
                }

                // Only type 0 uses the icon resources; other types skip setIcon and keep only the
                // color, text style and bind state.
                final int tabType = item.getTabType();
                // Restored position 2 gives tab 2 the selected icon, bold text and the selected
                // color, and gives every other tab normal styling. On a fresh start the position
                // is -1, so every tab starts with unselected styling until the select() call at
                // the end.
                if (selectedPosition == i) {
                    if (tabType == 0) {
                        tabView.setIcon(item.getSelectedIconRes());
                    }
                    int selectedIconColor = styleProvider.getSelectedColor();
                    if (styleProvider.isColorFilterEnabled()) {
                        tabView.setIconColorFilter(selectedIconColor);
                    }
                    tabView.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.BOLD));
                    tabView.setTitleTextColor(selectedIconColor);

                    tabView.bind(tabType, subtitle, true);
                } else {
                    if (tabType == 0) {
                        tabView.setIcon(item.getUnselectedIconRes());
                    }
                    int iconColor = styleProvider.getIconColor();
                    if (styleProvider.isColorFilterEnabled()) {
                        tabView.setIconColorFilter(iconColor);
                    }
                    tabView.setTitleTextStyle(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tabView.setTitleTextColor(iconColor);

                    tabView.bind(tabType, subtitle, false);
                }
                if (item instanceof LottieTab) {
                    ((HonorPanelConfig) item).getSoundRes();
                    tabView.setLottieDotRawResId(R.raw.q);
                }
                // refreshTabState, playTabAnimation and TabSelectionListener later read this view
                // back through getCustomView.
                tab.setCustomView(tabView);
            }
        }

        // With nothing restored (-1), the style's default index is used; a restored value such as
        // 1 is kept. When getTabAt yields null, no tab is selected here.
        int position;
        if (presetSelectedPosition < 0) {
            // selectedPosition is not restored, use default position defined in tab style
            position = styleProvider.getDefaultTabIndex();
        } else {
            position = presetSelectedPosition;
        }
        CustomTabLayout.Tab defaultTab = tabLayout.getTabAt(position);
        if (defaultTab != null) {
            defaultTab.select();
        }
    }

    /**
     * stop or resume lottie animation in tab.
     */
    public final void refreshTabState(ThinkTabFragment fragment, int position) {
        // Does nothing if the layout has no tab at this position.
        final CustomTabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) {
            return;
        }

        TabItemView tabView = (TabItemView) tab.getCustomView();
        // Needs both a live fragment and a custom view. The fragment's canHandle(activity) result
        // decides whether the tab's Lottie animation resumes or stops.
        if (fragment != null && tabView != null) {
            if (fragment.canHandle(activity)) {
                tabView.resumeLottie();
            } else {
                tabView.stopLottie();
            }
        }
    }

    /**
     * play lottie animation in tab or show its end frame.
     */
    public final void playTabAnimation(ThinkTabFragment fragment, int position) {
        // Returns early when setupTabs has not created the tab list yet.
        if (tabs == null) {
            return;
        }

        final CustomTabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab == null) {
            return;
        }

        TabItemView tabView = (TabItemView) tab.getCustomView();
        TabItem item = tabs.get(position);
        // Acts only on LottieTab items whose fragment exists. The cast below requires every such
        // item to also be a HonorPanelConfig.
        if (fragment != null && tabView != null && item instanceof LottieTab) {
            // The selected tab always plays. An unselected tab shows its end frame if
            // hasCompletedTasks is true; otherwise it plays too.
            if (position == tabLayout.getSelectedTabPosition()) {
                tabView.playLottie();
            } else {
                if (((HonorPanelConfig) item).hasCompletedTasks()) {
                    tabView.showLottieEndFrame();
                } else {
                    tabView.playLottie();
                }
            }
        }
    }

    /**
     * Only the fragment whose tag equals the saved selectedTag gets onFirstShow. A null tag never
     * matches.
     */
    public void onFragmentReady(ThinkTabFragment fragment) {
        String tag = fragment.getFragmentTag();
        if (tag != null && tag.equals(selectedTag)) {
            fragment.onFirstShow();
        }
    }

    /**
     * Returns null for positions the pager has not instantiated or has destroyed.
     */
    public final ThinkTabFragment getFragmentAt(int position) {
        return pagerAdapter.fragmentCache.get(position);
    }

    /**
     * Keeps the tab/fragment-class pairs, creates each fragment by reflection with its tag and
     * position as arguments, and keeps a position-keyed cache of live ThinkTabFragments.
     */
    public static class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * Has no methods. instantiateItem casts the listener to TabFragmentListener, so any other
         * implementation would throw ClassCastException.
         */
        public interface TabAdapterListener {
        }

        public final List<TabInfo> tabInfos = new ArrayList<>();
        public final Context context;
        /**
         * Filled in instantiateItem and emptied in destroyItem, so it holds only fragments the
         * pager currently keeps.
         */
        public SparseArray<ThinkTabFragment> fragmentCache;
        public TabAdapterListener listener;

        public TabPagerAdapter(FragmentActivity activity) {
            super(activity.getSupportFragmentManager());
            // Fragments are instantiated with the application context.
            context = activity.getApplicationContext();
            fragmentCache = new SparseArray<>();
        }

        /**
         * setupTabs passes the tab title as the tag. With duplicate titles, findFragmentByTag
         * returns whichever match has the lowest position key.
         */
        public void addTab(String tag, Class<?> fragmentClass) {
            TabInfo tabInfo = new TabInfo(tag, fragmentClass);
            tabInfos.add(tabInfo);
        }

        @Override
        public int getCount() {
            return tabInfos.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns no pager title; each tab's visible text comes from its TabItemView instead.
            return null;
        }

        /**
         * For the tab at position 1, the new fragment gets FragmentTag set to that tab's tag and
         * FragmentPosition set to 1. Fragment.instantiate needs a public no-argument constructor
         * on the class.
         */
        @Override
        public Fragment getItem(int position) {
            TabInfo tabInfo = tabInfos.get(position);
            Bundle args = new Bundle();
            args.putString("FragmentTag", TabInfo.getTag(tabInfo));
            args.putInt("FragmentPosition", position);
            return Fragment.instantiate(context, tabInfo.fragmentClass.getName(), args);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter hands back a fragment already held by the FragmentManager
            // before it falls back to getItem, so the cache is refilled after recreation too.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof ThinkTabFragment) {
                ThinkTabFragment thinkTabFragment = (ThinkTabFragment) fragment;
                fragmentCache.put(position, thinkTabFragment);
                if (listener != null) {
                    TabFragmentListener fragmentListener = (TabFragmentListener) listener;
                    // Refresh runs before the animation, so the stopped or resumed Lottie state is
                    // set before the tab is played or shown at its end frame.
                    TabDelegate.doRefreshTabState(fragmentListener.owner, thinkTabFragment, position);
                    TabDelegate.doPlayTabAnimation(fragmentListener.owner, thinkTabFragment, position);
                }
            }
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            fragmentCache.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Scans the cache linearly in key order. Returns null for a null tag, for a null cache, or
         * when no live fragment carries the tag.
         */
        public ThinkTabFragment findFragmentByTag(String tag) {
            if (tag == null || fragmentCache == null) {
                return null;
            }

            int size = fragmentCache.size();
            for (int i = 0; size > i; i++) {
                ThinkTabFragment fragment = fragmentCache.get(fragmentCache.keyAt(i));
                String fragTag = fragment.getFragmentTag();
                if (tag.equals(fragTag)) {
                    return fragment;
                }
            }

            return null;
        }

        static final class TabInfo {
            public final String tag;
            public final Class<?> fragmentClass;

            public TabInfo(String tag, Class<?> fragmentClass) {
                this.tag = tag;
                this.fragmentClass = fragmentClass;
            }

            public static String getTag(TabInfo tabInfo) {
                return tabInfo.tag;
            }
        }
    }

    /**
     * One tab to build: its title (also used as the fragment tag), its item, and the fragment
     * class the pager will instantiate.
     */
    public static class TabEntry {
        public String title;
        public TabItem tab;
        public Class<?> fragmentClass;

        public TabEntry(String title, TabItem tab, Class<?> fragmentClass) {
            this.title = title;
            this.tab = tab;
            this.fragmentClass = fragmentClass;
        }
    }

    /**
     * How the tab layout looks like.
     */
    public interface TabConfig {

        /**
         * Which tab is selected by default, count from 0 to (tab count - 1)
         *
         * @return the tab index to select by default.
         */
        int getDefaultTabIndex();

        /**
         * Whether tab layout has a tab indicator (the under line)
         *
         * @return true if tab layout has a tab indicator
         */
        boolean hasTabIndicator();

        /**
         * Whether icon is shown in tab
         *
         * @return true if icon is shown
         */
        boolean isIconShown();

        /**
         * Layout resource id for the tab activity.
         * Usually it contains a view pager and a tab layout.
         *
         * @return layout resource id
         */
        int getLayoutId();

        /**
         * Tab fragments amount limited in view pager cache.
         *
         * @return view pager limit
         */
        int getTabPageLimit();

        /**
         * Whether swipe is disabled
         *
         * @return true if swipe is disabled
         */
        boolean isSwipeDisabled();

        /**
         * View pager id which should exist in layout.
         *
         * @return view pager id
         */
        int getViewPagerId();

        /**
         * Tab layout id which should exist in layout.
         *
         * @return tab layout id
         */
        int getTabLayoutId();

        /**
         * Whether we should show title used in TabLayout.
         *
         * @return true if titles are shown
         */
        boolean isTitleShown();

        /**
         * The list order defines tab order. Because titles become fragment tags, distinct titles
         * keep lookups by tag unambiguous.
         */
        List<TabEntry> getTabItems();
    }

    /**
     * What tab is and how it looks like.
     */
    public interface TabItem {
        /**
         * Tab type.
         * <p>
         * For type 0 the tab shows the selected and unselected icon resources.
         *
         * @return tab type
         */
        int getTabType();

        /**
         * Tab title text.
         *
         * @return tab title
         */
        String getTitle();

        /**
         * Tab icon resource id for selected state.
         * <p>
         * This value is only used when tab type is 0.
         *
         * @return selected icon resource id
         */
        int getSelectedIconRes();

        /**
         * Tab icon resource id for normal(unselected) state.
         * <p>
         * This value is only used when tab type is 0.
         *
         * @return unselected icon resource id
         */
        int getUnselectedIconRes();
    }

    public interface TitledTab extends TabItem {

        /**
         * Get tab's subtitle text.
         *
         * @return text used in subtitle
         */
        String getSubtitle();
    }

    /**
     * Adds no methods. setupTabs, playTabAnimation and TabSelectionListener cast its instances to
     * HonorPanelConfig.
     */
    public interface LottieTab extends TitledTab {
    }

    /**
     * Supplies the indicator color (the theme highlight) and the background color from the given
     * context; subclasses supply everything else.
     */
    public abstract static class BaseTabStyle implements TabStyle {

        public Context context;

        public BaseTabStyle(Context context) {
            this.context = context;
        }

        @Override
        public int getUnselectedColor() {
            return ContextCompat.getColor(context, getTabHighlightColor(context));
        }

        @Override
        public int getTabBackgroundColor() {
            return ContextCompat.getColor(context, ColorRes.th_tab_bg);
        }
    }

    /**
     * An inner class that reads colors through the enclosing delegate's activity and forwards
     * every layout and behaviour call to the wrapped config. The selected color and the indicator
     * color are both the highlight color, and the color filter is always on.
     */
    public class DelegatingTabStyle implements TabStyle {

        public TabConfig styleSource;

        public DelegatingTabStyle(TabConfig styleSource) {
            this.styleSource = styleSource;
        }

        @Override
        public int getDefaultTabIndex() {
            return styleSource.getDefaultTabIndex();
        }

        @Override
        public boolean hasTabIndicator() {
            return styleSource.hasTabIndicator();
        }

        @Override
        public boolean isIconShown() {
            return styleSource.isIconShown();
        }

        @Override
        public int getSelectedColor() {
            int colorId = ContextCompat.getColor(activity, getTabHighlightColor(activity));
            return colorId;
        }

        @Override
        public int getUnselectedColor() {
            int colorId = ContextCompat.getColor(activity, getTabHighlightColor(activity));
            return colorId;
        }

        @Override
        public boolean isColorFilterEnabled() {
            return true;
        }

        @Override
        public int getIconColor() {
            return ContextCompat.getColor(activity, ColorRes.th_tab_icon);
        }

        @Override
        public int getLayoutId() {
            return styleSource.getLayoutId();
        }

        @Override
        public int getTabPageLimit() {
            return styleSource.getTabPageLimit();
        }

        @Override
        public boolean isSwipeDisabled() {
            return styleSource.isSwipeDisabled();
        }

        @Override
        public int getViewPagerId() {
            return styleSource.getViewPagerId();
        }

        @Override
        public int getTabLayoutId() {
            return styleSource.getTabLayoutId();
        }

        @Override
        public boolean isTitleShown() {
            return styleSource.isTitleShown();
        }

        @Override
        public int getTabBackgroundColor() {
            return ContextCompat.getColor(activity, ColorRes.th_tab_bg);
        }

        @Override
        public List<TabEntry> getTabItems() {
            return styleSource.getTabItems();
        }

    }

    /**
     * How tab's style looks like.
     */
    public interface TabStyle extends TabConfig {
        /**
         * Tab icon and title color when tab is selected.
         *
         * @return color for the selected tab
         */
        int getSelectedColor();

        /**
         * Color of the tab indicator.
         *
         * @return indicator color
         */
        int getUnselectedColor();

        /**
         * Tab's background color.
         *
         * @return color for tab background
         */
        int getTabBackgroundColor();

        /**
         * Whether the tab colors are also applied to the icon as a color filter.
         *
         * @return true if color filter is enabled
         */
        boolean isColorFilterEnabled();

        /**
         * Tab icon and title color when tab is not selected.
         *
         * @return color for unselected tabs
         */
        int getIconColor();
    }
}
