// Stand-in for play-services-ads' internal logger zzff (an obfuscated internal of play-services-ads, not on the class path).
package com.google.android.gms.internal.ads;

import android.util.Log;

/** Ads SDK logging: zzf logs a warning under the tag. */
public final class zzff {
    private zzff() {
    }

    public static void zzf(String tag, String message) {
        Log.w(tag, message);
    }
}
