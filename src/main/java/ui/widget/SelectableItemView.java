/*
 * Settings list row that shows a title and an icon for the fill style stored in preferences.
 * updateView and reloadImage both read the stored style index and load the matching drawable from
 * ImageIds.drawableIdsSetB. Calling reloadImage after the style changes refreshes only the icon
 * and leaves the title as it is. A click passes the icon view to the registered selection
 * listener, if one is set.
 */
package ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.challenge.net.ImageIds;
import app.core.MainPrefs;
import app.core.helper.AppUtils;
import app.ui.listener.SettingsStyleSelectClickListener;

import app.framework.common.ui.list.ItemListView;

import paintist.relax.color.paint.by.number.coloring.book.pixel.art.R;

public class SelectableItemView extends ItemListView {

    public interface SelectionClickListener {
        void onStyleSelectClick(View view);
    }

    public String title;
    public TextView titleView;
    public Context context;
    public ImageView iconView;
    public SelectionClickListener selectionListener;

    public SelectableItemView(Context context, int stringRes, String title) {
        super(context, stringRes);
        this.context = context;
        this.title = title;
        titleView = findViewById(R.id.a6i);
        iconView = findViewById(R.id.oh);
    }

    @Override
    public void updateView() {
        super.updateView();
        titleView.setText(title);

        int fillSelect = MainPrefs.getCurrentFillStyle(context);
        // The stored style is used directly as an array index, so it must be within the bounds of
        // drawableIdsSetB.
        AppUtils.getHelper(context).load(ImageIds.drawableIdsSetB[fillSelect]).into(iconView);
    }

    public void reloadImage() {
        int fillSelect = MainPrefs.getCurrentFillStyle(context);
        AppUtils.getHelper(context).load(ImageIds.drawableIdsSetB[fillSelect]).into(iconView);
    }


    /**
     * Only a SettingsStyleSelectClickListener may be registered, because the listener is cast to
     * that type before the call.
     */
    @Override
    public void onClick(View v) {
        if (selectionListener != null) {
            ((SettingsStyleSelectClickListener) selectionListener).onStyleSelectClick(iconView);
        }
    }

    public void setSelectionClickListener(SelectionClickListener listener) {
      this.selectionListener = listener;
    }

    @Override
    public int getLayout() {
        return R.layout.f9;
    }

    @Override
    public boolean isItemClickable() {
        return true;
    }
}
