/*
 * An RxJava Function that, when applied to a Tracker, calls identifyUser with the four strings
 * captured at construction and returns that call's result.
 */
package unnamed;

import com.obnezo.common.tracking.Tracker;

import io.reactivex.functions.Function;

public final class TrackerFunction implements Function {
    public final String eventName;
    public final String eventCategory;
    public final String eventAction;
    public final String eventLabel;

    public TrackerFunction(String eventName, String eventCategory, String eventAction, String eventLabel) {
        this.eventName = eventName;
        this.eventCategory = eventCategory;
        this.eventAction = eventAction;
        this.eventLabel = eventLabel;
    }

    @Override
    public final Object apply(Object obj) {
        String eventName = this.eventName;
        String eventCategory = this.eventCategory;
        String eventAction = this.eventAction;
        String eventLabel = this.eventLabel;
        // The argument must be a Tracker; any other type fails with a ClassCastException.
        return ((Tracker) obj).identifyUser(eventName, eventCategory, eventAction, eventLabel);
    }
}
