/*
 * Renders a horizontal row of level markers for one honor task, each marker an icon and a label.
 * The list is a public mutable field that HonorTaskAdapter replaces before calling
 * notifyDataSetChanged. On each LevelItem, the unlocked and current flags choose the icon and the
 * label color, and unlocked is checked first.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, in which case getItemCount reports 0 and binding returns early.
     */
    public List<LevelItem> items;
    public Context context;

    public LevelAdapter(Context context, List<LevelItem> items) {
        this.context = context;
        this.items = items;
    }

    public static class LevelItem {
        public String label;
        public boolean unlocked;
        public boolean current;

        public LevelItem(String label, boolean unlocked, boolean current) {
            this.label = label;
            this.unlocked = unlocked;
            this.current = current;
        }

        public static boolean isUnlocked(LevelItem item) {
            return item.unlocked;
        }

        public static boolean isCurrent(LevelItem item) {
            return item.current;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new LevelViewHolder(LayoutInflater.from(context).inflate(R.layout.ef, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LevelViewHolder viewHolder = (LevelViewHolder) holder;
        if (items == null || context == null) {
            return;
        }
        LevelItem item = items.get(position);
        if (item == null) {
            return;
        }
        // Unlocked takes priority, then current, then neither. A passed level gets g1 with white
        // text, the current level gets g3 with black text, and later levels get g2 with color f9.
        // An item with both flags set gets the passed look.
        LevelViewHolder.getIcon(viewHolder).setImageResource(LevelItem.isUnlocked(item) ? R.drawable.g1 : LevelItem.isCurrent(item) ? R.drawable.g3 : R.drawable.g2);

        LevelViewHolder.getNameText(viewHolder).setText(item.label);
        LevelViewHolder.getNameText(viewHolder).setTextColor(LevelItem.isUnlocked(item) ? Color.WHITE : LevelItem.isCurrent(item) ? Color.BLACK : ContextCompat.getColor(context, R.color.f9));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class LevelViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView icon;
        public AppCompatTextView nameText;

        public LevelViewHolder(View levelView) {
            super(levelView);
            // Both views are looked up once per inflated item and reused across binds.
            icon = levelView.findViewById(R.id.mf);
            nameText = levelView.findViewById(R.id.a64);
        }

        public static AppCompatImageView getIcon(LevelViewHolder holder) {
            return holder.icon;
        }

        public static AppCompatTextView getNameText(LevelViewHolder holder) {
            return holder.nameText;
        }
    }
}
