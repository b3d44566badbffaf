/*
 * Empty interface that declares no methods.
 */
package app.ui.banner;

public interface BannerCallback {

}
