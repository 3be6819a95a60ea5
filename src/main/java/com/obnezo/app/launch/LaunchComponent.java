/*
 * Declares the single injection point for LaunchActivity and the empty builder type it casts to
 * build the component.
 */
package com.obnezo.app.launch;

import unnamed.AppComponentType;

public interface LaunchComponent extends AppComponentType {

    void injectLaunchActivity(LaunchActivity activity);

    interface LaunchBuilder {}
}
