// Stand-in for firebase-config (Firebase Remote Config; not served): configuration kept on the device.
package com.google.firebase.remoteconfig;

import java.util.Set;

/** The keys whose values changed in a config update. */
public abstract class ConfigUpdate {
    public abstract Set<String> getUpdatedKeys();
}
