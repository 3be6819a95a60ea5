/*
 * Keeps optional tracker module references and builds a JSON array describing whichever of them
 * are set. Controllers are handed to the engagement and events modules by loading their singletons
 * reflectively by class name, so nothing happens when a module's class is absent. collectModules
 * appends each non-null module's info in a fixed order: ad, deep link, event, engagement,
 * identity, session, install, push.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

/**
 * Holds references to the tracker modules and collects their descriptions.
 */
@AnyThread
public final class TrackerModuleHolder {

    // Module classes.
    public NotificationAction adModule = null;
    public NotificationAction deepLinkModule = null;
    public NotificationAction eventModule = null;
    public NotificationAction engagementModule = null;
    public NotificationAction identityModule = null;
    public NotificationAction sessionModule = null;
    public NotificationAction installModule = null;
    public NotificationAction pushModule = null;

    public final Context context;

    public TrackerModuleHolder(final Context context) {
        this.context = context;
    }

    public final Object getSingletonByName(final String name)
    {
        try {
            // Calls a static getInstance method. A missing class or method, or an exception thrown
            // by the call, yields null.
            return Class.forName(name).getMethod("getInstance").invoke(null);
        } catch (Throwable ignore) {
            return null;
        }
    }

    public final void setEngagementController(ServiceCallbacks serviceCallbacks) {
        ControllerAware controllerAware;
        try {
            // The cast sits inside the try, so an object that is not ControllerAware is treated
            // like a missing module and the call is skipped.
            controllerAware = (ControllerAware) getSingletonByName("com.kochava.tracker.engagement.Engagement");
        } catch (Throwable ignore) {
            controllerAware = null;
        }

        if (controllerAware == null) {
            return;
        }

        controllerAware.setController(serviceCallbacks);
    }

    public final void setEventsController(ThreadSafeCallback threadSafeCallback) {
        ControllerAware controllerAware;
        try {
            // Same lookup as setEngagementController, applied to the events module's class.
            controllerAware = (ControllerAware) getSingletonByName("com.kochava.tracker.events.Events");
        } catch (Throwable ignore) {
            controllerAware = null;
        }

        if (controllerAware == null) {
            return;
        }

        controllerAware.setController(threadSafeCallback);
    }

    /**
     * With no module set, the array is returned empty. Each getInfo result is added with the flag
     * true.
     */
    @NonNull
    public synchronized SafeJsonArray collectModules()
    {
        SafeJsonArray moduleArray = JsonArrayWrapper.empty();

        // ad
        if (adModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(adModule.getInfo(), true);
        }

        // deeplink
        if (deepLinkModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(deepLinkModule.getInfo(), true);
        }

        // event
        if (eventModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(eventModule.getInfo(), true);
        }

        // engagement
        if (engagementModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(engagementModule.getInfo(), true);
        }

        // identity link
        if (identityModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(identityModule.getInfo(), true);
        }

        // session
        if (sessionModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(sessionModule.getInfo(), true);
        }

        // install
        if (installModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(installModule.getInfo(), true);
        }

        // push
        if (pushModule != null) {
            ((JsonArrayWrapper) moduleArray).addItem(pushModule.getInfo(), true);
        }

        return moduleArray;
    }
}
