/*
 * Creates the MoPub native ad renderer used for Facebook ads. FacebookAdProvider registers an
 * instance of this factory with the MoPub renderer registry when it is constructed.
 */
package ad.facebook;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.ThFacebookMopubAdRendor;
import com.mopub.nativeads.ViewBinder;

import ad.entity.AdLoadConfig;
import ad.mopub.MoPubRendererFactory;
import app.framework.common.ads.provider.AdRenderContext;

public class FacebookMopubRendererFactory extends MoPubRendererFactory {


    @Override
    public MoPubAdRenderer createRenderer(int adRendererId,
                                          ViewBinder.Builder viewBinderBuilder,
                                          MediaViewBinder mediaViewBinder,
                                          AdLoadConfig adLoadConfig,
                                          AdRenderContext adRenderContext) {
        // The view binder arguments are not passed on. The renderer is built only from the
        // renderer id, the load config and the render context.
        MoPubAdRenderer renderer = new ThFacebookMopubAdRendor(adRendererId, adLoadConfig, adRenderContext);
        return renderer;
    }
}
