/*
 * Binds banner data onto one banner view holder. initView picks the child views for the holder's
 * item type, and updateUI later loads the background image, styles the shared button, then fills
 * the type-specific title, content, image and badge. For the small-image type it reads an openpic
 * action URL and combines pro status with a per-picture preference to decide the badge. updateUI
 * relies on the fields that initView assigned for a matching type.
 */
package com.rennonix.paintist.main.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import com.rennonix.paintist.main.model.banner.BannerInfo;
import com.rennonix.paintist.main.model.banner.LargeImageWithText;
import com.rennonix.paintist.main.model.banner.SmallImageWithText;

import com.bumptech.glide.Glide;
import app.core.MainPrefs;
import app.core.VideoPrefs;
import app.ui.banner.BannerViewHolder;
import app.media.util.ColorFileUris;
import app.billing.ProStatus;
import app.ads.util.AndroidUtils;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class LocalHolderView extends BannerViewHolder {

    public Context mContext;

    public Activity mActivity;

    public ImageView imageBgView;
    public ImageView imageView;
    public TextView mTitleTextView;
    public TextView mContentTextView;
    public TextView mBtnTextView;
    public AppCompatImageView ivVip;

    public LocalHolderView(View itemView, int itemType, Activity activity) {
        super(itemView, itemType);
        mContext = itemView.getContext();
        mActivity = activity;
    }

    /**
     * Each item type looks up a different set of ids: type 0 binds only the background, type 1
     * adds the button, types 2 and 3 add title and content, and type 3 also binds a second image
     * and the badge. Any other type assigns nothing, leaving every view field null.
     */
    @Override
    public void initView(View itemView, int itemType) {
        switch (itemType) {
            case 0: {
                imageBgView = (ImageView) itemView.findViewById(R.id.mx);
                break;
            }

            case 2: {
                imageBgView = (ImageView) itemView.findViewById(R.id.my);
                mTitleTextView = (TextView) itemView.findViewById(R.id.a6d);
                mContentTextView = (TextView) itemView.findViewById(R.id.a6b);
                mBtnTextView = (TextView) itemView.findViewById(R.id.a6c);
                break;
            }
            case 1: {
                imageBgView = (ImageView) itemView.findViewById(R.id.mw);
                mBtnTextView = (TextView) itemView.findViewById(R.id.a6a);
                break;
            }
            case 3: {
                imageBgView = itemView.findViewById(R.id.oq);
                imageView = itemView.findViewById(R.id.op);
                mTitleTextView = itemView.findViewById(R.id.a8p);
                mContentTextView = itemView.findViewById(R.id.a8n);
                mBtnTextView = itemView.findViewById(R.id.a8o);
                ivVip = itemView.findViewById(R.id.px);
                break;
            }
        }
    }

    /**
     * The button steps check mBtnTextView for null because type 0 never binds it, but the type 2
     * and 3 branches use the title and content views directly, so bannerInfo.getType() must match
     * the item type given to initView.
     */
    @Override
    public void updateUI(BannerInfo bannerInfo) {
        // Stops before any work when the host activity is finishing or destroyed, so no image load
        // or view change starts for a screen that is going away.
        if (mContext == null || mActivity == null || mActivity.isFinishing()
            || mActivity.isDestroyed()) {
            return;
        }

        Glide.with(mContext).load(bannerInfo.getImageBgUrl())
            .into(imageBgView);

        String btnBgColor = bannerInfo.getBtnBgColor();
        // Color strings go through Color.parseColor, which takes forms such as #RRGGBB or
        // #AARRGGBB and throws IllegalArgumentException on anything it cannot parse; a null or
        // empty string skips styling.
        if (btnBgColor != null && !btnBgColor.isEmpty()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.parseColor(btnBgColor));
            // Rounded pill shape: 17 dp converted to pixels for the current display density.
            drawable.setCornerRadius(AndroidUtils.dipToPx(mContext, 17.0F));
            if (mBtnTextView != null) {
                mBtnTextView.setBackground(drawable);
            }
        }

        String btnText = bannerInfo.getBtnText();
        // A null text leaves the button untouched; an empty text hides it, and a non-empty one
        // replaces its label without changing its visibility.
        if (btnText != null && mBtnTextView != null) {
            if (!btnText.isEmpty()) {
                mBtnTextView.setText(btnText);
            } else {
                mBtnTextView.setVisibility(View.GONE);
            }
        }

        String btnTextColor = bannerInfo.getBtnTextColor();
        if (btnTextColor != null && !btnTextColor.isEmpty()) {
            if (mBtnTextView != null) {
                mBtnTextView.setTextColor(Color.parseColor(btnTextColor));
            }
        }
        // 2: LargeImageWithText, 3: SmallImageWithText
        switch (bannerInfo.getType()) {
            case 2: {
                LargeImageWithText largeImageWithText = (LargeImageWithText) bannerInfo;
                String title = largeImageWithText.getTitle();
                // A title made only of spaces counts as empty and hides the view; otherwise the
                // view is made visible before the text is set.
                if (title != null && !TextUtils.isEmpty(title.trim())) {
                    mTitleTextView.setVisibility(View.VISIBLE);
                    mTitleTextView.setText(largeImageWithText.getTitle());
                } else {
                    mTitleTextView.setVisibility(View.GONE);
                }
                String titleColor = largeImageWithText.getTitleColor();
                if (titleColor != null && !titleColor.isEmpty()) {
                    mTitleTextView.setTextColor(Color.parseColor(titleColor));
                }

                String titleShadowColor = largeImageWithText.getTitleShadowColor();
                if (titleShadowColor != null && !titleShadowColor.isEmpty()) {
                    // Shadow with radius 1, no horizontal offset and 8 pixels downward.
                    mTitleTextView
                        .setShadowLayer(1, 0, 8, Color.parseColor(titleShadowColor));
                }
                String content = largeImageWithText.getContent();
                if (content != null && !TextUtils.isEmpty(content.trim())) {
                    mContentTextView.setVisibility(View.VISIBLE);
                    mContentTextView.setText(largeImageWithText.getContent());
                } else {
                    mContentTextView.setVisibility(View.GONE);
                }
                String contentColor = largeImageWithText.getContentColor();
                if (contentColor != null && !contentColor.isEmpty()) {
                    mContentTextView.setTextColor(Color.parseColor(contentColor));
                }
                break;
            }
            // Type 1 uses only the shared background and button steps above.
            case 1:
                break;
            case 3: {
                SmallImageWithText smallImageWithText = (SmallImageWithText) bannerInfo;
                // Unlike type 2, a null title keeps the previous text and visibility is never
                // changed; an empty string clears the text.
                if (smallImageWithText.getTitle() != null) {
                    mTitleTextView.setText(smallImageWithText.getTitle());
                }
                String titleColor = smallImageWithText.getTitleColor();
                if (titleColor != null && !titleColor.isEmpty()) {
                    mTitleTextView.setTextColor(Color.parseColor(titleColor));
                }
                String titleShadowColor = smallImageWithText.getTitleShadowColor();
                if (titleShadowColor != null && !titleShadowColor.isEmpty()) {
                    mTitleTextView
                        .setShadowLayer(1, 0, 8, Color.parseColor(titleShadowColor));
                }
                if (smallImageWithText.getContent() != null) {
                    mContentTextView.setText(smallImageWithText.getContent());
                }
                String contentColor = smallImageWithText.getContentColor();
                if (contentColor != null && !contentColor.isEmpty()) {
                    mContentTextView.setTextColor(Color.parseColor(contentColor));
                }
                String contentShadowColor = smallImageWithText.getContentShadowColor();
                if (contentShadowColor != null && !contentShadowColor.isEmpty()) {
                    mContentTextView
                        .setShadowLayer(1, 0, 8, Color.parseColor(contentShadowColor));
                }
                if (smallImageWithText.getSourceImageUrl() != null) {
                    Glide.with(mContext).load(smallImageWithText.getSourceImageUrl())
                        .into(imageView);
                }
                if (mActivity == null) {
                    break;
                }
                String actionUrl = smallImageWithText.getActionUrl();
                ColorFileUris colorFileUris = null;
                if (!TextUtils.isEmpty(actionUrl)) {
                    // The whole URL is lowercased before parsing, so parameter names match in any
                    // case, but the pic_id value is lowercased too.
                    Uri uri = Uri.parse(actionUrl.toLowerCase());
                    if ("paintist".equalsIgnoreCase(uri.getScheme())
                        && "openpic".equalsIgnoreCase(uri.getHost())) {
                        String picId = uri.getQueryParameter("pic_id");
                        String picType = uri.getQueryParameter("type");
                        String needUnlock = uri.getQueryParameter("need_unlock");
                        String serverUrl = MainPrefs
                            .getCurrentObtainServerBaseUrl(mActivity);
                        // Missing values fall back: pic_id becomes an empty string, a type that is
                        // empty or not all digits becomes 0 (type=abc gives 0, type=5 gives 5),
                        // need_unlock is true only for the string true, and a blank stored server
                        // URL is replaced by a fixed default.
                        colorFileUris = new ColorFileUris(picId == null ? "" : picId,
                            (TextUtils.isEmpty(picType) || !TextUtils.isDigitsOnly(picType)) ? 0
                                : Integer.parseInt(picType),
                            (needUnlock == null || !Boolean.parseBoolean(needUnlock)) ? false
                                : true,
                            Uri.parse(TextUtils.isEmpty(serverUrl)
                                ? "https://cdn.example/source" : serverUrl));

                    }
                }
                // Any other scheme or host, or an empty action URL, leaves the badge exactly as it
                // was.
                if (colorFileUris == null) {
                    break;
                }
                boolean isPreviewed = VideoPrefs.isVideoFeatureEnabled(mActivity,
                    colorFileUris.name);
                boolean isUnlockEnable = colorFileUris.enabled;
                // Pro with unlock enabled shows the badge with the gd drawable; not pro, unlock
                // enabled and not previewed shows it with its current drawable; otherwise it is
                // hidden. Example: pro false, enabled true, previewed false gives VISIBLE.
                if (ProStatus.getInstance(mActivity).isPro() && isUnlockEnable) {
                    ivVip.setImageDrawable(
                        ContextCompat.getDrawable(
                            mActivity,
                            R.drawable.gd));
                    ivVip.setVisibility(View.VISIBLE);
                } else if (!isPreviewed && isUnlockEnable) {
                    ivVip.setVisibility(View.VISIBLE);
                } else {
                    ivVip.setVisibility(View.GONE);
                }
                break;
            }
        }
    }
}
