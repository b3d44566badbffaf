/*
 * Supplies MoPub's Google Play Services renderer for Admob native ads. It maps view ids from the
 * ad load config onto a GooglePlayServicesViewBinder built on the given layout. The legacy
 * builder, media view binder and render context arguments go unused.
 */
package app.ads.admob;

import android.view.View;

import com.mopub.nativeads.GooglePlayServicesAdRenderer;
import com.mopub.nativeads.GooglePlayServicesViewBinder;
import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.ViewBinder;

import app.framework.common.ads.provider.AdRenderContext;
import ad.entity.AdLoadConfig;
import ad.mopub.MoPubRendererFactory;

// Registered by the AdmobAdProvider constructor
public class AdmobRendererFactory extends MoPubRendererFactory {

    @Override
    public MoPubAdRenderer createRenderer(int layoutId, ViewBinder.Builder legacyBuilder, MediaViewBinder mediaViewBinder, AdLoadConfig additionalAdData, AdRenderContext adRenderContext) {
        // The media layout id is a newly generated view id rather than a value from the config, so
        // each created renderer gets its own id.
        GooglePlayServicesViewBinder staticImpl = new GooglePlayServicesViewBinder.Builder(layoutId)
                .mediaLayoutId(View.generateViewId()) // Admob renderer special case: media layout id is brand new for Admob
                .iconImageId(additionalAdData.iconViewId)
                .titleId(additionalAdData.nameViewId)
                .textId(additionalAdData.promotionTextId)
                .callToActionId(additionalAdData.actionButtonId)
                .privacyInformationIconImageId(additionalAdData.adChoiceViewId)
                .build()
                ;

        return new GooglePlayServicesAdRenderer(staticImpl);
    }
}
