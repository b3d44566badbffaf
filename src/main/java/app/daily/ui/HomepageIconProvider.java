/*
 * Supplies the home tab's fixed selected and unselected icons, its title text read from the stored
 * context, and no subtitle.
 */
package app.daily.ui;

import android.content.Context;

import app.core.RemoteConfig;
import app.fragment.TabDelegate;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * Tab Item Icon Resource Provider
 */
public final class HomepageIconProvider implements TabDelegate.TitledTab {

    public final Context context;

    public HomepageIconProvider(Context context) {
        this.context = context;
    }

    @Override
    public int getUnselectedIconRes() {
        return R.drawable.fx;
    }

    @Override
    public int getSelectedIconRes() {
        return R.drawable.fw;
    }

    @Override
    public int getTabType() {
        // Returns a raw animation resource when the festival tab style flag is on and 0 otherwise;
        // the flag is read again on every call, so a changed flag takes effect the next time the
        // tab asks.
        return RemoteConfig.isShouldShowTabFestivalStyle() ? R.raw.a5 : 0;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.jj);
    }

    @Override
    public String getSubtitle() {
        return null;
    }
}
