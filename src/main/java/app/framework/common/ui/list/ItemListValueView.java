package app.framework.common.ui.list;

import android.content.Context;

/**
 * A titled row built with its value, for information that is only shown.
 */
public class ItemListValueView extends ItemListTextView {

    public ItemListValueView(Context context, int id, String title, String value) {
        super(context, id, title);
        setValue(value);
    }
}
