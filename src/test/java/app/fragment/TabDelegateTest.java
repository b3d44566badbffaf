/*
 * Drives TabDelegate inside a small activity that builds its own layout in code: a pager and a tab
 * strip with fixed ids, which TwoTabs reports to the delegate. TwoTabs supplies two entries, and
 * each one pairs a tag with a Tab that holds a title and icons and with an empty fragment class.
 * The test calls setupTabs, selects the second tab through the strip, and checks four things: the
 * pager page, the delegate's remembered position and tag, and the title shown in the custom tab
 * view.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.welvelix.common.ui.activity.tabactivity.CustomViewPager;
import com.welvelix.common.ui.view.CustomTabLayout;

import app.ui.widget.TabItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/** A tab screen: choosing a tab shows its page and remembers it as the selected one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabDelegateTest {

    /**
     * Empty pages that only need to be distinct fragment classes; they are public static so the
     * fragment machinery can create them by class with their no-argument constructor.
     */
    public static class FirstPage extends ThinkTabFragment {
    }

    public static class SecondPage extends ThinkTabFragment {
    }

    /** Holds the pager and the tab strip the delegate looks up; built in code for the test. */
    public static class TabHostActivity extends FragmentActivity {
        /**
         * setContentView assigns these ids to the views, and both TwoTabs and findViewById read
         * them back; they only need to be distinct within this one layout.
         */
        static final int PAGER_ID = 0x7f7f0001;
        static final int TABS_ID = 0x7f7f0002;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so the views created afterwards pick up its
            // attributes.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void setContentView(int layoutResID) {
            // layoutResID is ignored: every call builds the same pager and tab strip, whatever id
            // it is given, including the 0 that TwoTabs returns from getLayoutId.
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            CustomViewPager pager = new CustomViewPager(this, null);
            pager.setId(PAGER_ID);
            CustomTabLayout tabs = new CustomTabLayout(this, null);
            tabs.setId(TABS_ID);
            // The pager gets a fixed 400 by 600 size so that it has bounds for laying out pages.
            root.addView(pager, new LinearLayout.LayoutParams(400, 600));
            root.addView(tabs);
            // This calls the View overload of setContentView, not the int overload being
            // overridden, so it does not recurse.
            setContentView(root);
        }
    }

    /**
     * Every tab has type 0 and uses the same icon whether selected or not; only the title tells
     * two tabs apart.
     */
    static class Tab implements TabDelegate.TabItem {
        final String title;

        Tab(String title) {
            this.title = title;
        }

        @Override
        public int getTabType() {
            return 0;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getSelectedIconRes() {
            return R.drawable.ic_fab_menu;
        }

        @Override
        public int getUnselectedIconRes() {
            return R.drawable.ic_fab_menu;
        }
    }

    /**
     * Starts on index 0, which the test's first assertion relies on; the pager and tab-layout ids
     * point the delegate at TabHostActivity's views.
     */
    static class TwoTabs implements TabDelegate.TabConfig {
        @Override
        public int getDefaultTabIndex() {
            return 0;
        }

        @Override
        public boolean hasTabIndicator() {
            return false;
        }

        @Override
        public boolean isIconShown() {
            return true;
        }

        @Override
        public int getLayoutId() {
            return 0;
        }

        @Override
        public int getTabPageLimit() {
            return 1;
        }

        @Override
        public boolean isSwipeDisabled() {
            return true;
        }

        @Override
        public int getViewPagerId() {
            return TabHostActivity.PAGER_ID;
        }

        @Override
        public int getTabLayoutId() {
            return TabHostActivity.TABS_ID;
        }

        @Override
        public boolean isTitleShown() {
            return true;
        }

        @Override
        public List<TabDelegate.TabEntry> getTabItems() {
            // The tags "first" and "second" are what selectedTag reports, and "First" and "Second"
            // are what the tab views show.
            return Arrays.asList(new TabDelegate.TabEntry("first", new Tab("First"), FirstPage.class),
                    new TabDelegate.TabEntry("second", new Tab("Second"), SecondPage.class));
        }
    }

    @Test
    public void selectingATabShowsItsPage() {
        // setup() takes the activity through create, start and resume before the delegate is built
        // on it.
        TabHostActivity activity = Robolectric.buildActivity(TabHostActivity.class).setup().get();
        TabDelegate delegate = new TabDelegate(activity, new TwoTabs());
        delegate.setupTabs(null);
        CustomViewPager pager = activity.findViewById(TabHostActivity.PAGER_ID);
        assertEquals(0, pager.getCurrentItem());

        // The tab is selected through the strip, not the pager, so the test checks that the
        // delegate ties tab selection to the pager page and to its own selected fields.
        delegate.tabLayout.getTabAt(1).select();

        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, delegate.selectedPosition);
        assertEquals("second", delegate.selectedTag);
        // Each tab carries a custom TabItemView, whose titleView is expected to show the Tab's
        // title.
        TabItemView tabView = (TabItemView) delegate.tabLayout.getTabAt(1).getCustomView();
        assertEquals("Second", tabView.titleView.getText().toString());
    }
}
