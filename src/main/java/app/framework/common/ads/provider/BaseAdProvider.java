package app.framework.common.ads.provider;

import android.content.Context;
import android.view.View;

import ad.entity.ProviderInfo;

/** A banner: a vendor view that loads its ad and is put into a container as it is. */
public abstract class BaseAdProvider extends AdProvider {
    public ContainerCallback containerCallback;
    public int adWidth;

    public BaseAdProvider(Context context, ProviderInfo adProviderEntity) {
        super(context, adProviderEntity);
    }

    public abstract View getAdView(Context context);

    /** Whether the banner wants to hear of its container. */
    public boolean needsContainerCallback() {
        return false;
    }

    /** Whether the banner's full-screen host hides its close button. */
    public boolean shouldHideCloseButton() {
        return false;
    }

    public void beforeShow() {
    }

    public void afterShow() {
        callback.onAdShown();
    }

    /** What a banner hears of the container it is shown in. */
    public interface ContainerCallback {
    }
}
