package ad.presenter;

import app.framework.common.ads.provider.AdRenderContext;

public class NativeProviderListener2 implements AdRenderContext {
    public final ContainerAdPresenter presenter;

    public NativeProviderListener2(ContainerAdPresenter presenter) {
        this.presenter = presenter;
    }


}
