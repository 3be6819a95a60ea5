// Stand-in for firebase-config (Firebase Remote Config; not served): configuration kept on the device.
package com.google.firebase.remoteconfig.internal.rollouts;

import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState;
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Hands rollout states to their subscribers. */
public class RolloutsStateSubscriptionsHandler {
    private final Set<RolloutsStateSubscriber> subscribers = new CopyOnWriteArraySet<>();

    public void registerRolloutsStateSubscriber(RolloutsStateSubscriber subscriber) {
        subscribers.add(subscriber);
    }

    public void publish(RolloutsState state) {
        for (RolloutsStateSubscriber s : subscribers) a(s, state);
    }

    /** Delivers one state to one subscriber. */
    public static void a(RolloutsStateSubscriber subscriber, RolloutsState state) {
        subscriber.onRolloutsStateChanged(state);
    }
}
