// Stand-in for the AppLovin SDK's obfuscated internal class com.applovin.impl.iq (served applovin-sdk 13.1.0 has no such class).
package com.applovin.impl;

/**
 * Only what the app's code names: a posted step (j) run on the SDK's b object. The app posts it
 * from ScrollRunnable type 0; the SDK code that would make a b is not served, so nothing here
 * ever receives one.
 */
public final class iq {
    private iq() {
    }

    /** The SDK object the step runs on. */
    public static final class b {
    }

    /** Runs the posted step on target; this stand-in has no SDK state to act on. */
    public static void j(b target) {
    }
}
