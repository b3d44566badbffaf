package app.framework.common.util.device;

import android.os.Build;

/** Tells a Huawei device, whose app store is AppGallery. */
public final class HuaweiDevice {

    public static boolean isHuawei() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
