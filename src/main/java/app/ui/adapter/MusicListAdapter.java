/*
 * Binds a list of music tracks whose row look comes from each MusicItem's integer state. States 0
 * and 1 show the lottie view playing or stopped, 3 shows a tappable icon and 4 a progress bar with
 * the item's progress. State 5 shows a second icon that fades out and then resets to state 2.
 * setItemState moves a single selection, returning the previous row to state 2 before the new row
 * takes the requested state. Row and icon taps go to MusicLibraryDialogFragment through the
 * listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.rennonix.paintist.main.model.MusicItemInfo;
import com.rennonix.paintist.main.ui.view.DrawProgressBar;

import app.ads.util.AndroidUtils;
import app.ui.dialog.MusicLibraryDialogFragment;
import app.ui.dialog.RewardItemListener;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class MusicListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<MusicItem> items;
    public MusicClickListener listener;

    public MusicListAdapter(List<MusicItem> items, MusicClickListener clickListener) {
        this.items = items;
        this.listener = clickListener;
    }

    @Override public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context is taken from the parent when holders are created; onBindViewHolder returns
        // early while it is still null.
        context = parent.getContext();
        MusicItemHolder holder = new MusicItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ej, parent, false));
        // Click handlers are attached once per holder and look up the position when tapped, so a
        // recycled holder acts on the item it currently shows.
        holder.itemView.setOnClickListener(v -> {
            if (v == null) return;
            if (items == null) return;
            int index = holder.getAdapterPosition();
            // A holder whose position is unknown, for example one being removed, ignores the tap.
            if (index == RecyclerView.NO_POSITION) return;
            MusicItem item = items.get(index);
            if (item == null) return;
            if (listener != null) {
                // The listener must be a RewardItemListener, which supplies the dialog and
                // context; any other MusicClickListener throws ClassCastException.
                RewardItemListener rewardListener = (RewardItemListener) listener;
                MusicLibraryDialogFragment.dispatchItemClick(rewardListener.library, rewardListener.context, item, index);
            }
        });
        // 图标点击只在状态 3 时处理
        MusicItemHolder.getIcon(holder).setOnClickListener(v -> {
            if (v == null) return;
            if (items == null) return;
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            MusicItem item = items.get(index);
            if (item == null) return;
            if (item.state != 3) return;
            if (listener != null) { // RewardItemListener
                RewardItemListener rewardListener = (RewardItemListener) listener;
                MusicLibraryDialogFragment.dispatchItemActionClick(rewardListener.library, rewardListener.context, v, item, index);
            }
        });
        return holder;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        final MusicItemHolder holder = (MusicItemHolder) baseHolder;
        // 校验
        if (items == null || context == null) return;
        final MusicItem item = items.get(position);
        if (item == null) return;
        MusicItemInfo info = item.info;
        if (info == null) return;
        // 名称
        MusicItemHolder.getTitle(holder).setText(info.getName());
        // vip 会员
        Drawable rightDrawable = null;
        // VIP tracks get a 24dp square badge at the end of the title; for other tracks, null
        // clears any badge left on a recycled row.
        if (info.isVip()) {
            rightDrawable = ContextCompat.getDrawable(context, R.drawable.gv);
            if (rightDrawable != null) {
                int w = AndroidUtils.dipToPx(context, 24);
                rightDrawable.setBounds(0, 0, w, w);
            }
        }
        MusicItemHolder.getTitle(holder).setCompoundDrawablesRelative(null, null, rightDrawable, null);
        // 文字颜色
        int color;
        // Title color: states 0 and 1 use ba, state 2 uses kl, and any other state, including 3,
        // 4, 5 or an unknown value, uses f9.
        if (item.state == 0 || item.state == 1) color = R.color.ba;
        else if (item.state == 2) color = R.color.kl;
        else color = R.color.f9;
        MusicItemHolder.getTitle(holder).setTextColor(ContextCompat.getColor(context, color));
        // 下载图标/进度。 默认隐藏icon，隐藏进度条
        MusicItemHolder.getIcon(holder).setVisibility(View.INVISIBLE);
        MusicItemHolder.getProgressBar(holder).setVisibility(View.GONE);
        MusicItemHolder.getLottie(holder).setVisibility(View.GONE);
        // State 2 and unknown states match no case, so every indicator stays hidden.
        switch (item.state) {
            case 0:
                // The lottie changes are posted to the view's message queue, so they run after the
                // current bind returns.
                MusicItemHolder.getLottie(holder).post(() -> {
                    MusicItemHolder.getLottie(holder).setVisibility(View.VISIBLE);
                    MusicItemHolder.getLottie(holder).playAnimation();
                });
                break;
            case 1:
                MusicItemHolder.getLottie(holder).post(() -> {
                    MusicItemHolder.getLottie(holder).setVisibility(View.VISIBLE);
                    MusicItemHolder.getLottie(holder).cancelAnimation();
                });
                break;
            case 3:
                MusicItemHolder.getIcon(holder).setVisibility(View.VISIBLE);
                MusicItemHolder.getIcon(holder).setImageResource(R.drawable.gu);
                break;
            case 5:
                MusicItemHolder.getIcon(holder).setVisibility(View.VISIBLE);
                // After a 2000 ms delay, the icon grows to 1.2x and fades out over 400 ms; the
                // listener gets the bind-time position to rebind.
                MusicItemHolder.getIcon(holder).setImageResource(R.drawable.fg);
                // 图标淡出后把状态重置为 2
                MusicItemHolder.getIcon(holder).animate()
                        .scaleX(1.2f).scaleY(1.2f).alpha(0f).setDuration(400).setStartDelay(2000)
                        .setListener(new ItemStateResetListener(this, item, position))
                        .start();
                break;
            case 4:   // 下载中
                MusicItemHolder.getIcon(holder).setVisibility(View.INVISIBLE);
                MusicItemHolder.getProgressBar(holder).setVisibility(View.VISIBLE);
                MusicItemHolder.getProgressBar(holder).setProgress(item.progress);
                break;
        }
    }

    static class MusicItemHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView title;
        public AppCompatImageView icon;
        public LottieAnimationView lottie;
        public DrawProgressBar progressBar;

        public MusicItemHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.a6u);
            icon = itemView.findViewById(R.id.nd);
            lottie = itemView.findViewById(R.id.qd);
            progressBar = itemView.findViewById(R.id.v6);
        }

        public static AppCompatImageView getIcon(MusicItemHolder holder) {
            return holder.icon;
        }

        public static AppCompatTextView getTitle(MusicItemHolder holder) {
            return holder.title;
        }

        public static DrawProgressBar getProgressBar(MusicItemHolder holder) {
            return holder.progressBar;
        }

        public static LottieAnimationView getLottie(MusicItemHolder holder) {
            return holder.lottie;
        }
    }

    /**
     * A mutable row model: state and progress are changed in place, and the row redraws only after
     * notifyItemChanged for its position.
     */
    public static class MusicItem {
        public int progress;
        public int state;
        public MusicItemInfo info;

        public MusicItem(int state, MusicItemInfo info) {
            this.state = state;
            this.info = info;
        }

        /**
         * Only stores the value; the progress bar shows it on the next bind of a state-4 row.
         */
        public void setProgress2(int progress) {
            this.progress = progress;
        }
    }

    /**
     * Has no methods; the adapter's click handlers cast it to RewardItemListener to reach the
     * dialog and context.
     */
    public interface MusicClickListener {
    }

    /**
     * -1 until setItemState succeeds; after that it holds the index of the last row given a state.
     */
    public int selectedPos = -1;

    /**
     * Rejects positions outside 0 to size minus 1; with 5 items, position 5 is ignored. The
     * previous selection is reset to state 2 first, so when position equals selectedPos the
     * requested state still wins, because it is assigned afterwards.
     */
    public void setItemState(int position, int state) {
        if (items == null) return;
        if (position < 0 || position > items.size() - 1) return;
        if (selectedPos != -1) {
            // selectedPos is not checked against the list size again, so the list must not shrink
            // below it between calls.
            MusicItem item = items.get(selectedPos);
            if (item != null) {
                item.state = 2;
                notifyItemChanged(selectedPos);
            }
        }
        MusicItem item = items.get(position);
        if (item == null) return;
        item.state = state;
        notifyItemChanged(position);
        selectedPos = position;
    }
}
