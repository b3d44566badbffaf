/*
 * Passes the results of a TagContentFragment local load back to its owner: onLoadStart does
 * nothing, and onLoadFinished logs the list size and hands the list and quiet flag to
 * onContentLoaded.
 */
package app.daily.ui;

import com.rennonix.paintist.main.model.ColorFillInfo;

import java.util.List;

public class LocalDataCallback implements TagContentFragment.LoadTask.LoadCallback {
  public final TagContentFragment owner;

  public LocalDataCallback(TagContentFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onLoadStart(String tag) {
  }

  @Override
  public void onLoadFinished(List<ColorFillInfo> fillList, boolean isQuiet) {
    TagContentFragment.LOG.debug("load local json data ==> " + fillList.size());

    TagContentFragment.onContentLoaded(owner, fillList, isQuiet);
  }
}
