/*
 * Rebuilds the gallery's tabs and pager whenever GalleryDataManager finishes loading: it reads the
 * fresh tag list, re-adds the bonus page, creates one TagContentFragment per tag, then reselects
 * the tag from the fragment's arguments. Errors are only logged, leaving the current tabs in
 * place.
 */
package app.daily.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.color.book.main.business.tag.ArtPreview;
import app.color.book.main.business.tag.GalleryDataManager;
import app.ui.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

public class GalleryLoadCallback implements GalleryDataManager.LoadListener {

    public final GalleryFragment2 fragment;

    public GalleryLoadCallback(GalleryFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoaded(Context context) {
        GalleryFragment2.LOGGER.debug("===> onLoaded");
        // Replaces the fragment's list, so GalleryTabListener reads the new order from here on.
        fragment.tabItems = GalleryDataManager.getInstance(context).getTagList();
        fragment.addBonusPage(context);

        List<Fragment> fragList = new ArrayList<>();
        List<String> strList = new ArrayList<>();

        // Old tabs are cleared before the new ones are added, so tab positions match the new list
        // indexes.
        fragment.tabLayout.clearTabs();
        fragment.tabLayout.prepareTabs(fragment.tabItems.size(), true, true);
        String tagId = fragment.getTagId();
        int selected = 0;
        int size = fragment.tabItems.size();
        for (int i = 0; i < size; i++) {
            ArtPreview item = fragment.tabItems.get(i);
            fragment.tabLayout.addTab(item.title);

            String content = item.id;
            // Each page gets its tag id under the "type" argument.
            Fragment contentFragment = new TagContentFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", content);
            contentFragment.setArguments(bundle);

            fragList.add(contentFragment);
            strList.add(item.id);

            // As in onCreateView, the argument tag picks the tab; with no match tab 0 is chosen.
            if (tagId != null && tagId.equals(item.id)) {
                selected = i;
                fragment.loadCover(fragment.getTagCoverUrl());
            }
        }

        // When isAdded() is false, the tabs are rebuilt but the pager keeps its previous adapter and
        // selection.
        if (!fragment.isAdded()) {
            return;
        }

        // A new adapter holding new fragments replaces the old one rather than updating it in
        // place.
        fragment.pagerAdapter = new TabFragmentAdapter(fragment.getChildFragmentManager(), fragList, strList.toArray(new String[0]));
        fragment.viewPager.setAdapter(fragment.pagerAdapter);
        fragment.pagerAdapter.notifyDataSetChanged();
        fragment.tabLayout.getTabLayout().selectTab(fragment.tabLayout.getTabLayout().getTabAt(selected));
    }

    @Override
    public void onError(String message) {
        GalleryFragment2.LOGGER.error("===> onError");
    }
}
