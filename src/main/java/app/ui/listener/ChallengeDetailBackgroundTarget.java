package app.ui.listener;

import android.graphics.drawable.Drawable;

import com.rennonix.paintist.main.ui.activity.ChallengeDetailActivity;

import e.d.a.g.a.c_2;
import e.d.a.g.b.d_2;

/**
 * 挑战详情页背景图加载 Target。
 */
public class ChallengeDetailBackgroundTarget extends c_2 {

    public final ChallengeDetailActivity activity;

    public ChallengeDetailBackgroundTarget(ChallengeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void b(Drawable drawable) {
    }

    @Override
    public void a(Object drawable, d_2 transition) {
        Drawable backgroundDrawable = (Drawable) drawable;
        if (ChallengeDetailActivity.getContentView(activity) != null) {
            ChallengeDetailActivity.getContentView(activity).setBackground(backgroundDrawable);
        }
    }
}
