// Stand-in for the AppLovin SDK's obfuscated internal class com.applovin.impl.rc (served applovin-sdk 13.1.0 has no such class).
package com.applovin.impl;

import android.util.Log;

/** Only what the app's code names: d(tag, message), which logs the message under the tag. */
public final class rc {
    private rc() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
