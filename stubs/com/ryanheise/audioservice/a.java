// Stand-in for audio_service's plugin class (com.ryanheise.audioservice.AudioServicePlugin, kept under the renamed name "a" the code uses).
package com.ryanheise.audioservice;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;

/** Knows which cached engine the audio service runs with, and lets go of it. */
public class a {
    /** Id of the cached engine that the audio service uses. */
    public static String i;

    /** Destroys the audio service's cached engine and takes it out of the cache. */
    public static synchronized void i() {
        if (i == null) {
            return;
        }
        FlutterEngine engine = FlutterEngineCache.getInstance().get(i);
        if (engine != null) {
            engine.destroy();
            FlutterEngineCache.getInstance().remove(i);
        }
    }
}
