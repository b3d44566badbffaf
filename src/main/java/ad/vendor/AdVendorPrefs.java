package ad.vendor;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holder view of a vendor's banner ad; a subclass may turn the banner off through isEnabled().
 */
public class AdVendorPrefs extends FrameLayout {

    public AdVendorPrefs(Context context) {
        super(context);
    }
}
