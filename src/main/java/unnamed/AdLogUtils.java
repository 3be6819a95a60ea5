/*
 * Static helpers that assemble a log message and pass it on to a logger call.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.internal.ads.zzff;

public final class AdLogUtils {
    public static void appendAndLog(com.applovin.impl.mediation.g adapter, StringBuilder stringBuilder, String string, Bundle bundle, com.applovin.impl.sdk.t logger, String tag) {
        stringBuilder.append(com.applovin.impl.mediation.g.c(adapter));
        stringBuilder.append(string);
        stringBuilder.append(bundle);
        logger.d(tag, stringBuilder.toString());
    }

    public static void logConcatenated(String string, String string2, String string3) {
        // The message text is string2 followed by string, where a null string becomes "null";
        // string3 goes as zzf's first argument.
        zzff.zzf(string3, string2.concat(String.valueOf(string)));
    }
}
