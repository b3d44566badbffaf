/*
 * Describes one tab for TabDelegate: its title, icons, optional animated style, click sound, and
 * whether completed honor tasks exist. Every resource lookup and the task check use the Context
 * passed in, which is kept for later calls.
 */
package app.daily.ui;

import android.content.Context;
import android.content.res.Resources;

import com.rennonix.paintist.main.business.feature.honor.HonorManager;

import app.core.RemoteConfig;
import app.fragment.TabDelegate;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class HonorPanelConfig implements TabDelegate.LottieTab {

    public final Context context;

    public HonorPanelConfig(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        Resources resources = context.getResources();
        return resources.getString(R.string.jk);
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public int getUnselectedIconRes() {
        return R.drawable.gr;
    }

    @Override
    public int getSelectedIconRes() {
        return R.drawable.gq;
    }

    @Override
    public int getTabType() {
        // Returns the raw animation resource only while the remote festival-style flag is on; 0
        // means no animated style.
        return RemoteConfig.isShouldShowTabFestivalStyle() ? R.raw.a7 : 0;
    }

    public int getSoundRes() {
        return R.raw.q;
    }

    public boolean hasCompletedTasks() {
        return HonorManager.HonorManagerHolder.INSTANCE.mTaskHelper.hasCompletedTasks(context);
    }
}
