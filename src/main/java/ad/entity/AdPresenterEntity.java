/*
 * Picks the id an ad slot is shown under: for interstitial or native/banner types with MVP enabled
 * for the source, the id comes from AdConfigHelper and the entity is marked resolved; otherwise
 * the source id is reused as the display id.
 */
package ad.entity;

import android.text.TextUtils;

import app.base.text.util.StringUtils;
import app.core2.Logger;
import app.ad.splash.AdConfigHelper;
import ad.presenter.AdType;

public class AdPresenterEntity {
    public String sourceId;
    public String displayId;
    public AdType adType;
    public boolean resolved = false;

    static {
        Logger.getLogger("AdPresenterEntity");
    }

    public AdPresenterEntity(String sourceId, AdType adType) {
        this.sourceId = sourceId;
        this.adType = adType;

        // Both branches do the same work for their own type; any other type, or MVP off, leaves
        // resolved false and displayId equal to sourceId.
        if (this.adType == AdType.Interstitial && AdConfigHelper.isMvpEnabled(this.sourceId, this.adType)) {
            this.displayId = AdConfigHelper.getMvpAdPresenter(this.sourceId);
            // A null or empty lookup becomes an empty string, so a resolved displayId is never
            // null.
            if (TextUtils.isEmpty(this.displayId)) {
                this.displayId = "";
            }
            this.resolved = true;
        } else if (this.adType == AdType.NativeAndBanner && AdConfigHelper.isMvpEnabled(this.sourceId, this.adType)) {
            this.displayId = AdConfigHelper.getMvpAdPresenter(this.sourceId);
            if (TextUtils.isEmpty(this.displayId)) {
                this.displayId = "";
            }
            this.resolved = true;
        } else {
            this.displayId = this.sourceId;
        }
    }

    @Override
    public boolean equals(Object o) {
        if(!(o instanceof AdPresenterEntity)) {
            return false;
        }

        AdPresenterEntity ad = (AdPresenterEntity)o;
        // adType is not compared; TextUtils.equals counts two nulls as equal.
        return this.resolved == ad.resolved
                && TextUtils.equals(ad.displayId, this.displayId)
                && TextUtils.equals(ad.sourceId, this.sourceId);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(displayId);
        // Only a resolved entity shows its source id, built from "(", sourceId and ")", right
        // after the display id.
        sb.append(resolved ? StringUtils.wrap(StringUtils.builder("("), sourceId, ")") : "");
        sb.append(", Type: ");
        sb.append(adType.label);
        sb.append("]");
        return sb.toString();
    }
}
