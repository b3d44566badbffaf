/*
 * Supplies a titled tab's fixed look: a title string and selected and unselected icons from
 * resources, with no subtitle and no icon URL. Only the tab type varies, following a remote config
 * switch that is read on every call.
 */
package app.daily.ui;

import android.content.Context;

import app.core.RemoteConfig;
import app.fragment.TabDelegate;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class DefaultBannerConfig implements TabDelegate.TitledTab {
    public final Context context;

    public DefaultBannerConfig(Context context) {
        this.context = context;
    }

    @Override
    public int getTabType() {
        // With the festival style flag on, the type is the raw resource R.raw.a3; otherwise it is
        // 0.
        boolean isFestival = RemoteConfig.isShouldShowTabFestivalStyle();
        return isFestival ? R.raw.a3 : 0;
    }

    @Override
    public String getTitle() {
        return context.getResources().getString(R.string.ji);
    }

    @Override
    public int getUnselectedIconRes() {
        return R.drawable.fq;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    public String getIconUrl() {
        return null;
    }

    @Override
    public int getSelectedIconRes() {
        return R.drawable.fo;
    }
}
