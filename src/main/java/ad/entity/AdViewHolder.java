/*
 * Bundles the containers and element views of a rendered ad layout, plus the array of views meant
 * to take clicks.
 */
package ad.entity;

import android.view.View;
import android.view.ViewGroup;

public class AdViewHolder {
    public ViewGroup parentContainer;
    public ViewGroup adContainer;
    public ViewGroup headerContainer;
    public ViewGroup contentContainer;
    public View titleView;
    public View bodyView;
    public View callToActionView;
    public View iconView;
    public View[] clickViews;
}
