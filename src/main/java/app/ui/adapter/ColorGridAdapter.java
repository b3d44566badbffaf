/*
 * Feeds a RecyclerView grid that mixes coloring-picture cells (view type 0) with ad banner cells
 * (type 1). A bound picture cell shows a pro or lock badge based on purchase and video-unlock
 * state. It shows a progress ring when the picture is started but not finished. Its preview comes
 * from a saved progress file or from a server draft URL. An ad cell asks the supplied binder to
 * load an ad, once per item. Taps on picture cells go through handleItemClick, which validates the
 * position before calling the listener; items and listener are public fields set from outside.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.view.CircleProgressView;

import ad.presenter.ContainerAdPresenter;
import app.billing.ProStatus;
import app.core.MainPrefs;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.core2.Logger;
import app.daily.ui.GalleryMineItemClickAdapter;
import app.media.util.StoragePaths;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static {
        // Registers this class with the app logger once, when the class is loaded.
        Logger.register(ColorGridAdapter.class);
    }

    /**
     * The application context taken in the constructor; it serves the preference lookups,
     * drawables and image loads.
     */
    public Context context;
    /**
     * May stay null: the type, count, bind and click paths all treat a null list as empty.
     */
    public List<ListItem> items;
    /**
     * handleItemClick casts this to GalleryMineItemClickAdapter, so any other implementation fails
     * with ClassCastException.
     */
    public ItemClickListener listener;
    /**
     * When null, ad items are still marked loaded during binding, but no ad is requested.
     */
    public ViewBinder2 binder;
    /**
     * The presenter returned by the last loadAd call; it is passed back into the next call and
     * replaced by that call's result.
     */
    public ContainerAdPresenter adView;


    public ColorGridAdapter(Context context0, ViewBinder2 viewBinder) {
        context = context0.getApplicationContext();
        binder = viewBinder;
    }

    /**
     * Has no methods; the real callback is reached by casting to GalleryMineItemClickAdapter in
     * handleItemClick.
     */
    public interface ItemClickListener { // 行点击事件监听
    }

    public interface ViewBinder2 {
        /**
         * Receives the previous presenter plus the banner's container and icon views, and returns
         * the presenter to keep for the next call.
         */
        ContainerAdPresenter loadAd(ContainerAdPresenter adView, ViewGroup group, ImageView icon);
    }


    /**
     * The view type is whatever the item reports: 0 for ColorFillItem and 1 for AdItem.
     */
    @Override public int getItemViewType(int position) {
        return items == null ? 0 : items.get(position).getItemType();
    }

    @Override public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the picture cell layout and type 1 the banner layout.
        switch (viewType) {
            case 0:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dj, parent, false);
                return new ColorItemHolder(view);
            case 1:
                return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ek, parent, false));
        }
        // 此处不会被调用
        return new ColorItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dj, parent, false));
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (items == null) return;
        ListItem item = items.get(position);
        if (item == null) return;
        switch (item.getItemType()) {
            case 0:
                // Both checks guard against an item whose type does not match the recycled holder;
                // on a mismatch the cell keeps whatever it showed before.
                if (item instanceof ColorFillItem && holder instanceof ColorItemHolder) {
                    ColorFillItem item2 = (ColorFillItem) item;
                    final ColorItemHolder holder2 = (ColorItemHolder) holder;
                    // getInfo is static, so calling it through item2 just reads item2's own info
                    // field.
                    ColorFillInfo info = item2.getInfo(item2);
                    if (info != null) {
                        // 解锁标识
                        boolean unLock = VideoPrefs.isVideoFeatureEnabled(context, info.getId());
                        // Badge rules: a pro user sees the pro drawable on any picture that needs
                        // unlocking. Other users see the badge view, with its image unchanged,
                        // only when the picture needs unlocking and video has not unlocked it. In
                        // every other case the badge is hidden.
                        boolean needUnlock = info.isNeedUnlock();
                        // 内购
                        if (ProStatus.getInstance(context).isPro() && needUnlock) {
                            Drawable pro = ContextCompat.getDrawable(context, R.drawable.gd);
                            holder2.getThumbnail().setImageDrawable(pro);
                            holder2.getThumbnail().setVisibility(View.VISIBLE);
                        } else if (!unLock && needUnlock) { // 未解锁且设置为需要解锁
                            holder2.getThumbnail().setVisibility(View.VISIBLE);
                        } else {
                            holder2.getThumbnail().setVisibility(View.GONE);
                        }
                        // 预览图check， 优先加载 Progress 预览图。若无，则 加载默认预览.
                        File dirFinal = StoragePaths.getProgressFile(context, info.getId());
                        // A picture counts as in progress when its total is non-zero and it is not
                        // finished; for example, total 120 with current 45 draws the ring at 45 of
                        // 120.
                        if (info.getTotalCount() != 0 && !info.isFinished()) { // 进度
                            holder2.getProgressView().setMaxProgress(info.getTotalCount());
                            holder2.getProgressView().setProgress(info.getCurrentCount());
                            holder2.getProgressView().setVisibility(View.VISIBLE);
                            // Once the outer check has passed, the total is known to be non-zero,
                            // so only the file's existence picks the branch.
                            if (dirFinal.exists() && info.getTotalCount() != 0) {// 有进度数据
                                // The file's modification time is the Glide cache signature, so a
                                // rewritten progress image loads fresh instead of a cached copy.
                                ImageRequestBuilder request4 = ((ImageRequestBuilder) AppUtils.getHelper(context).asDrawable().load(dirFinal)).placeholder(R.drawable.gh).error(R.drawable.gh).signature(new ObjectKey(dirFinal.lastModified()));
                                request4.transition(DrawableTransitionOptions.withCrossFade(800));
                                request4.into(holder2.getLockIcon());
                            } else { // 只有缩略图
                                // The draft URL is built as base URL, a slash, the picture id and
                                // "_draft.png"; memory and disk caching are both off, so each bind
                                // fetches it again.
                                ImageRequestBuilder<Drawable> request3 = AppUtils.getHelper(context)
                                        .load(MainPrefs.getCurrentObtainServerBaseUrl(context) + "/" + info.getId() + "_draft.png")
                                        .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .placeholder(R.drawable.gh).error(R.drawable.gh);
                                request3.transition(DrawableTransitionOptions.withCrossFade(800));
                                request3.into(holder2.getLockIcon());
                            }
                        } else { // 完成了。或者 totalCount=0
                            holder2.getProgressView().setVisibility(View.GONE);
                            // Finished or zero-total pictures always load the progress file; when
                            // it does not exist, File.lastModified gives 0 and the gh error
                            // drawable is expected.
                            ImageRequestBuilder request5 = ((ImageRequestBuilder) AppUtils.getHelper(context).asDrawable().load(dirFinal)).placeholder(R.drawable.gh).error(R.drawable.gh).signature(new ObjectKey(dirFinal.lastModified()));
                            request5.transition(DrawableTransitionOptions.withCrossFade(800));
                            request5.into(holder2.getLockIcon());
                        }
                    }
                }
                break;
            case 1:
                if (item instanceof AdItem && holder instanceof BannerHolder) {
                    AdItem item2 = (AdItem) item;
                    BannerHolder h2 = (BannerHolder) holder;
                    // adLoaded makes the load happen once per AdItem; rebinding that item later,
                    // even into a different recycled holder, does not request a new ad.
                    if (!item2.adLoaded) {
                        if (binder != null) {
                            adView = binder.loadAd(adView, BannerHolder.getContainer(h2), BannerHolder.getIcon(h2));
                        }
                        // This is set even when binder is null, so a binder attached later never
                        // loads ads for items that were already bound.
                        item2.adLoaded = true;
                    }
                }
                break;
        }
    }

    /**
     * Looks up the ad container and icon views once, when the holder is created.
     */
    static class BannerHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView icon;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.qu);
            icon = itemView.findViewById(R.id.jr);
        }

        public static LinearLayout getContainer(BannerHolder holder) { return holder.container; }

        public static ImageView getIcon(BannerHolder holder) { return holder.icon; }
    }

    /**
     * A non-static inner class, so its click handler can pass the enclosing adapter to
     * handleItemClick.
     */
    class ColorItemHolder extends RecyclerView.ViewHolder {
        public ImageView lockIcon;
        public ImageView thumbnail;
        public final CircleProgressView progressView;

        public ColorItemHolder(@NonNull final View itemView) {
            super(itemView);
            // In onBindViewHolder, lockIcon receives the preview image and thumbnail carries the
            // pro or lock badge.
            lockIcon = itemView.findViewById(R.id.ny);
            thumbnail = itemView.findViewById(R.id.px);
            progressView = itemView.findViewById(R.id.fb);
            // The position is read at tap time, so the click always refers to the item currently
            // shown; NO_POSITION (-1) is rejected by handleItemClick's range check.
            itemView.setOnClickListener(v -> {
                handleItemClick(ColorGridAdapter.this, getAdapterPosition());
            });
        }

        public CircleProgressView getProgressView() {
            return progressView;
        }

        public ImageView getThumbnail() {
            return thumbnail;
        }

        public ImageView getLockIcon() {
            return lockIcon;
        }
    }

    /**
     * The returned value is used directly as the RecyclerView view type, with 0 for a picture and
     * 1 for an ad.
     */
    public interface ListItem {
        int getItemType();
    }


    /**
     * Wraps one picture's info; if info is null, binding leaves the cell untouched and taps are
     * ignored.
     */
    public static class ColorFillItem implements ListItem {
        public final ColorFillInfo info;

        public ColorFillItem(ColorFillInfo colorFillInfo) {
            this.info = colorFillInfo;
        }

        public static ColorFillInfo getInfo(ColorFillItem item) {
            return item.info;
        }

        @Override public int getItemType() {
            return 0;
        }
    }

    /**
     * adLoaded starts false and turns true the first time the banner is bound.
     */
    public static class AdItem implements ListItem {
        public boolean adLoaded;

        @Override public int getItemType() {
            return 1;
        }
    }

    /**
     * Passes the tap on only when the position is in range and points at a non-null ColorFillItem
     * with non-null info. For example, with 10 items, positions -1 and 10 both return early.
     */
    public static void handleItemClick(final ColorGridAdapter adapter, int position) {
        // item 有效性校验
        List<ListItem> mDataList = adapter.items;
        if (mDataList == null || position < 0 || position >= mDataList.size()) {
            return;
        }
        ListItem anyItem = mDataList.get(position);
        if (anyItem == null || anyItem.getItemType() != 0 || !(anyItem instanceof ColorFillItem)) {
            return;
        }
        ColorFillItem fillItem = (ColorFillItem) anyItem;
        ColorFillInfo item = ColorFillItem.getInfo(fillItem);
        if (null == item) return;
        // item 点击事件
        final ItemClickListener clickListener = adapter.listener;
        // The listener is optional; when none is set, the tap is dropped silently.
        if (clickListener != null) {
            if (position >= 0) {
                ((GalleryMineItemClickAdapter) clickListener).onItemClick(adapter, position, item);
            }
        }
    }


}
