// Stand-in for play-services-ads-api's NativeAd (play-services-ads-api is not served): a plain ad, no network.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.net.Uri;

/** The assets of a native ad. */
public abstract class NativeAd {

    /** One image asset. */
    public abstract static class Image {
        public abstract Drawable getDrawable();

        public abstract Uri getUri();

        public abstract double getScale();
    }

    public abstract String getHeadline();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract Image getIcon();

    /** 0-5 stars, or null. */
    public abstract Double getStarRating();

    public abstract String getAdvertiser();

    public abstract void destroy();
}
