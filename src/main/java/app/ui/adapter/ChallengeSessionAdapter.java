/*
 * Shows challenge sessions as a vertical track of numbered cells with connecting lines, and keeps
 * one of them selected. selectPosition clears the old item's selected flag, sets the new one's,
 * marks both with needsAnimation and calls notifyItemChanged for each, so the following
 * onBindViewHolder animates the scale change. The selectedPosition field remembers which index to
 * clear next time. Clicks are checked against the current list and then passed to the listener
 * together with the item and its adapter position. Like the cover adapter, it takes its Context
 * from onCreateViewHolder for use in binding.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.LocalChallengeSessionInfo;

import java.util.List;

import app.ads.util.AndroidUtils;
import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public final class ChallengeSessionAdapter extends RecyclerView.Adapter {

    /**
     * unlocked is fixed at construction. selected and needsAnimation are changed by selectPosition
     * and read by onBindViewHolder, and the bind clears needsAnimation after starting the
     * animation.
     */
    public static class SessionItem {
        public final LocalChallengeSessionInfo sessionInfo;
        public final boolean unlocked;
        public boolean selected;
        public boolean needsAnimation;

        public SessionItem(LocalChallengeSessionInfo sessionInfo, boolean unlocked) {
            this.sessionInfo = sessionInfo;
            this.unlocked = unlocked;
        }
    }

    public interface OnSessionClickListener {
        void onItemClick(View view, SessionItem item, int position);
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {
        public final View topLine;
        public final View bottomLine;
        public final View cell;
        public final AppCompatImageView icon;
        public final AppCompatTextView numberText;
        public final AppCompatImageView checkIcon;

        public SessionViewHolder(@NonNull View itemView) {
            super(itemView);
            this.topLine = itemView.findViewById(R.id.aaa);
            this.bottomLine = itemView.findViewById(R.id.aa_);
            this.cell = itemView.findViewById(R.id.ff);
            this.icon = itemView.findViewById(R.id.k_);
            this.numberText = itemView.findViewById(R.id.a3d);
            this.checkIcon = itemView.findViewById(R.id.k9);
        }
    }

    public final OnSessionClickListener listener;
    public List<SessionItem> items;
    /**
     * Starts at 0, so the first selectPosition call clears the flag on item 0 even if item 0 was
     * never marked selected.
     */
    public int selectedPosition = 0;
    public Context context;

    public ChallengeSessionAdapter(List<SessionItem> items, OnSessionClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        SessionViewHolder holder = (SessionViewHolder) viewHolder;
        if (items == null) {
            return;
        }
        SessionItem item = items.get(position);
        if (item == null) {
            return;
        }

        // Both lines are reset first because a recycled holder may still have one hidden from a
        // previous position. Position 0 hides only the top line and the last position hides only
        // the bottom line. Because of the else-if, a single-item list hides only its top line.
        holder.topLine.setVisibility(View.VISIBLE);
        holder.bottomLine.setVisibility(View.VISIBLE);
        if (position == 0) {
            holder.topLine.setVisibility(View.GONE);
        } else if (position == items.size() - 1) {
            holder.bottomLine.setVisibility(View.GONE);
        }

        getIconResource(item);
        // The icon is picked from the selected flag and from whether the session is both unlocked
        // and completed; see getIconResource.
        int iconRes = getIconResource(item);
        if (iconRes != 0) {
            holder.icon.setImageResource(iconRes);
        }

        // The label is one-based: position 2 shows "3".
        holder.numberText.setText(String.valueOf(position + 1));
        int gap = AndroidUtils.dipToPx(context, 6.0f);
        // An incomplete session gets 6 dp of top padding, and a completed one gets none. For
        // example, on a device with a density of 2.0, the padding is 12 px.
        holder.numberText.setPadding(0, item.sessionInfo.isHasCompleted() ? 0 : gap, 0, 0);

        holder.checkIcon.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);

        // needsAnimation fires once and is cleared after the animation starts. A later rebind
        // without it (scrolling, for example) sets the scale directly from the selected flag.
        if (item.needsAnimation) {
            // The animation target comes from selectedPosition rather than item.selected. After
            // selectPosition both agree, so the new cell grows to 1.3 and the old one shrinks back
            // to 1.0 over 300 ms.
            boolean selected = selectedPosition == position;
            holder.cell.animate()
                    .scaleX(selected ? 1.3f : 1.0f)
                    .scaleY(selected ? 1.3f : 1.0f)
                    .setDuration(300)
                    .start();
            item.needsAnimation = false;
        } else {
            // Recycled holders may still carry the 1.3 scale from another row, so the scale is
            // set here from this item's selection.
            holder.cell.setScaleX(item.selected ? 1.3f : 1.0f);
            holder.cell.setScaleY(item.selected ? 1.3f : 1.0f);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        View itemView = LayoutInflater.from(context).inflate(R.layout.dy, parent, false);
        SessionViewHolder holder = new SessionViewHolder(itemView);
        itemView.setOnClickListener(view -> {
            if (items == null) {
                return;
            }
            // The position is read at click time, not captured at creation, so the lookup follows
            // later moves. The range check rejects NO_POSITION (-1) and any index left stale after
            // the list shrank.
            int adapterPosition = holder.getAdapterPosition();
            if (adapterPosition < 0 || adapterPosition >= items.size()) {
                return;
            }
            SessionItem item = items.get(adapterPosition);
            if (item == null) {
                return;
            }
            listener.onItemClick(view, item, adapterPosition);
        });
        return holder;
    }

    /**
     * Out-of-range positions and a null list are ignored. Otherwise the old and new items are both
     * flagged and rebound, and this also happens when position equals selectedPosition. In that
     * case the same item is unset and then set again, so it ends up selected.
     */
    public void selectPosition(int position) {
        if (position < 0 || items == null || position >= items.size()) {
            return;
        }
        // Reads the previous index before it is overwritten, so that the old cell can be
        // deselected and animated back.
        SessionItem oldItem = items.get(selectedPosition);
        if (oldItem != null) {
            oldItem.selected = false;
            oldItem.needsAnimation = true;
            notifyItemChanged(selectedPosition);
        }
        SessionItem newItem = items.get(position);
        if (newItem != null) {
            newItem.selected = true;
            newItem.needsAnimation = true;
            notifyItemChanged(position);
        }
        selectedPosition = position;
    }

    /**
     * There are four outcomes. When selected, a completed unlocked session gets us and any other
     * session gets ut. When not selected, the same test picks ur or uu. A non-null resource is
     * always returned.
     */
    public final int getIconResource(SessionItem item) {
        if (item.selected) {
            return item.unlocked && item.sessionInfo.isHasCompleted() ? R.drawable.us : R.drawable.ut;
        }
        return item.unlocked && item.sessionInfo.isHasCompleted() ? R.drawable.ur : R.drawable.uu;
    }
}
