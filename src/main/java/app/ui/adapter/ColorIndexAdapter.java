/*
 * Lists the palette entries of one coloring picture as numbered progress chips and tracks which
 * chip is selected. Data and context both come from setData, and the item count stays 0 until data
 * is set. ColorIndexClickListener updates selectedPosition and notifies the adapter, so the old
 * and new chips rebind with their new margin and text color.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rennonix.paintist.main.model.ColorFillData;
import com.rennonix.paintist.main.model.ColorFillIndex;
import com.rennonix.paintist.main.ui.view.DrawProgressBar;

import app.core.helper.AppUtils;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class ColorIndexAdapter extends RecyclerView.Adapter {
    public Context context;
    public ColorFillData data;
    public ColorIndexSelectListener selectListener;

    public void setSelectListener(ColorIndexSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface ColorIndexSelectListener {
        void onIndexSelected(ColorFillIndex index);
    }

    /**
     * Ids are each entry's hashCode; RecyclerView uses them only when stable ids are turned on.
     */
    @Override public long getItemId(int position) {
        return data.getColorIndexItemList().get(position).hashCode();
    }

    @Override public int getItemCount() {
        return (data == null || data.getColorIndexItemList() == null) ? 0 : data.getColorIndexItemList().size();
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.j6, parent, false);
        final ColorIndexHolder holder = new ColorIndexHolder(view);
        return holder;
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int position) {
        final ColorIndexHolder holder = (ColorIndexHolder) baseHolder;
        // The chip shows the entry's index number as text on a background of the entry's color.
        String indexStr = String.valueOf(data.getColorIndexItemList().get(position).getIndex());
        holder.progressBar.setFixedText(indexStr);
        holder.progressBar.setFixedTextBg(data.getColorIndexItemList().get(position).getColor());
        int totalCount = data.getColorIndexItemList().get(position).getTotalCount();
        // The bar's progress is the total minus the size of the area list; for example, total 50
        // with 12 areas listed gives progress 38 of 50.
        int doneCount = data.getColorIndexItemList().get(position).getAreaList().size();
        holder.progressBar.setMax(totalCount);
        holder.progressBar.setProgress(totalCount - doneCount);
        int textColor;
        // The selected chip gets a 3dp margin and black text only at luminance 180 or above; other
        // chips get an 8dp margin and black text above 80. For example, luminance 120 shows white
        // text when selected and black text when not.
        if (selectedPosition == position) {
            // applyDimension turns dp into pixels using the device's display density.
            holder.progressBar.setMargin(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics()));
            textColor = AppUtils.luminance(data.getColorIndexItemList().get(position).getColor()) >= 180
                    ? Color.BLACK : Color.WHITE;
        } else {
            holder.progressBar.setMargin(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics()));
            textColor = AppUtils.luminance(data.getColorIndexItemList().get(position).getColor()) > 80
                    ? Color.BLACK : Color.WHITE;
        }
        holder.progressBar.setTextColor(textColor);
    }

    /**
     * -1 means nothing is selected; ColorIndexClickListener sets it to the tapped holder's
     * position.
     */
    public int selectedPosition = -1;

    class ColorIndexHolder extends RecyclerView.ViewHolder {
        public DrawProgressBar progressBar;

        public ColorIndexHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.j5);
            // Each holder gets one listener when it is created, and the listener reads the
            // holder's position at tap time.
            progressBar.setOnClickListener(new ColorIndexClickListener(this, ColorIndexAdapter.this));
        }
    }

    public void setData(Context context0, ColorFillData data) {
        this.context = context0.getApplicationContext();
        this.data = data;
    }

    /**
     * Returns the row view currently laid out at that position, or null when the list is null or
     * no holder is laid out there, for example when it has scrolled off screen.
     */
    public View findItemView(RecyclerView list, int position) {
        if (list == null) return null;
        RecyclerView.ViewHolder holder = list.findViewHolderForLayoutPosition(position);
        if (holder == null) return null;
        return holder.itemView;
    }
}
