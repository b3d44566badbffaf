/*
 * Connects pull-to-refresh from the SmartRefreshLayout library to TagContentFragment: each refresh
 * reloads the owner's current tag through loadTagOf, passing false.
 */
package app.daily.ui;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RefreshListener implements OnRefreshListener {
  public final TagContentFragment owner;

  public RefreshListener(TagContentFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    TagContentFragment.loadTagOf(owner, TagContentFragment.getTagName(owner), false);
  }
}
