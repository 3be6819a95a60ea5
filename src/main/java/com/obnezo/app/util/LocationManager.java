/*
 * Keeps a Google Play services location client connected on a background thread and caches its
 * last known location. connect, disconnect and destroy only change a shared state under lock and
 * wake the thread. The thread's loop does the blocking work for each state, polling every 60
 * seconds, or every 10 while it has no location. Listeners are told on the main thread whenever
 * the client connects or recovers from suspension. The state starts at zero, STATE_CONNECT, so
 * connecting begins at construction without a call to connect.
 */
package com.obnezo.app.util;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;

import java.util.HashSet;

public final class LocationManager implements GoogleApiClient.ConnectionCallbacks, Runnable {
    public static final String TAG = "app_LocationManager";

    private static final int STATE_CONNECT = 0;
    private static final int STATE_CONNECTED = 1;
    private static final int STATE_DISCONNECT = 2;
    private static final int STATE_DISCONNECTED = 3;
    private static final int STATE_SUSPENDED = 4;
    private static final int STATE_DESTROY = 5;

    /**
     * These are timeouts for lock.wait. Zero means wait until notified, so a disconnected manager
     * idles until connect or destroy is called.
     */
    private static final int SLEEP_DISCONNECTED = 0;
    private static final int SLEEP_CONNECTED = 60000;
    private static final int SLEEP_SUSPENDED = 20000;
    private static final int SLEEP_NO_LOCATION = 10000;
    private static final int SLEEP_CONNECT = SLEEP_SUSPENDED;

    private Object lock = new Object();
    private GoogleApiClient googleApiClient;

    private Context context;
    private Location location;
    /**
     * Every write to state happens while holding lock; the worker loop reads it without the lock
     * on each pass.
     */
    private int state;
    private Thread thread;

    HashSet<LocationManagerListener> listeners = new HashSet<>();

    public LocationManager(Context context) {
        this.context = context.getApplicationContext();
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Clearing thread makes the run loop's identity check fail. The state change wakes a waiting
     * sleep, and the interrupt ends a wait in progress. The worker then releases the client and
     * listeners in destroyInternal.
     */
    public final void destroy() {
        Thread thread = this.thread;
        this.thread = null;
        synchronized (lock) {
            state = STATE_DESTROY;
            lock.notifyAll();
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    public final void addListener(LocationManagerListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public final synchronized void removeListener(LocationManagerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Only acts from STATE_DISCONNECT or STATE_DISCONNECTED, so a destroyed manager cannot be
     * restarted.
     */
    public final void connect() {
        synchronized (lock) {
            switch (state) {
                case STATE_DISCONNECT:
                case STATE_DISCONNECTED:
                    state = STATE_CONNECT;
                    lock.notifyAll();
                    break;

                default:
                    break;
            }
        }
    }

    public final void disconnect() {
        synchronized (lock) {
            switch (state) {
                case STATE_CONNECT:
                case STATE_CONNECTED:
                case STATE_SUSPENDED:
                    state = STATE_DISCONNECT;
                    lock.notifyAll();
                    break;

                default:
                    break;
            }
        }
    }

    public final Location getLocation() {
        return location;
    }

    public final boolean isConnecting() {
        return (state == STATE_CONNECT);
    }

    public final boolean isConnected() {
        return (state == STATE_CONNECTED);
    }

    @Override
    public final void run() {
        try {
            initializeClient();
            // The loop runs only while this thread is still the manager's thread. The finally
            // block releases the client even if a handler throws.
            while (Thread.currentThread() == this.thread) {
                switch (this.state) {
                    case STATE_CONNECT:
                        handleConnect();
                        break;

                    case STATE_CONNECTED:
                        handleConnected();
                        break;

                    case STATE_DISCONNECT:
                        handleDisconnect();
                        break;

                    case STATE_DISCONNECTED:
                        handleDisconnected();
                        break;

                    case STATE_SUSPENDED:
                        handleSuspended();
                        break;

                    case STATE_DESTROY:
                        this.thread = null;
                        break;

                    default:
                        break;
                }
            }
        } finally {
            destroyInternal();
        }
    }

    @Override
    public final void onConnected(Bundle bundle) {
        synchronized (this.lock) {
            this.lock.notifyAll();
        }
    }

    @Override
    public final void onConnectionSuspended(int i) {
        synchronized (this.lock) {
            // Only a connected client can become suspended; in other states the call just wakes
            // the worker.
            setState(STATE_CONNECTED, STATE_SUSPENDED);
            this.lock.notifyAll();
        }
    }

    /**
     * Runs on the worker thread as it exits. Listener callbacks already posted to the main thread
     * can still run, but they iterate the now empty set.
     */
    private void destroyInternal() {
        this.thread = null;

        synchronized (listeners) {
            listeners.clear();
        }

        if (this.googleApiClient != null) {
            this.googleApiClient.disconnect();
        }
        this.googleApiClient = null;
        this.context = null;
    }

    private void handleSuspended() {
        if (this.googleApiClient.isConnected()) {
            if (setState(STATE_SUSPENDED, STATE_CONNECTED)) {
                notifyConnected();
            }
        } else {
            sleep(SLEEP_SUSPENDED);
        }
    }

    private void initializeClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this.context);
        builder.addConnectionCallbacks(this);
        builder.addApi(LocationServices.API);
        this.googleApiClient = builder.build();
    }

    private void handleDisconnected() {
        sleep(SLEEP_DISCONNECTED);
    }

    private void handleConnect() {
        // blockingConnect holds the worker until the attempt ends. On failure it retries after 20
        // seconds, or sooner if woken by a state change or onConnected.
        ConnectionResult result = this.googleApiClient.blockingConnect();
        if (result.isSuccess()) {
            this.location = getLastLocation();
            // setState fails if disconnect or destroy changed the state during the blocking
            // connect, so listeners are told only when the manager is still meant to connect.
            if (setState(STATE_CONNECT, STATE_CONNECTED)) {
                notifyConnected();
            }
        } else {
            sleep(SLEEP_CONNECT);
        }
    }

    private void handleConnected() {
        if (this.googleApiClient.isConnected()) {
            this.location = getLastLocation();
        }
        // A null location, or one at exactly 0,0, counts as missing and is polled again after 10
        // seconds instead of 60.
        sleep(isValidLocation(this.location) ? SLEEP_CONNECTED : SLEEP_NO_LOCATION);
    }

    private void handleDisconnect() {
        // The client is disconnected before the state check. The state becomes disconnected only
        // if connect was not called meanwhile; otherwise the next loop connects again.
        this.googleApiClient.disconnect();
        synchronized (this.lock) {
            if (this.state == STATE_DISCONNECT) {
                this.state = STATE_DISCONNECTED;
            }
        }
    }

    private void notifyConnected() {
        // Listeners are invoked on the main thread through a posted Runnable, which holds the
        // listeners set's lock while iterating.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (LocationManagerListener listener : listeners) {
                        if (listener != null) {
                            listener.notifyLocationManagerConnected();
                        }
                    }
                }
            }
        });
    }

    private void sleep(long millis) {
        // Interrupts are swallowed, so an early wake just returns to the loop, which then checks
        // whether it should stop.
        if (millis >= 0) {
            try {
                synchronized (this.lock) {
                    this.lock.wait(millis);
                }
            } catch (InterruptedException e) {
            }
        }
    }

    private boolean setState(int previousState, int toState) {
        boolean stateChanged = false;
        synchronized (this.lock) {
            if (this.state == previousState) {
                this.state = toState;
                stateChanged = true;
            }
        }
        return stateChanged;
    }

    private boolean isValidLocation(Location location) {
        return (location != null) &&
            ((location.getLatitude() != 0) || (location.getLongitude() != 0));
    }

    private Location getLastLocation() {
        Location lastLocation = null;
        if (this.googleApiClient.isConnected()) {
            try {
                // A missing location permission shows up as a SecurityException and is treated as
                // no location.
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(this.googleApiClient);
            } catch (SecurityException ex) {
            }
        }
        return lastLocation;
    }
}
