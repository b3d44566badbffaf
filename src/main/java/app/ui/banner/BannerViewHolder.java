/*
 * Base RecyclerView holder for banners. The constructor passes the item view and position to
 * initView, and subclasses show a BannerInfo through updateUI.
 */
package app.ui.banner;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.banner.BannerInfo;

public abstract class BannerViewHolder extends RecyclerView.ViewHolder {

    public BannerViewHolder(View itemView, int position) {
        super(itemView);
        // Called from the base constructor, before any subclass constructor body or field
        // initializer has run, so initView must not rely on subclass fields set there.
        initView(itemView, position);
    }

    public abstract void initView(View itemView, int position);

    public abstract void updateUI(BannerInfo info);
}
