/*
 * A clickable span that passes index 1 to AcceptPolicyActivity.startPolicyPage. The first-link
 * span passes 0, and that index alone tells the two links apart.
 */
package app.ui.listener;

import android.text.style.ClickableSpan;
import android.view.View;

import com.rennonix.paintist.main.ui.activity.AcceptPolicyActivity;

/**
 * 协议文本中第二个链接的点击。
 */
public class AcceptPolicySecondLinkSpan extends ClickableSpan {

    public final AcceptPolicyActivity activity;

    public AcceptPolicySecondLinkSpan(AcceptPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        AcceptPolicyActivity.startPolicyPage(activity, 1);
    }
}
