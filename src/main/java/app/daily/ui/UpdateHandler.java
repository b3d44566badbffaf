/*
 * Applies TagContentFragment load outcomes to its views, chosen by message code. Code 0 only
 * rebuilds the adapter items from the current fill list and tag, 1 rebuilds them and shows the
 * empty text or loading layout, and 2 clears the items and shows a different message. All state is
 * read through TagContentFragment's static accessors, so the owner's fields must be bound before
 * any message arrives.
 */
package app.daily.ui;

import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;

import app.ui.adapter.ColorListAdapter;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class UpdateHandler extends Handler {
  public final TagContentFragment owner;

  /**
   * The no-argument Handler constructor uses the creating thread's looper, so this handler must be
   * built on a thread that has one.
   */
  public UpdateHandler(TagContentFragment owner) {
    this.owner = owner;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 0:
        ColorListAdapter adapter = TagContentFragment.getAdapter(owner);
        adapter.setItems(TagContentFragment.buildItemsOf(owner, TagContentFragment.getFillList(owner), TagContentFragment.getTagName(owner)), TagContentFragment.getTagName(owner));
        break;
      case 1:
        // The user_bonus tag shows the loading layout in place of the empty text.
        if ("user_bonus".equals(TagContentFragment.getTagName(owner))) {
          TagContentFragment.getLoadingLayout(owner).setVisibility(View.VISIBLE);
          TagContentFragment.getEmptyText(owner).setVisibility(View.GONE);
        } else {
          if (TagContentFragment.getHostContext(owner) != null) {
            // String nn is parsed as HTML; without a host context the old text stays but is still
            // made visible.
            TagContentFragment.getEmptyText(owner).setText(Html.fromHtml(TagContentFragment.getHostContext(owner).getString(R.string.nn)));
          }
          TagContentFragment.getEmptyText(owner).setVisibility(View.VISIBLE);
        }

        adapter = TagContentFragment.getAdapter(owner);
        adapter.setItems(TagContentFragment.buildItemsOf(owner, TagContentFragment.getFillList(owner), TagContentFragment.getTagName(owner)), TagContentFragment.getTagName(owner));

        TagContentFragment.getProgressBar(owner).setVisibility(View.GONE);
        // Only this case ends the refresh; case 2 does not call finishRefreshFor.
        TagContentFragment.finishRefreshFor(owner, false);
        break;
      case 2:
        // The empty view's click listener is removed, so tapping it does nothing in this state.
        TagContentFragment.getEmptyView(owner).setOnClickListener(null);

        if ("user_bonus".equals(TagContentFragment.getTagName(owner))) {
          TagContentFragment.getLoadingLayout(owner).setVisibility(View.VISIBLE);
          TagContentFragment.getEmptyText(owner).setVisibility(View.GONE);
        } else {
          if (TagContentFragment.getHostContext(owner) != null) {
            TagContentFragment.getEmptyText(owner).setText(TagContentFragment.getHostContext(owner).getString(R.string.nk));
          }

          TagContentFragment.getEmptyText(owner).setVisibility(View.VISIBLE);
        }

        // Null items clear the list instead of rebuilding it from the fill list.
        TagContentFragment.getAdapter(owner).setItems(null, TagContentFragment.getTagName(owner));

        TagContentFragment.getProgressBar(owner).setVisibility(View.GONE);
        break;
    }
  }
}
