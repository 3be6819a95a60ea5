package com.obnezo.app.util;

import android.content.Context;
import android.view.OrientationEventListener;

import net.synovo.um.android.application.MainApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Device orientation for the camera screens, in steps of 90 degrees counter-clockwise (the
 * rotation a view needs to stay upright). The sensor runs while listeners are registered.
 */
public final class OrientationSensor {

    public interface Listener {
        void onOrientationChange(int rotation);
    }

    private static OrientationSensor instance;

    private final List<Listener> listeners = new ArrayList<>();
    private OrientationEventListener sensor;
    private int rotation;

    public static synchronized OrientationSensor getInstance() {
        if (instance == null) {
            instance = new OrientationSensor();
        }
        return instance;
    }

    public synchronized void addListener(Listener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (sensor == null) {
            Context context = MainApplication.getAppContext();
            if (context != null) {
                sensor = new OrientationEventListener(context) {
                    @Override
                    public void onOrientationChanged(int degrees) {
                        onDegrees(degrees);
                    }
                };
                if (sensor.canDetectOrientation()) {
                    sensor.enable();
                }
            }
        }
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && sensor != null) {
            sensor.disable();
            sensor = null;
            rotation = 0;
        }
    }

    void onDegrees(int degrees) {
        if (degrees == OrientationEventListener.ORIENTATION_UNKNOWN) {
            return;
        }
        // Clockwise degrees rounded to the nearest quarter turn, then turned counter-clockwise.
        int quarter = ((degrees + 45) / 90 * 90) % 360;
        int newRotation = (360 - quarter) % 360;
        List<Listener> copy;
        synchronized (this) {
            if (newRotation == rotation) {
                return;
            }
            rotation = newRotation;
            copy = new ArrayList<>(listeners);
        }
        for (Listener l : copy) {
            l.onOrientationChange(newRotation);
        }
    }
}
