/*
 * Receives the finished SVG render and puts its drawable into the activity's image view, replacing
 * whatever that view showed before.
 */
package app.ui.listener;

import com.rennonix.paintist.main.ui.activity.BigImageShowActivity;

import app.svg.core.SvgDocument;
import app.svg.core.SvgDrawable;
import app.svg.core.SvgResult;

/**
 * 大图 SVG 渲染完成回调。
 */
public class BigImageDrawableCallback implements SvgDocument.RenderCallback {

    public final BigImageShowActivity activity;

    public BigImageDrawableCallback(BigImageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRendered(SvgResult svgResult) {
        SvgDrawable drawable = svgResult.getDrawable();
        BigImageShowActivity.getImageView(activity).setImageDrawable(drawable);
    }
}
