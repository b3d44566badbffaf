/*
 * Lets the user choose one of three fill styles. On open, the circle for the stored style is
 * marked as selected. Clicking a circle loads the matching preview image, marks only that circle,
 * and saves its index (0, 1 or 2) to preferences; the back button closes the screen.
 */
package com.rennonix.paintist.main.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.rennonix.paintist.main.ui.view.CustomCircleView;
import com.welvelix.common.ui.view.AspectRatioImageView;

import app.challenge.net.ImageIds;
import app.core.helper.AppUtils;
import app.core.MainPrefs;
import app.ui.base.mvp.BaseMvpActivity;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class StyleSelectActivity extends BaseMvpActivity implements View.OnClickListener {
    public CustomCircleView styleOneView;
    public CustomCircleView styleTwoView;
    public CustomCircleView styleThreeView;
    public AspectRatioImageView previewImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b5);

        ImageView backButton = (ImageView) this.findViewById(R.id.od);
        this.styleOneView = (CustomCircleView) this.findViewById(R.id.pf);
        this.styleTwoView = (CustomCircleView) this.findViewById(R.id.pg);
        this.styleThreeView = (CustomCircleView) this.findViewById(R.id.ph);

        // A stored value other than 0, 1 or 2 leaves all three circles unselected. The preview
        // image is not loaded here; it changes only after a click.
        int currentFillStyle = MainPrefs.getCurrentFillStyle(this);
        if (currentFillStyle != 0) {
            if (currentFillStyle != 1) {
                if (currentFillStyle == 2) {
                    this.styleThreeView.setShowRoundAndSelectIcon(true, true);
                }
            } else {
                this.styleTwoView.setShowRoundAndSelectIcon(true, true);
            }
        } else {
            this.styleOneView.setShowRoundAndSelectIcon(true, true);
        }

        this.previewImage = (AspectRatioImageView) this.findViewById(R.id.c0);
        backButton.setOnClickListener(this);
        this.styleOneView.setOnClickListener(this);
        this.styleTwoView.setOnClickListener(this);
        this.styleThreeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back button takes the else branch; an id not listed in the switch does nothing.
        if (id != R.id.od) {
            switch (id) {
                case R.id.pf:
                    // Each case loads the preview image at the same index it saves: circle pf uses
                    // entry 0 and stores 0.
                    AppUtils.getForActivity(this).load(ImageIds.drawableIdsSetA[0]).into(this.previewImage);
                    this.styleOneView.setShowRoundAndSelectIcon(true, true);
                    this.styleTwoView.setShowRoundAndSelectIcon(false, false);
                    this.styleThreeView.setShowRoundAndSelectIcon(false, false);
                    // The stored index must match the ImageIds.drawableIdsSetA index loaded
                    // above.
                    MainPrefs.setCurrentFillStyle(this.getApplicationContext(), 0);
                    break;
                case R.id.pg:
                    AppUtils.getForActivity(this).load(ImageIds.drawableIdsSetA[1]).into(this.previewImage);
                    // Every case clears the other two circles, so exactly one circle shows as
                    // selected after a click.
                    this.styleOneView.setShowRoundAndSelectIcon(false, false);
                    this.styleTwoView.setShowRoundAndSelectIcon(true, true);
                    this.styleThreeView.setShowRoundAndSelectIcon(false, false);
                    MainPrefs.setCurrentFillStyle(this.getApplicationContext(), 1);
                    break;
                case R.id.ph:
                    // The third circle loads entry 2 and stores 2, matching the check in onCreate.
                    AppUtils.getForActivity(this).load(ImageIds.drawableIdsSetA[2]).into(this.previewImage);
                    this.styleOneView.setShowRoundAndSelectIcon(false, false);
                    this.styleTwoView.setShowRoundAndSelectIcon(false, false);
                    this.styleThreeView.setShowRoundAndSelectIcon(true, true);
                    MainPrefs.setCurrentFillStyle(this.getApplicationContext(), 2);
                    break;
            }
        } else {
            this.finish();
        }
    }
}
