// Stand-in for the MoPub SDK (com.mopub), which no registry serves: only the members the app
// calls. Ads "load" on the main thread and show a plain placeholder marked "Ad".
package com.mopub.nativeads;

/** The ids of the views of a native video layout that a renderer fills. */
public class MediaViewBinder {
    public final int layoutId;
    public final int mediaLayoutId;
    public final int titleId;
    public final int textId;
    public final int callToActionId;
    public final int iconImageId;
    public final int privacyInformationIconImageId;

    MediaViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        mediaLayoutId = builder.mediaLayoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        callToActionId = builder.callToActionId;
        iconImageId = builder.iconImageId;
        privacyInformationIconImageId = builder.privacyInformationIconImageId;
    }

    public static class Builder {
        final int layoutId;
        int mediaLayoutId;
        int titleId;
        int textId;
        int callToActionId;
        int iconImageId;
        int privacyInformationIconImageId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder mediaLayoutId(int id) {
            mediaLayoutId = id;
            return this;
        }

        public Builder titleId(int id) {
            titleId = id;
            return this;
        }

        public Builder textId(int id) {
            textId = id;
            return this;
        }

        public Builder callToActionId(int id) {
            callToActionId = id;
            return this;
        }

        public Builder iconImageId(int id) {
            iconImageId = id;
            return this;
        }

        public Builder privacyInformationIconImageId(int id) {
            privacyInformationIconImageId = id;
            return this;
        }

        public MediaViewBinder build() {
            return new MediaViewBinder(this);
        }
    }
}
