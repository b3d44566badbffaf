/*
 * Swipe-refresh listener that keeps no reference to the activity it receives and whose refresh
 * callback has no body.
 */
package app.ui.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rennonix.paintist.main.ui.activity.PrivacyPolicyActivity;

public class PrivacySwipeListener implements SwipeRefreshLayout.OnRefreshListener {


    public PrivacySwipeListener(PrivacyPolicyActivity activity) {
    }


    @Override
    public void onRefresh() {
    }

}
