// Stand-in for firebase-config (Firebase Remote Config; not served): configuration kept on the device.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/** Real-time config updates: there is no Remote Config stream to open here. */
public class ConfigRealtimeHttpClient {
    /** After the installation token was ready: opening the stream fails with an IOException. */
    public static Task<Object> a(ConfigRealtimeHttpClient client, Task<?> installationIdTask, Task<?> tokenTask) {
        return Tasks.forException(new IOException("Remote Config real-time updates are not available"));
    }
}
