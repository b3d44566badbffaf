/*
 * Binds a daily check-in row for each CheckInItem: a reward icon chosen from the day's props id, a
 * one-based day title, a "+count" label and a check mark. Rows that are already checked in are
 * drawn at half opacity, and the selected flag goes onto the root view's selected state. Unlike
 * the other adapters, it receives its Context in the constructor and uses it to inflate rows and
 * format strings. Binding is skipped when the context, the list, the item or its day info is null.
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

import com.rennonix.paintist.main.model.LocalDailyCheckInDayInfo;

import java.util.List;
import java.util.Locale;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class DailyCheckInAdapter extends RecyclerView.Adapter {


    /**
     * dayInfo and selected are both mutable, so a caller can change them and rebind.
     */
    public static class CheckInItem {
        public LocalDailyCheckInDayInfo dayInfo;
        public boolean selected;

        public CheckInItem(LocalDailyCheckInDayInfo dayInfo, boolean selected) {
            this.dayInfo = dayInfo;
            this.selected = selected;
        }
    }

    static class CheckInViewHolder extends RecyclerView.ViewHolder {
        public View root;
        public AppCompatImageView icon;
        public AppCompatTextView titleText;
        public AppCompatTextView countText;
        public AppCompatImageView checkMark;

        public CheckInViewHolder(@NonNull View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.eg);
            titleText = itemView.findViewById(R.id.a44);
            icon = itemView.findViewById(R.id.l5);
            countText = itemView.findViewById(R.id.a43);
            checkMark = itemView.findViewById(R.id.l4);
        }
    }

    public Context context;
    public List<CheckInItem> items;

    public DailyCheckInAdapter(Context context, List<CheckInItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        CheckInViewHolder holder = (CheckInViewHolder) viewHolder;
        if (context == null) {
            return;
        }
        if (items == null) {
            return;
        }
        CheckInItem item = items.get(position);
        if (item == null) {
            return;
        }
        LocalDailyCheckInDayInfo dayInfo = item.dayInfo;
        if (dayInfo == null) {
            return;
        }
        // Passes the selected state to the root view, which lets a state-list background in the
        // layout show the selection.
        holder.root.setSelected(item.selected);
        // Checked-in days are dimmed to 0.5 alpha and also show the check mark below.
        holder.root.setAlpha(dayInfo.isCheckIn() ? 0.5f : 1.0f);
        int iconRes;
        String propsId = item.dayInfo.getPropsId();
        // A string switch calls hashCode on its argument, so a null props id throws
        // NullPointerException. Any unknown id maps to -1.
        switch (propsId) {
            case "gold_coin":
                iconRes = 0;
                break;
            case "tip":
                iconRes = 2;
                break;
            case "paint_bucket":
                iconRes = 3;
                break;
            case "diamond":
                iconRes = 1;
                break;
            default:
                iconRes = -1;
                break;
        }
        // Maps each props kind to its drawable. Unknown kinds give 0, and no icon is set for them,
        // so a recycled holder keeps the icon from its previous row.
        switch (iconRes) {
            case 0:
                iconRes = R.drawable.fy;
                break;
            case 1:
                iconRes = R.drawable.fa;
                break;
            case 2:
                iconRes = R.drawable.ev;
                break;
            case 3:
                iconRes = R.drawable.et;
                break;
            default:
                iconRes = 0;
                break;
        }
        if (iconRes != 0) {
            holder.icon.setImageResource(iconRes);
        }
        // getDay is zero-based here: day 0 formats as 1 in the R.string.iz template.
        holder.titleText.setText(context.getString(R.string.iz, Integer.valueOf(item.dayInfo.getDay() + 1)));
        // For example, a count of 50 gives "+50 " with a trailing space.
        holder.countText.setText(String.format(Locale.getDefault(), "+%d ", Integer.valueOf(item.dayInfo.getCount())));
        // Only the last row gets a -0.25 skew. Other rows reset it to 0 because the TextView's
        // Paint stays with a recycled holder.
        holder.countText.getPaint().setTextSkewX(position == items.size() - 1 ? -0.25f : 0.0f);
        holder.checkMark.setVisibility(dayInfo.isCheckIn() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context, not the parent's, so the row theme comes from
        // that context.
        View itemView = LayoutInflater.from(context).inflate(R.layout.e0, parent, false);
        return new CheckInViewHolder(itemView);
    }
}
