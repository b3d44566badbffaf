/*
 * Shows a full-screen privacy policy consent page that the back key cannot dismiss. The policy
 * text carries two clickable link spans. Accepting stores the agreement, starts the novice guide
 * on first run when guide mode allows it, and finishes the page.
 */
package com.rennonix.paintist.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;

import app.core.MainPrefs;
import app.ui.base.mvp.BaseMvpActivity;
import app.ui.listener.AcceptPolicyLinkSpan;
import app.ui.listener.AcceptPolicySecondLinkSpan;
import app.media.util.GuideConfig;
import app.core2.Logger;
import app.core2.analytics.Analytics;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class AcceptPolicyActivity extends BaseMvpActivity {
    private static final Logger Log = Logger.create(AcceptPolicyActivity.class);

    /**
     * Static wrapper that calls openPolicyPage on the given activity.
     */
    public static void startPolicyPage(AcceptPolicyActivity activity, int urlType) {
        activity.openPolicyPage(urlType);
    }

    /**
     * Starts PrivacyPolicyActivity with urlType as its url_type extra.
     */
    public final void openPolicyPage(int urlType) {
        Intent intent = new Intent(this, PrivacyPolicyActivity.class);
        intent.putExtra("url_type", urlType);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this runs ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.a3);
        Analytics.getInstance().sendEvent("show_accept_policy", null);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        AppCompatTextView tvPolicyContent = findViewById(R.id.a35);
        final AppCompatTextView tvAccept = findViewById(R.id.a34);

        /***
         * Create a SpannableStringBuilder
         */
        String policySpanString = this.getString(R.string.qe) + " ";
        String policyLinkString = this.getString(R.string.uo);
        String policyAndString = " " + this.getString(R.string.as) + " ";
        String policyLinkStringSecond = this.getString(R.string.qs);
        String policySpanStringEnd = " " + this.getString(R.string.w5);

        // The text is built as prefix, first link, joiner, second link and suffix; the span
        // offsets below depend on this order and on the spaces added around the pieces.
        SpannableStringBuilder policySpannableString = new SpannableStringBuilder(policySpanString)
                .append(policyLinkString)
                .append(policyAndString)
                .append(policyLinkStringSecond)
                .append(policySpanStringEnd);

        /***
         * apply a ClickableSpan to a portion of the SpannableString
         * Create new click span
         */
        AcceptPolicyLinkSpan colorLinkSpan = new AcceptPolicyLinkSpan(this);

        // Example: a prefix of length 10 and a first link of length 6 give a span from 10 to 16;
        // the second span starts after the prefix, the first link and the joiner together.
        int prefixLength = policySpanString.length();
        policySpannableString.setSpan(colorLinkSpan, prefixLength, prefixLength + policyLinkString.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        AcceptPolicySecondLinkSpan colorLinkSpanSecond = new AcceptPolicySecondLinkSpan(this);
        prefixLength = policySpanString.length() + policyLinkString.length() + policyAndString.length();
        policySpannableString.setSpan(colorLinkSpanSecond, prefixLength, prefixLength + policyLinkStringSecond.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // set movement method to handle clicks
        tvPolicyContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight keeps a tapped link from showing a colored background.
        tvPolicyContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        tvPolicyContent.setText(policySpannableString);

        tvAccept.setOnClickListener(v -> {
            Analytics.getInstance().sendEvent("click_accept_policy", null);
            MainPrefs.prefs.putBoolean(this, "is_agree_privacy_policy", true);

            // The guide opens only on first run and when the guide mode check passes, and the
            // first-run flag is cleared only in that case; the page finishes either way.
            if (MainPrefs.isFirstTimeOpenColorFill(this)) {
                if (GuideConfig.isFreshGuideMode("initshowguide")) {
                    MainPrefs.setFirstTimeOpenColorFill(this, false);
                    Analytics.getInstance().sendEvent("show_guide_init_start", null);
                    startActivity(new Intent(this, NoviceGuideActivity.class));
                }
            }
            finish();
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the page is left by accepting or through a link.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Do nothing
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
