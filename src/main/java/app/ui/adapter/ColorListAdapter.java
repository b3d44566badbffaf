/*
 * Feeds a RecyclerView from a list of ListItem entries, optionally preceded by one extra header
 * cell. It binds three view types: the header, coloring pictures (ColorFillItem) and exposure
 * slots (ExposureItem). setItems replaces the list, decides whether the header shows and triggers
 * a full rebind; adjustPosition then maps adapter positions back to list indexes by subtracting
 * one while the header is on. A picture row's ColorFillInfo, unlock state and pro state set its
 * overlay icons and choose between a local progress image and a remote thumbnail. Each exposure
 * item is passed once to the HolderDecorator, and clicks return to the ClickListener through
 * static helpers.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.view.DrawProgressBar;

import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.media.util.StoragePaths;
import app.core2.Logger;
import ad.presenter.ContainerAdPresenter;
import app.billing.ProStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/**
 * 绘图列表
 */
public class ColorListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared logger; here it only dumps each ColorFillInfo that has a nonzero total count while
     * binding.
     */
    public static final Logger LOG = Logger.create(ColorListAdapter.class);

    /**
     * View type codes returned by getItemViewType and switched on when creating and binding
     * holders; ListItem implementations report TYPE_ITEM or TYPE_BONUS_ITEM, while TYPE_HEADER is
     * chosen only by position 0 with the header flag on.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BONUS_ITEM = 2;

    /**
     * 普通条目点击后的处理
     */
    public interface ClickListener {
        /**
         * position is an index into items, already shifted past the header by adjustPosition, not
         * the raw adapter position.
         */
        void onItemClick(ColorListAdapter adapter, int position, ColorFillInfo info);

        /**
         * Fired when the header cell is tapped, through notifyHeaderClicked.
         */
        void onHeaderClick(ColorListAdapter adapter);
    }

    /**
     * 广告条目的绑定处理
     */
    public interface HolderDecorator {
        /**
         * Receives the presenter returned by the previous call (null on the first call) plus the
         * slot's views, and returns the presenter to pass next time; the adapter keeps it in
         * decorationState.
         */
        ContainerAdPresenter decorate(ContainerAdPresenter lastState,
                                      LinearLayout anchor, ImageView image);
    }

    /**
     * Application context taken in the constructor; used for preferences, pro status, drawables
     * and image loading during binding.
     */
    public final Context context;
    public final HolderDecorator holderDecorator;
    /**
     * Last presenter returned by holderDecorator; starts null and is replaced on every decorate
     * call.
     */
    public ContainerAdPresenter decorationState;
    /**
     * Backing list; when null the adapter reports no rows. Set it through setItems so that the
     * header flag and the refresh stay in step with the list.
     */
    public List<ListItem> items;
    public ClickListener listener;

    /**
     * 是否在首位显示 bonus 条目
     */
    public boolean showBonusHeader;

    /**
     * @param context 用作内部的 Context.getApplicationContext 操作
     */
    public ColorListAdapter(Context context, HolderDecorator holderDecorator) {
        this.context = context.getApplicationContext();
        this.holderDecorator = holderDecorator;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows even with the header flag set, so the header never appears
        // alone; with the header on, a 5-item list gives 6 rows.
        if (items == null) return 0;
        return showBonusHeader ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (showBonusHeader && position == 0) {
            return TYPE_HEADER;
        }
        // Delegates to the item's own type after shifting; with the header on, position 4 reads
        // items.get(3).
        return items == null ? TYPE_ITEM : items.get(adjustPosition(this, position)).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the same type as getItemViewType instead of reading it from the holder, then
        // checks both the item class and the holder class in each case before casting, so a
        // mismatched pair is skipped instead of throwing.
        int type = showBonusHeader && position == 0 ? TYPE_HEADER :
                items == null ? TYPE_ITEM : items.get(adjustPosition(this, position)).getViewType();
        switch (type) {
            case TYPE_HEADER:
                // The header cell's content comes entirely from its layout; nothing is bound here.
                break;
            case TYPE_ITEM:
                if (items == null) break;
                ListItem listItem = items.get(adjustPosition(this, position));
                if (!(listItem instanceof ColorFillItem) ||
                        !(holder instanceof ColorItemHolder)) break;
                ColorFillItem colorFillItem = (ColorFillItem) listItem;
                ColorItemHolder itemHolder = (ColorItemHolder) holder;
                ColorFillInfo info = ColorFillItem.getFillInfo(colorFillItem);
                if (info == null) break;

                // 是否解锁
                boolean videoEnabled = VideoPrefs.isVideoFeatureEnabled(context, info.getId());
                boolean needUnlock = info.isNeedUnlock();
                // Lock overlay: a pro user on a picture that needs unlocking sees the icon set to
                // the gd drawable; otherwise the icon shows only when unlocking is needed and the
                // video feature for this picture id is off, and it is hidden in every other case.
                if (ProStatus.getInstance(context).isPro() && needUnlock) {
                    ColorItemHolder.getLockIcon(itemHolder).setImageDrawable(
                            ContextCompat.getDrawable(context, R.drawable.gd)
                    );
                    ColorItemHolder.getLockIcon(itemHolder).setVisibility(View.VISIBLE);
                } else if (!videoEnabled && needUnlock) {
                    ColorItemHolder.getLockIcon(itemHolder).setVisibility(View.VISIBLE);
                } else {
                    ColorItemHolder.getLockIcon(itemHolder).setVisibility(View.GONE);
                }

                // 拼图 type
                if (info.getType() == 1) {
                    ColorItemHolder.getJigsawIcon(itemHolder).setVisibility(View.VISIBLE);
                } else {
                    ColorItemHolder.getJigsawIcon(itemHolder).setVisibility(View.GONE);
                }

                // 拼图 tag
                ArrayList<String> tags = info.getTags();
                // A jigsaw tag shows the badge even when the type check above hid it, and loads
                // its small icon; without the tag, the type decision stands.
                if (tags != null && tags.contains("jigsaw")) {
                    ColorItemHolder.getJigsawIcon(itemHolder).setVisibility(View.VISIBLE);
                    AppUtils.getHelper(context)
                            .load(R.drawable.g6) // 拼图小图标
                            .into(ColorItemHolder.getJigsawIcon(itemHolder));
                }

                // 进度
                if (info.getTotalCount() == 0) {
                    if (info.isHot()) {
                        ColorItemHolder.getProgressBar(itemHolder).setVisibility(View.GONE);
                        ColorItemHolder.getCompleteIcon(itemHolder).setVisibility(View.GONE);
                        ColorItemHolder.getHotIcon(itemHolder).setVisibility(View.VISIBLE);
                    } else {
                        ColorItemHolder.getHotIcon(itemHolder).setVisibility(View.GONE);
                        if (info.isNew()) {
                            ColorItemHolder.getProgressBar(itemHolder).setVisibility(View.GONE);
                            ColorItemHolder.getCompleteIcon(itemHolder).setVisibility(View.VISIBLE);
                            AppUtils.getHelper(context)
                                    .load(R.drawable.gb)
                                    .into(ColorItemHolder.getCompleteIcon(itemHolder));
                        } else {
                            ColorItemHolder.getProgressBar(itemHolder).setVisibility(View.GONE);
                            ColorItemHolder.getCompleteIcon(itemHolder).setVisibility(View.GONE);
                        }
                    }
                } else {
                    LOG.debug("ColorFillInfo info ===> " + info.toString());
                    ColorItemHolder.getHotIcon(itemHolder).setVisibility(View.GONE);
                    // Finished when the counts match: 120 of 120 shows the vh complete icon, while
                    // 30 of 120 falls to the else branch.
                    if (info.getCurrentCount() == info.getTotalCount()) {
                        ColorItemHolder.getProgressBar(itemHolder).setVisibility(View.GONE);
                        ColorItemHolder.getCompleteIcon(itemHolder).setVisibility(View.VISIBLE);
                        AppUtils.getHelper(context)
                                .load(R.drawable.vh) // complete icon
                                .into(ColorItemHolder.getCompleteIcon(itemHolder));
                    } else {
                        // The bar still receives max and progress (for example max 120 and
                        // progress 30), although it is hidden just after.
                        ColorItemHolder.getProgressBar(itemHolder).setMax(info.getTotalCount());
                        ColorItemHolder.getProgressBar(itemHolder).setProgress(info.getCurrentCount());
                        ColorItemHolder.getProgressBar(itemHolder).setVisibility(View.GONE);
                        ColorItemHolder.getCompleteIcon(itemHolder).setVisibility(View.GONE);
                    }
                }


                // 加载缩略图
                File progressFile = StoragePaths.getProgressFile(context,
                        info.getId());
                // A saved progress image is used only when the file exists and the total count is
                // nonzero; otherwise the GIF thumbnail URL is loaded when the info has one, and
                // the draft URL when it does not.
                if (progressFile.exists() && info.getTotalCount() != 0) {
                    // The file's lastModified time is the cache signature, so a rewritten progress
                    // file gets a new cache key and is reloaded rather than served from the older
                    // cached image. Both paths use gh as placeholder and error image.
                    ImageRequestBuilder progressRequest = ((ImageRequestBuilder) AppUtils.getHelper(context)
                            .newRequest()
                            .load(progressFile))
                            .placeholder(R.drawable.gh)
                            .error(R.drawable.gh)
                            .signature(new ObjectKey(progressFile.lastModified()));
                    // 800 ms cross-fade from the placeholder to the loaded image; the URL path
                    // below uses the same duration.
                    progressRequest.transition(DrawableTransitionOptions.withCrossFade(800));
                    progressRequest.into(ColorItemHolder.getThumbnail(itemHolder));
                } else {
                    ImageRequestBuilder<Drawable> urlRequest = AppUtils.getHelper(context)
                            .loadUrl(info.isHasGif() ? info.getUrlGifThumb() : info.getUrlDraft())
                            .placeholder(R.drawable.gh)
                            .error(R.drawable.gh);
                    urlRequest.transition(DrawableTransitionOptions.withCrossFade(800));
                    urlRequest.into(ColorItemHolder.getThumbnail(itemHolder));
                }
                break;
            case TYPE_BONUS_ITEM: // 广告条目
                if (items == null) break;
                ListItem bonusItem = items.get(adjustPosition(this, position));

                // Only an ExposureItem bound to a BonusHolder is decorated; any other pairing is
                // skipped.
                if (!(bonusItem instanceof ExposureItem) ||
                        !(holder instanceof BonusHolder)) break;
                ExposureItem exposureItem = (ExposureItem) bonusItem;
                BonusHolder bh = (BonusHolder) holder;
                // Because the shown flag lives on the item, binding the same item again, even into
                // another holder, skips decoration.
                if (exposureItem.shown) break; // 每个条目只处理一次

                // With no decorator the slot keeps its inflated layout, but the item is still
                // marked shown below.
                if (null != holderDecorator) {
                    // The previous presenter goes in and the returned one replaces it, which
                    // chains presenter state from one slot to the next.
                    this.decorationState = holderDecorator.decorate(
                            this.decorationState,
                            BonusHolder.getLayout(bh),
                            BonusHolder.getImage(bh)
                    );
                }

                exposureItem.shown = true;
                break;
        }
    }

    /**
     * Does nothing; a recycled holder is only reset by its next onBindViewHolder.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // TYPE_ITEM and any unknown type fall to the default picture cell; the order of the cases
        // inside the switch does not affect matching.
        switch (viewType) {
            case TYPE_HEADER:
                return new FooterHolder(layoutInflater.inflate(
                        R.layout.dg, parent, false));
            default:
                return new ColorItemHolder(layoutInflater.inflate(
                        R.layout.dh, parent, false));
            case TYPE_BONUS_ITEM:
                return new BonusHolder(layoutInflater.inflate(
                        R.layout.ek, parent, false));
        }
    }

    /**
     * Replaces the list and rebinds everything. A null or empty list always turns the header off;
     * a non-empty list turns it on only for the tag user_bonus, and any other tag leaves the flag
     * at its previous value.
     */
    public void setItems(List<ListItem> items, String tag) {
        this.items = items;
        if (this.items == null || this.items.size() == 0) {
            showBonusHeader = false;
        } else {
            if ("user_bonus".equals(tag)) {
                showBonusHeader = true;
            }
        }
        // A full refresh is needed because the header flag may have changed, which shifts every
        // position by one.
        notifyDataSetChanged();
    }

    /**
     * Each list entry reports its own view type, which getItemViewType returns directly.
     */
    public interface ListItem {
        int getViewType();
    }

    /**
     * Entry for an exposure slot; shown is set after its first pass through binding, so later
     * binds skip it.
     */
    public static class ExposureItem implements ListItem {
        public boolean shown;

        @Override public int getViewType() {
            return TYPE_BONUS_ITEM;
        }
    }

    // Holder item
    class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
            // The header click only needs a valid position; the position itself is not passed to
            // the listener.
            itemView.setOnClickListener(view -> {
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    ColorListAdapter.notifyHeaderClicked(
                            ColorListAdapter.this
                    );
                }
            });
        }
    }

    /**
     * Wraps one ColorFillInfo as a picture row; a null info makes binding and clicks skip the row.
     */
    public static class ColorFillItem implements ListItem {
        public final ColorFillInfo fillInfo;

        public ColorFillItem(ColorFillInfo fillInfo) {
            this.fillInfo = fillInfo;
        }

        public static ColorFillInfo getFillInfo(ColorFillItem colorFillItem) {
            return colorFillItem.fillInfo;
        }

        @Override public int getViewType() {
            return TYPE_ITEM;
        }
    }

    // Helper function
    public static int adjustPosition(ColorListAdapter adapter, int position) {
        // Converts an adapter position to a list index: with the header on, position 1 becomes
        // index 0, and the header's position 0 becomes -1, which must not be used to index items.
        return adapter.showBonusHeader ? position - 1 : position;
    }

    public static void notifyHeaderClicked(ColorListAdapter adapter) {
        if (adapter.listener != null) {
            adapter.listener.onHeaderClick(adapter);
        }
    }

    public static void notifyItemClicked(ColorListAdapter adapter, int position) {
        // Checks run in order: list present and index below the size, entry non-null and of
        // picture type, info non-null. Only then is the listener notified.
        if (adapter.items == null || position >= adapter.items.size()) return;
        ListItem listItem = adapter.items.get(position);
        if (listItem == null || listItem.getViewType() != TYPE_ITEM) return;
        if (!(listItem instanceof ColorFillItem)) return;
        ColorFillInfo info = ColorFillItem.getFillInfo((ColorFillItem) listItem);
        if (info == null) return;
        if (null != adapter.listener && position >= 0) {
            adapter.listener.onItemClick(adapter, position, info);
        }
    }

    /**
     * Holds the two views of an exposure slot that are handed to HolderDecorator.
     */
    static class BonusHolder extends RecyclerView.ViewHolder {
        public final LinearLayout layout;
        public final ImageView image;

        public BonusHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.qu);
            image = itemView.findViewById(R.id.jr);
        }

        public static LinearLayout getLayout(BonusHolder bonusHolder) {
            return bonusHolder.layout;
        }

        public static ImageView getImage(BonusHolder bonusHolder) {
            return bonusHolder.image;
        }
    }

    /**
     * Caches the picture cell's views and turns a tap into notifyItemClicked with the
     * header-adjusted index.
     */
    class ColorItemHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;
        public final DrawProgressBar progressBar;
        public final ImageView jigsawIcon;
        public final ImageView completeIcon;
        public final ImageView lockIcon;
        public final AppCompatImageView hotIcon;

        public ColorItemHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.ny);
            progressBar = view.findViewById(R.id.g9); // progressBar
            jigsawIcon = view.findViewById(R.id.mt); // jigsaw icon
            completeIcon = view.findViewById(R.id.mu); // completed icon
            lockIcon = view.findViewById(R.id.px); // video feature locked
            hotIcon = view.findViewById(R.id.mg); // hotIcon
            view.setOnClickListener(view1 -> {
                int adapterPosition = getAdapterPosition();
                // Taps that arrive while the holder reports NO_POSITION are dropped.
                if (RecyclerView.NO_POSITION != adapterPosition) {
                    ColorListAdapter.notifyItemClicked(
                            ColorListAdapter.this,
                            adjustPosition(ColorListAdapter.this, adapterPosition)
                    );
                }
            });
        }

        public static ImageView getLockIcon(ColorItemHolder colorItemHolder) {
            return colorItemHolder.lockIcon;
        }

        public static ImageView getJigsawIcon(ColorItemHolder colorItemHolder) {
            return colorItemHolder.jigsawIcon;
        }

        public static DrawProgressBar getProgressBar(ColorItemHolder colorItemHolder) {
            return colorItemHolder.progressBar;
        }

        public static ImageView getCompleteIcon(ColorItemHolder colorItemHolder) {
            return colorItemHolder.completeIcon;
        }

        public static AppCompatImageView getHotIcon(ColorItemHolder colorItemHolder) {
            return colorItemHolder.hotIcon;
        }

        public static ImageView getThumbnail(ColorItemHolder colorItemHolder) {
            return colorItemHolder.thumbnail;
        }
    }
}
