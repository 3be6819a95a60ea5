/*
 * Contract for a class that TrackingHandler.initUber creates by name, which needs a public no-arg
 * constructor, and then initializes with the Application.
 */
package com.obnezo.app.tracking;

import android.app.Application;

public interface UberHandler {
     void init(Application application);
}
