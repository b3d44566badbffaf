/*
 * Abstract factory for MoPub native renderers: a subclass turns a layout id, view binder builder,
 * media view binder, load config and render context into a renderer.
 */
package ad.mopub;

import com.mopub.nativeads.MediaViewBinder;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.ViewBinder;

import app.framework.common.ads.provider.AdRenderContext;
import ad.entity.AdLoadConfig;

public abstract class MoPubRendererFactory {
    public abstract MoPubAdRenderer createRenderer(int layoutId, ViewBinder.Builder viewBinderBuilder, MediaViewBinder mediaViewBinder, AdLoadConfig adLoadConfig, AdRenderContext adRenderContext);
}
