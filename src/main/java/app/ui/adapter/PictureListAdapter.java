/*
 * Binds a list of PictureItem rows, each wrapping a ColorFillInfo, into cells inflated from a
 * caller-supplied layout id, and reports taps on a row to an ItemClickListener. onCreateViewHolder
 * stores the parent's context in the context field. Binding then uses that context for storage
 * paths, image loading and palette drawables, so a holder must have been created before any bind.
 * Each bind shows either a saved progress image or the draft thumbnail, sets the lock icon from
 * the item's flag, fills the count text and picks a palette icon that cycles by position.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.model.PictureItemInfo;

import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.media.util.StoragePaths;

import java.io.File;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class PictureListAdapter extends RecyclerView.Adapter {

    public final int itemLayoutId;
    public final ItemClickListener clickListener;
    public List<PictureItem> items;
    /**
     * Null until the first onCreateViewHolder; after that it holds the context of the most recent
     * parent.
     */
    public Context context;

    public PictureListAdapter(int itemLayoutId, List<PictureItem> items, ItemClickListener clickListener) {
        super();
        this.itemLayoutId = itemLayoutId;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast comes before the null checks; it holds because onCreateViewHolder builds only
        // PictureItemHolder.
        PictureItemHolder pictureItemHolder = (PictureItemHolder) holder;
        if (null == items) return;
        PictureItem item = items.get(position);
        if (null == item) return;

        File progressFile = StoragePaths.getProgressFile(context, PictureItem.getInfo(item).getId());
        // Any existing progress file is used, with no count check; its lastModified time is the
        // cache signature, so a rewritten file is reloaded instead of showing the cached image.
        if (progressFile.exists()) {
            ImageRequestBuilder progressRequest = ((ImageRequestBuilder) AppUtils.getHelper(context)
                    .newRequest()
                    .load(progressFile))
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh)
                    .signature(new ObjectKey(progressFile.lastModified()));
            progressRequest.transition(DrawableTransitionOptions.withCrossFade(800));
            progressRequest.into(PictureItemHolder.getThumbnail(pictureItemHolder));
        } else {
            ImageRequestBuilder<Drawable> urlRequest = AppUtils.getHelper(context)
                    .loadUrl(PictureItem.getInfo(item).getUrlDraft())
                    .placeholder(R.drawable.gh)
                    .error(R.drawable.gh);
            urlRequest.transition(DrawableTransitionOptions.withCrossFade(800));
            urlRequest.into(PictureItemHolder.getThumbnail(pictureItemHolder));
        }

        // The lock icon follows the item's visible flag directly.
        PictureItemHolder.getLockIcon(pictureItemHolder).setVisibility(
                item.visible ? View.VISIBLE : View.GONE
        );

        PictureItemHolder.getCountText(pictureItemHolder).setText(String.valueOf(item.count));
        AppCompatImageView paletteIcon = PictureItemHolder.getPaletteIcon(pictureItemHolder);
        Drawable drawable;
        // Without a context the palette icon is cleared rather than left showing a recycled image.
        if (context == null) {
            drawable = null;
        } else {
            // 按位置循环使用 6 张图标
            int drawableId;
            // Six icons cycle by position: positions 0, 6 and 12 use yn through the default case,
            // positions 1 and 7 use yo, and position 5 uses ys.
            switch (position % 6) {
                case 1:
                    drawableId = R.drawable.yo;
                    break;
                case 2:
                    drawableId = R.drawable.yp;
                    break;
                case 3:
                    drawableId = R.drawable.yq;
                    break;
                case 4:
                    drawableId = R.drawable.yr;
                    break;
                case 5:
                    drawableId = R.drawable.ys;
                    break;
                default:
                    drawableId = R.drawable.yn;
                    break;
            }
            drawable = ContextCompat.getDrawable(context, drawableId);
        }
        paletteIcon.setImageDrawable(drawable);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Captures the parent's context here because the constructor takes none.
        context = parent.getContext();
        PictureItemHolder holder = new PictureItemHolder(LayoutInflater
                .from(context)
                .inflate(itemLayoutId, parent, false));

        // The position is read at tap time, since the holder may have moved after creation;
        // NO_POSITION (-1), out-of-range values and null entries are ignored before the listener
        // is called.
        holder.itemView.setOnClickListener(view -> {
            if (null == items) return;
            int position = holder.getAdapterPosition();
            if (position < 0 || position >= items.size()) return;
            PictureItem item = items.get(position);
            if (null == item) return;
            clickListener.onItemClick(item);
        });
        return holder;
    }

    public interface ItemClickListener {
        void onItemClick(PictureItem info);
    }

    static class PictureItemHolder extends RecyclerView.ViewHolder {

        public final AppCompatTextView countText;
        public final AppCompatImageView thumbnail;
        public final AppCompatImageView lockIcon;
        public final AppCompatImageView paletteIcon;

        public PictureItemHolder(View view) {
            super(view);
            countText = view.findViewById(R.id.a5l);
            thumbnail = view.findViewById(R.id.m4);
            lockIcon = view.findViewById(R.id.m2);
            paletteIcon = view.findViewById(R.id.m3);
        }

        public static AppCompatImageView getThumbnail(PictureItemHolder pictureItemHolder) {
            return pictureItemHolder.thumbnail;
        }

        public static AppCompatImageView getLockIcon(PictureItemHolder pictureItemHolder) {
            return pictureItemHolder.lockIcon;
        }

        public static AppCompatTextView getCountText(PictureItemHolder pictureItemHolder) {
            return pictureItemHolder.countText;
        }

        public static AppCompatImageView getPaletteIcon(PictureItemHolder pictureItemHolder) {
            return pictureItemHolder.paletteIcon;
        }
    }

    /**
     * Fixed row data: the picture info, the number shown in the count text, and whether the lock
     * icon is visible.
     */
    public static class PictureItem {

        public final ColorFillInfo info;
        public final int count;
        public final boolean visible;

        public PictureItem(PictureItemInfo pictureItemInfo, ColorFillInfo info, int count, boolean visible) {
            this.info = info;
            this.count = count;
            this.visible = visible;
        }

        public static ColorFillInfo getInfo(PictureItem item) {
            return item.info;
        }
    }
}
