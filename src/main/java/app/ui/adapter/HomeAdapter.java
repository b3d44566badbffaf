/*
 * Renders the home feed as one RecyclerView built from a list of HomeItem models. Each model's
 * getItemType selects both the layout that onCreateViewHolder inflates and the branch in
 * onBindViewHolder that fills it. onCreateViewHolder stores the parent's context in a shared
 * field, and every bind branch that needs it returns early while it is null. Click handlers are
 * attached once, when a holder is created, and they look up the current model through
 * getAdapterPosition, so they follow the holder as it is rebound. Horizontal-list rows host a
 * nested HorizontalArtAdapter whose taps open GalleryActivity, while task, currency and art taps
 * go through the listener's owner.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.billing.ProStatus;
import app.core.UserProfilePrefs;
import app.core.VideoPrefs;
import app.core.helper.AppUtils;
import app.core.helper.ImageRequestBuilder;
import app.daily.ui.GalleryItemClickAdapter;
import app.media.util.StoragePaths;
import app.ads.util.AndroidUtils;
import app.ui.dialog.DiamondUnlockDialog;

import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.rennonix.paintist.main.business.feature.UserAssetsManager;
import com.rennonix.paintist.main.model.ColorFillInfo;
import com.rennonix.paintist.main.ui.activity.GalleryActivity;
import com.rennonix.paintist.main.ui.activity.ProLicenseUpgradeActivity;
import com.rennonix.paintist.main.ui.activity.StoreActivity;
import com.rennonix.paintist.main.ui.view.DrawProgressBar;

import java.io.File;
import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

/*
 * Adapter for the home screen list: task status, currency panel, section titles,
 * horizontal art lists, spacers and art items.
 */
public final class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    
    /**
     * Backing models, indexed directly by adapter position in binds and click handlers. The
     * adapter keeps the caller's list reference, so any change to it must be followed by the
     * matching notify call.
     */
    public final List<HomeItem> items;
    /**
     * Every click handler below casts this to GalleryItemClickAdapter, so the adapter must be
     * constructed with that type or taps throw ClassCastException.
     */
    public final ItemClickListener listener;
    /**
     * Written by each onCreateViewHolder call from the parent view. It is read later by binds and
     * by the nested list's tap lambda.
     */
    public Context context;
    
    public HomeAdapter(List<HomeItem> items, ItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type returned here decides which holder is created and which cast onBindViewHolder
        // performs. A model must therefore report the type whose holder matches it, or the cast in
        // onBindViewHolder fails.
        return items.get(position).getItemType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final HomeItem item = items.get(position);
        // Null models are skipped, so their row keeps whatever the recycled holder last showed.
        if (item == null) {
            return;
        }
        
        switch (item.getItemType()) {
            case HomeItem.TYPE_TASK: {
                TaskHolder taskHolder = (TaskHolder) holder;
                TaskItem taskItem = (TaskItem) item;
                // Visibility is set before the context check, so the spinner still tracks RUNNING
                // even if the title cannot be resolved.
                taskHolder.progressBar.setVisibility(
                    taskItem.state == TaskItem.TASK_STATUS_RUNNING ? View.VISIBLE : View.GONE
                );
                if (context == null) {
                    return;
                }
                
                // Only TASK_STATUS_END picks R.string.kn; RUNNING and any other state value show
                // R.string.m0.
                taskHolder.titleText.setText(
                    context.getString(
                        taskItem.state == TaskItem.TASK_STATUS_END 
                            ? R.string.kn 
                            : R.string.m0
                    )
                );
                break;
            }
            case HomeItem.TYPE_CURRENCY: {
                CurrencyHolder currencyHolder = (CurrencyHolder) holder;
                CurrencyItem currencyItem = (CurrencyItem) item;
                if (context == null) {
                    return;
                }
                
                // Diamond count
                currencyHolder.diamondText.setText(
                    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(
                        context, 
                        "diamond"
                    )
                );
                // Keeps the unformatted diamond count on the view under key R.id.a0u, next to the
                // formatted text shown to the user.
                currencyHolder.diamondText.setTag(
                    R.id.a0u, 
                    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(
                        context, 
                        "diamond"
                    )
                );
                
                // Gold coin count
                currencyHolder.goldText.setText(
                    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getFormattedPropsCount(
                        context, 
                        "gold_coin"
                    )
                );
                // Same pairing for gold coins: formatted text for display, raw count under the
                // same tag key.
                currencyHolder.goldText.setTag(
                    R.id.a0u, 
                    UserAssetsManager.UserAssetsManagerHolder.INSTANCE.getPropsCount(
                        context, 
                        "gold_coin"
                    )
                );
                break;
            }
            case HomeItem.TYPE_SECTION_TITLE: {
                SectionTitleHolder titleHolder = (SectionTitleHolder) holder;
                SectionTitleItem titleItem = (SectionTitleItem) item;
                titleHolder.titleView.setText(titleItem.text);
                break;
            }
            case HomeItem.TYPE_HORIZONTAL_LIST: {
                HorizontalListHolder listHolder = (HorizontalListHolder) holder;
                HorizontalListItem listItem = (HorizontalListItem) item;
                if (context == null) {
                    return;
                }
                
                RecyclerView recyclerView = listHolder.recyclerView;
                // The nested list is configured only on the first bind of this holder. Adding the
                // decoration again on every rebind would stack the spacing. Later binds reuse the
                // existing adapter and only swap its data when needsRefresh is set or the row now
                // shows another list.
                if (recyclerView.getAdapter() == null) {
                    recyclerView.setLayoutManager(
                        new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                    );
                    // Added only inside this first-bind branch; the spacing argument is 6dp
                    // converted to pixels for the current display.
                    recyclerView.addItemDecoration(
                        new SpacingItemDecoration(0, AndroidUtils.dipToPx(context, 6f), 1)
                    );
                    // The lambda reads the adapter's context field at tap time rather than a
                    // captured copy, so it uses whichever context the last onCreateViewHolder
                    // stored.
                    recyclerView.setAdapter(
                        new HorizontalArtAdapter(
                            listItem.items,
                            preview -> {
                                // Ignores taps when the context is gone or the preview lacks an id
                                // or cover, since GalleryActivity.start is given both.
                                if (context == null 
                                    || TextUtils.isEmpty(preview.id) 
                                    || TextUtils.isEmpty(preview.coverUrl)) {
                                    return;
                                }
                                GalleryActivity.start(context, preview.id, preview.coverUrl);
                            }
                        )
                    );
                } else if (listItem.needsRefresh
                    || (recyclerView.getAdapter() instanceof HorizontalArtAdapter
                        && ((HorizontalArtAdapter) recyclerView.getAdapter()).items != listItem.items)) {
                    // Reached when needsRefresh is set, or when the nested adapter holds a
                    // different list object than this model; for example, a holder recycled from
                    // one list row to another. The comparison is by reference, so edits made
                    // inside the same list object show only when needsRefresh is set. The flag is
                    // cleared afterwards so the next rebind of an unchanged row skips the full
                    // notifyDataSetChanged.
                    RecyclerView.Adapter adapter = recyclerView.getAdapter();
                    if (adapter instanceof HorizontalArtAdapter) {
                        HorizontalArtAdapter horizontalAdapter = (HorizontalArtAdapter) adapter;
                        horizontalAdapter.items = listItem.items;
                        horizontalAdapter.notifyDataSetChanged();
                    }
                    listItem.needsRefresh = false;
                }
                break;
            }
            case HomeItem.TYPE_ART_ITEM: {
                ArtItemHolder artHolder = (ArtItemHolder) holder;
                ArtItem artItem = (ArtItem) item;
                if (context == null) {
                    return;
                }
                
                final ColorFillInfo fillInfo = artItem.fillInfo;
                // Whether video is enabled is looked up per art id. Together with the unlock flag,
                // it drives the lock icon below.
                boolean isVideoFeatureEnabled = VideoPrefs.isVideoFeatureEnabled(context, fillInfo.getId());
                // Lock icon rules: a pro user sees drawable gd on any locked art; otherwise the
                // icon hides when the art is unlocked or video is enabled, and shows for locked
                // art. The last branch only changes visibility and leaves the icon's current
                // drawable in place.
                boolean isNeedUnlock = fillInfo.isNeedUnlock();
                
                // Lock icon
                if (ProStatus.getInstance(context).isPro() && isNeedUnlock) {
                    ArtItemHolder.getLockIcon(artHolder).setImageDrawable(
                        ContextCompat.getDrawable(context, R.drawable.gd)
                    );
                    ArtItemHolder.getLockIcon(artHolder).setVisibility(View.VISIBLE);
                } else if (isVideoFeatureEnabled || !isNeedUnlock) {
                    ArtItemHolder.getLockIcon(artHolder).setVisibility(View.GONE);
                } else {
                    ArtItemHolder.getLockIcon(artHolder).setVisibility(View.VISIBLE);
                }
                
                // Type badge
                if (fillInfo.getType() == 1) {
                    // The badge shows only for type 1; every other type value hides it.
                    ArtItemHolder.getTypeBadge(artHolder).setVisibility(View.VISIBLE);
                } else {
                    ArtItemHolder.getTypeBadge(artHolder).setVisibility(View.GONE);
                }
                
                // Progress and status icons
                if (fillInfo.getTotalCount() != 0) {
                    // A nonzero total means the art has stored fill progress, and this branch wins
                    // over the hot and new flags. If the counts are equal, e.g. 120 of 120, the
                    // complete icon shows drawable vh. Otherwise, e.g. 45 of 120, max and progress
                    // are still written, but the bar and icon both stay hidden.
                    ArtItemHolder.getHotIcon(artHolder).setVisibility(View.GONE);
                    if (fillInfo.getCurrentCount() == fillInfo.getTotalCount()) {
                        ArtItemHolder.getProgressBar(artHolder).setVisibility(View.GONE);
                        ArtItemHolder.getCompleteIcon(artHolder).setVisibility(View.VISIBLE);
                        AppUtils.getHelper(context)
                            .load(R.drawable.vh)
                            .into(ArtItemHolder.getCompleteIcon(artHolder));
                    } else {
                        ArtItemHolder.getProgressBar(artHolder).setMax(fillInfo.getTotalCount());
                        ArtItemHolder.getProgressBar(artHolder).setProgress(fillInfo.getCurrentCount());
                        ArtItemHolder.getProgressBar(artHolder).setVisibility(View.GONE);
                        ArtItemHolder.getCompleteIcon(artHolder).setVisibility(View.GONE);
                    }
                } else if (fillInfo.isHot()) {
                    // Hot is consulted only when the total is zero, i.e. for art with no recorded
                    // progress.
                    ArtItemHolder.getProgressBar(artHolder).setVisibility(View.GONE);
                    ArtItemHolder.getCompleteIcon(artHolder).setVisibility(View.GONE);
                    ArtItemHolder.getHotIcon(artHolder).setVisibility(View.VISIBLE);
                } else {
                    ArtItemHolder.getHotIcon(artHolder).setVisibility(View.GONE);
                    // The same completeIcon view doubles as the new marker, loaded with drawable
                    // gb instead of vh.
                    if (fillInfo.isNew()) {
                        ArtItemHolder.getProgressBar(artHolder).setVisibility(View.GONE);
                        ArtItemHolder.getCompleteIcon(artHolder).setVisibility(View.VISIBLE);
                        AppUtils.getHelper(context)
                            .load(R.drawable.gb)
                            .into(ArtItemHolder.getCompleteIcon(artHolder));
                    } else {
                        ArtItemHolder.getProgressBar(artHolder).setVisibility(View.GONE);
                        ArtItemHolder.getCompleteIcon(artHolder).setVisibility(View.GONE);
                    }
                }
                
                // Load thumbnail
                File progressFile = StoragePaths.getProgressFile(context, fillInfo.getId());
                // The saved progress image is used only when the file exists and the art has a
                // nonzero total; otherwise the draft URL is loaded. The ObjectKey built from
                // lastModified makes Glide treat each rewrite of the file as a new cache entry, so
                // a newer save replaces the cached thumbnail.
                if (progressFile.exists() && fillInfo.getTotalCount() != 0) {
                    ImageRequestBuilder requestBuilder = ((ImageRequestBuilder) AppUtils.getHelper(context)
                        .asBitmap()
                        .load(progressFile))
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh)
                        .signature(new ObjectKey(progressFile.lastModified()));
                    // Both paths use an 800 ms cross-fade and drawable gh as placeholder and error
                    // image; only the decoded type differs, bitmap here and drawable below.
                    requestBuilder.transition(BitmapTransitionOptions.withCrossFade(800));
                    requestBuilder.into(ArtItemHolder.getThumbnail(artHolder));
                } else {
                    ImageRequestBuilder<Drawable> requestBuilder = AppUtils.getHelper(context)
                        .load(fillInfo.getUrlDraft())
                        .placeholder(R.drawable.gh)
                        .error(R.drawable.gh);
                    requestBuilder.transition(DrawableTransitionOptions.withCrossFade(800));
                    requestBuilder.into(ArtItemHolder.getThumbnail(artHolder));
                }
                break;
            }
            case HomeItem.TYPE_SPACER: {
                SpacerHolder spacerHolder = (SpacerHolder) holder;
                SpacerItem spacerItem = (SpacerItem) item;
                // Spacer needs no content
                break;
            }
            default:
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every holder creation overwrites the shared context with this parent's context, which is
        // how the bind branches get a non-null context.
        context = parent.getContext();
        
        switch (viewType) {
            case HomeItem.TYPE_TASK:
                TaskHolder taskHolder = new TaskHolder(
                    LayoutInflater.from(context).inflate(R.layout.ea, parent, false)
                );
                // Only a task in the END state reacts to taps. It switches to RUNNING before
                // notifyItemChanged, so the rebind shows the spinner and the m0 title, and then
                // the owner's presenter is asked to refresh. Taps while RUNNING do nothing.
                TaskHolder.getTaskView(taskHolder).setOnClickListener(view -> {
                    // getAdapterPosition returns -1 while the holder is detached or awaiting
                    // layout. The upper bound also guards against the list having shrunk since the
                    // last layout.
                    int position = taskHolder.getAdapterPosition();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    
                    HomeItem item = items.get(position);
                    if (!(item instanceof TaskItem)) {
                        return;
                    }
                    
                    if (((TaskItem) item).state == TaskItem.TASK_STATUS_END) {
                        ((TaskItem) item).setState(TaskItem.TASK_STATUS_RUNNING);
                        notifyItemChanged(position);
                        ((GalleryItemClickAdapter) listener).owner.getPresenter().refresh();
                    }
                });
                return taskHolder;
            case HomeItem.TYPE_CURRENCY:
                CurrencyHolder currencyHolder = new CurrencyHolder(
                    LayoutInflater.from(context).inflate(R.layout.ec, parent, false)
                );
                // The first tap ever shows DiamondUnlockDialog with source_type 1. The flag is
                // stored as false before the dialog shows, so every later tap opens StoreActivity
                // with start_store_source 1 instead.
                CurrencyHolder.getArtUnlockView(currencyHolder).setOnClickListener(view -> {
                    // getActivity on the owner may be null when it is not attached, and then the
                    // tap is ignored.
                    FragmentActivity listenerContext = ((GalleryItemClickAdapter) listener).owner.getActivity();
                    if (listenerContext == null) {
                        return;
                    }
                    
                    if (UserProfilePrefs.prefs.getBoolean(listenerContext, "is_first_click_vip_art", true)) {
                        UserProfilePrefs.prefs.putBoolean(listenerContext, "is_first_click_vip_art", false);
                        DiamondUnlockDialog dialog = new DiamondUnlockDialog();
                        Bundle args = new Bundle();
                        args.putInt("source_type", 1);
                        dialog.setArguments(args);
                        dialog.show(listenerContext, "UnlockArtDialogFragment");
                    } else {
                        Intent intent = new Intent(listenerContext, StoreActivity.class);
                        intent.putExtra("start_store_source", 1);
                        listenerContext.startActivity(intent);
                        listenerContext.overridePendingTransition(R.anim.aq, R.anim.aa);
                    }
                });
                // The store button always opens StoreActivity with start_store_source 0,
                // distinguishing it from the art-unlock path, which passes 1.
                CurrencyHolder.getStoreView(currencyHolder).setOnClickListener(view -> {
                    Activity activity = ((GalleryItemClickAdapter) listener).owner.getActivity();
                    if (activity == null) {
                        return;
                    }
                    Intent intent = new Intent(activity, StoreActivity.class);
                    intent.putExtra("start_store_source", 0);
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.aq, R.anim.aa);
                });
                // Opens the pro upgrade screen with the same enter and exit animations as the
                // store paths.
                CurrencyHolder.getProView(currencyHolder).setOnClickListener(view -> {
                    Activity activity = ((GalleryItemClickAdapter) listener).owner.getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.startActivity(new Intent(activity, ProLicenseUpgradeActivity.class));
                    activity.overridePendingTransition(R.anim.aq, R.anim.aa);
                });
                return currencyHolder;
            case HomeItem.TYPE_SECTION_TITLE:
                return new SectionTitleHolder(
                    LayoutInflater.from(context).inflate(R.layout.eb, parent, false)
                );
            case HomeItem.TYPE_HORIZONTAL_LIST:
                return new HorizontalListHolder(
                    LayoutInflater.from(context).inflate(R.layout.e9, parent, false)
                );
            case HomeItem.TYPE_ART_ITEM:
                ArtItemHolder holder = new ArtItemHolder(
                    LayoutInflater.from(context).inflate(R.layout.e7, parent, false)
                );
                final BaseHolder baseHolder = holder;
                // Forwards the current row's ColorFillInfo to the listener; stale positions,
                // non-art models and a null fillInfo are all ignored.
                holder.itemView.setOnClickListener(view -> {
                    int position = baseHolder.getAdapterPosition();
                    if (position < 0 || position >= items.size()) {
                        return;
                    }
                    
                    HomeItem item = items.get(position);
                    if (!(item instanceof ArtItem)) {
                        return;
                    }
                    
                    ColorFillInfo fillInfo = ((ArtItem) item).fillInfo;
                    if (fillInfo != null) {
                        ((GalleryItemClickAdapter) listener).onItemClick(fillInfo);
                    }
                });
                return holder;
            case HomeItem.TYPE_SPACER:
                return new SpacerHolder(
                    LayoutInflater.from(context).inflate(R.layout.e8, parent, false)
                );
            // Unknown view types still get a section-title layout, but onBindViewHolder's default
            // branch fills nothing, so the row shows the layout as inflated.
            default:
                return new SectionTitleHolder(
                    LayoutInflater.from(context).inflate(R.layout.eb, parent, false)
                );
        }
    }


    /**
     * Declares no methods; the handlers reach behaviour only by casting the instance to
     * GalleryItemClickAdapter.
     */
    public interface ItemClickListener {
    }

    // ========== View Holders ==========

    static class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Finds its views once by id so binds do not repeat findViewById. The static getters return
     * the same fields that bind code also reads directly.
     */
    private static class TaskHolder extends BaseHolder {
        public final View taskView;
        public final ProgressBar progressBar;
        public final AppCompatTextView titleText;

        public TaskHolder(@NonNull View itemView) {
            super(itemView);
            this.taskView = itemView.findViewById(R.id.rg);
            this.progressBar = itemView.findViewById(R.id.uy);
            this.titleText = itemView.findViewById(R.id.a5f);
        }

        public static View getTaskView(TaskHolder holder) {
            return holder.taskView;
        }

        public static ProgressBar getProgressBar(TaskHolder holder) {
            return holder.progressBar;
        }

        public static AppCompatTextView getTitleText(TaskHolder holder) {
            return holder.titleText;
        }
    }

    /**
     * Besides the two count labels, holds three tappable views whose listeners are set in
     * onCreateViewHolder.
     */
    private static class CurrencyHolder extends BaseHolder {
        public final View artUnlockView;

        public final View storeView;

        public final AppCompatTextView diamondText;

        public final AppCompatTextView goldText;

        public final View proView;

        public CurrencyHolder(@NonNull View itemView) {
            super(itemView);
            this.artUnlockView = itemView.findViewById(R.id.r_);
            this.storeView = itemView.findViewById(R.id.ri);
            this.diamondText = itemView.findViewById(R.id.a4a);
            this.goldText = itemView.findViewById(R.id.a5k);
            this.proView = itemView.findViewById(R.id.ei);
        }

        public static View getArtUnlockView(CurrencyHolder holder) {
            return holder.artUnlockView;
        }

        public static View getStoreView(CurrencyHolder holder) {
            return holder.storeView;
        }

        public static View getProView(CurrencyHolder holder) {
            return holder.proView;
        }

        public static AppCompatTextView getDiamondText(CurrencyHolder holder) {
            return holder.diamondText;
        }

        public static AppCompatTextView getGoldText(CurrencyHolder holder) {
            return holder.goldText;
        }
    }

    private static class SectionTitleHolder extends BaseHolder {
        public final AppCompatTextView titleView;

        public SectionTitleHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.a5g);
        }

        public static AppCompatTextView getTitleView(SectionTitleHolder holder) {
            return holder.titleView;
        }
    }

    /**
     * The nested RecyclerView starts without an adapter; the first bind of this holder installs
     * one.
     */
    private static class HorizontalListHolder extends BaseHolder {
        public final RecyclerView recyclerView;

        public HorizontalListHolder(@NonNull View itemView) {
            super(itemView);
            this.recyclerView = itemView.findViewById(R.id.xr);
        }

        public static RecyclerView getRecyclerView(HorizontalListHolder holder) {
            return holder.recyclerView;
        }
    }

    /**
     * Views for one art tile. The complete icon serves as both the finished marker and the new
     * marker, depending on which drawable is loaded.
     */
    private static class ArtItemHolder extends BaseHolder {
        public final AppCompatImageView lockIcon;

        public final AppCompatImageView typeBadge;

        public final AppCompatImageView completeIcon;

        public final DrawProgressBar progressBar;

        public final AppCompatImageView thumbnail;

        public final AppCompatImageView hotIcon;

        public ArtItemHolder(@NonNull View itemView) {
            super(itemView);
            this.lockIcon = itemView.findViewById(R.id.jz);
            this.typeBadge = itemView.findViewById(R.id.jx);
            this.completeIcon = itemView.findViewById(R.id.jy);
            this.progressBar = itemView.findViewById(R.id.g8);
            this.thumbnail = itemView.findViewById(R.id.jw);
            this.hotIcon = itemView.findViewById(R.id.jv);
        }

        public static AppCompatImageView getLockIcon(ArtItemHolder holder) {
            return holder.lockIcon;
        }

        public static AppCompatImageView getTypeBadge(ArtItemHolder holder) {
            return holder.typeBadge;
        }

        public static DrawProgressBar getProgressBar(ArtItemHolder holder) {
            return holder.progressBar;
        }

        public static AppCompatImageView getCompleteIcon(ArtItemHolder holder) {
            return holder.completeIcon;
        }

        public static AppCompatImageView getHotIcon(ArtItemHolder holder) {
            return holder.hotIcon;
        }

        public static AppCompatImageView getThumbnail(ArtItemHolder holder) {
            return holder.thumbnail;
        }
    }

    private static class SpacerHolder extends BaseHolder {
        public SpacerHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    // ========== Home Item Models ==========
    
    public interface HomeItem {
        /**
         * These values are returned unchanged as RecyclerView view types, so each one must stay
         * distinct.
         */
        int TYPE_TASK = 0;
        int TYPE_CURRENCY = 1;
        int TYPE_SECTION_TITLE = 2;
        int TYPE_HORIZONTAL_LIST = 3;
        int TYPE_SPACER = 4;
        int TYPE_ART_ITEM = 5;

        int getItemType();
    }

    /**
     * Task state values: RUNNING is 0 and END is 1. Because an int field defaults to 0, a freshly
     * built TaskItem starts out RUNNING.
     */
    public static class TaskItem implements HomeItem {
        private static final int TASK_STATUS_RUNNING = 0;
        private static final int TASK_STATUS_END = 1;
        public int state;

        @Override
        public int getItemType() {
            return TYPE_TASK;
        }

        public void setState(int state) {
            this.state = state;
        }
    }

    public static class CurrencyItem implements HomeItem {
        @Override
        public int getItemType() {
            return TYPE_CURRENCY;
        }
    }

    public static class SectionTitleItem implements HomeItem {
        public final String text;

        public SectionTitleItem(String text) {
            this.text = text;
        }

        @Override
        public int getItemType() {
            return TYPE_SECTION_TITLE;
        }
    }

    public static class HorizontalListItem implements HomeItem {
        /**
         * Replaced rather than edited when the row's content changes; the nested adapter detects
         * the change by reference.
         */
        public List<HorizontalArtAdapter.ArtPairItem> items;
        /**
         * When true, the next bind pushes items into the nested adapter and resets this flag to
         * false.
         */
        public boolean needsRefresh;

        public HorizontalListItem(List<HorizontalArtAdapter.ArtPairItem> items) {
            this.items = items;
        }

        @Override
        public int getItemType() {
            return TYPE_HORIZONTAL_LIST;
        }

        public static List getItems(HorizontalListItem holder) {
            return holder.items;
        }
    }

    public static class SpacerItem implements HomeItem {
        @Override
        public int getItemType() {
            return TYPE_SPACER;
        }
    }

    public static class ArtItem implements HomeItem {
        /**
         * Bind reads this without a null check, so an ArtItem must carry a non-null value to be
         * bound.
         */
        public final ColorFillInfo fillInfo;

        public ArtItem(ColorFillInfo fillInfo) {
            this.fillInfo = fillInfo;
        }

        @Override
        public int getItemType() {
            return TYPE_ART_ITEM;
        }
    }
}
