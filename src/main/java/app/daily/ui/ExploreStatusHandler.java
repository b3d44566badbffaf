/*
 * Switches the explore screen's loading area by message.what. Code 0 hides the loading layout.
 * Codes 1 and 2 keep it visible with the progress bar hidden and a text shown instead: 1 rendered
 * from HTML markup, 2 as plain text. Every handled code re-renders the groups, and other codes are
 * ignored.
 */
package app.daily.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ExploreStatusHandler extends Handler {
    public final ExploreFragment owner;

    /**
     * The implicit no-argument Handler constructor binds to the creating thread's looper, so this
     * handler must be built on a thread that has one.
     */
    public ExploreStatusHandler(ExploreFragment owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                ExploreFragment.getLoadingLayout(owner).setVisibility(View.GONE);
                ExploreFragment.renderGroups(owner);
                return;
            case 1:
                Context context = owner.getContext();
                if (context != null) {
                    // Without a context the text keeps its previous content, but the rest of the
                    // state change still happens.
                    ExploreFragment.getLoadingText(owner).setText(Html.fromHtml(context.getString(R.string.nn)));
                }
                ExploreFragment.renderGroups(owner);
                ExploreFragment.getLoadingLayout(owner).setVisibility(View.VISIBLE);
                ExploreFragment.getProgressBar(owner).setVisibility(View.GONE);
                ExploreFragment.getLoadingText(owner).setVisibility(View.VISIBLE);
                return;
            case 2:
                Context context2 = owner.getContext();
                if (context2 != null) {
                    ExploreFragment.getLoadingText(owner).setText(context2.getString(R.string.nk));
                }
                ExploreFragment.getLoadingLayout(owner).setVisibility(View.VISIBLE);
                ExploreFragment.renderGroups(owner);
                ExploreFragment.getProgressBar(owner).setVisibility(View.GONE);
                ExploreFragment.getLoadingText(owner).setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }
}
