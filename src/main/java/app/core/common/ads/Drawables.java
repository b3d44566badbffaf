package app.core.common.ads;

import app.common.core.ads.R;

/** The ad library's drawables the vendor providers name. */
public class Drawables {
    public static final int ic_adchoice = R.drawable.ic_adchoice;
}
