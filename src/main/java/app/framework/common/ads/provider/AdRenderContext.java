package app.framework.common.ads.provider;

/** What a native provider that renders its own template gets back from its presenter. */
public interface AdRenderContext {
}
