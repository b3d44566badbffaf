/*
 * Describes the main screen's pager to the base activity. It gives the layout and the pager and
 * tab layout ids, shows icons and titles with no indicator, and turns off swiping. getTabItems
 * builds four entries, Gallery, Explore, Event and Mine, each with its fragment class and the
 * helper object that fragment class makes from the context.
 */
package app.ui.listener;

import android.content.Context;

import com.rennonix.paintist.main.ui.activity.MainActivity;

import app.daily.ui.EventFragment;
import app.daily.ui.ExploreFragment;
import app.daily.ui.GalleryFragment;
import app.daily.ui.MineFragment;
import app.fragment.TabDelegate;
import app.mvp.activity.BaseApp;

import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * The main screen's tabs: home gallery, daily picks, events and the user's own page, under a fixed pager.
 */
public class MainTabConfig implements BaseApp.TabConfig {
    public final MainActivity activity;
    public final Context context;

    public MainTabConfig(MainActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getDefaultTabIndex() {
        // Index 0 is the Gallery entry, the first one built in getTabItems.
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
        return R.layout.activity_main;
    }

    @Override
    public int getTabPageLimit() {
        return 3;
    }

    @Override
    public boolean isSwipeDisabled() {
        return true;
    }

    @Override
    public int getViewPagerId() {
        return R.id.abg;
    }

    @Override
    public int getTabLayoutId() {
        return R.id.main_tab_layout;
    }

    @Override
    public boolean isTitleShown() {
        return true;
    }

    @Override
    public List<TabDelegate.TabEntry> getTabItems() {
        // The order of adding sets each tab's position; MainPageChangeListener treats position 0,
        // Gallery, as the tab whose leaving slides out the unfinished-picture card.
        List<TabDelegate.TabEntry> entries = new ArrayList<>();
        entries.add(new TabDelegate.TabEntry("Gallery", GalleryFragment.createHomepageProvider(context),
                GalleryFragment.class));
        entries.add(new TabDelegate.TabEntry("Explore", ExploreFragment.createLoader(context), ExploreFragment.class));
        entries.add(new TabDelegate.TabEntry("Event", EventFragment.createTabItem(context), EventFragment.class));
        entries.add(new TabDelegate.TabEntry("Mine", MineFragment.createPanelConfig(context), MineFragment.class));
        return entries;
    }
}
