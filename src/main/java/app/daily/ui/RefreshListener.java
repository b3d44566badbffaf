package app.daily.ui;

import e.p.a.b.d.a.f_2;
import e.p.a.b.d.d.g_2;

public class RefreshListener implements g_2 {
  public final TagContentFragment owner;

  public RefreshListener(TagContentFragment owner) {
    this.owner = owner;
  }

  /**
   * Reloads the owner's current tag, passing false.
   */
  @Override
  public void a(f_2 refreshLayout) {
    TagContentFragment.loadTagOf(owner, TagContentFragment.getTagName(owner), false);
  }
}
