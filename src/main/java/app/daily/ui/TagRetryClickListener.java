/*
 * Reloads the fragment's current tag when the retry view is tapped, passing true as the load
 * call's flag.
 */
package app.daily.ui;

import android.view.View;

public class TagRetryClickListener implements View.OnClickListener {
    private final TagContentFragment owner;

    public TagRetryClickListener(TagContentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        TagContentFragment.loadTagOf(owner, TagContentFragment.getTagName(owner), true);
    }
}
