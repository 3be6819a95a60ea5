// Stand-in for Fabric Answers (com.crashlytics.android.answers; the Fabric repository is gone).
package com.crashlytics.android.answers;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.List;

/** The analytics kit: custom events are logged and kept in memory (the last 200). */
public class Answers extends Kit {
    private static final int KEEP = 200;
    private final List<CustomEvent> logged = new ArrayList<>();

    /** The started kit, or null before Fabric.with. */
    public static Answers getInstance() {
        return Fabric.getKit(Answers.class);
    }

    public void logCustom(CustomEvent event) {
        if (event == null) {
            throw new NullPointerException("event must not be null");
        }
        synchronized (logged) {
            logged.add(event);
            if (logged.size() > KEEP) logged.remove(0);
        }
        Log.d("Answers", "Logged custom event: " + event);
    }

    public List<CustomEvent> getLoggedEvents() {
        synchronized (logged) {
            return new ArrayList<>(logged);
        }
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:answers";
    }
}
