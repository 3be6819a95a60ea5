/*
 * Serializable value object that carries NotificationDetails, an int start mode and a list of
 * foreground service type ints, all fixed at construction, with a toString that prints each of
 * them.
 */
package unnamed;

import com.dexterous.flutterlocalnotifications.models.NotificationDetails;

import java.io.Serializable;
import java.util.ArrayList;

public class ForegroundServiceStartParameter implements Serializable {
    public final ArrayList<Integer> foregroundServiceTypes;
    public final NotificationDetails notificationDetails;
    public final int startMode;

    /**
     * The list reference is stored as given, so later changes to the caller's list show through
     * this object.
     */
    public ForegroundServiceStartParameter(NotificationDetails notificationDetails, int startMode, ArrayList<Integer> foregroundServiceTypes) {
        this.notificationDetails = notificationDetails;
        this.startMode = startMode;
        this.foregroundServiceTypes = foregroundServiceTypes;
    }

    @Override
    public String toString() {
        // Output looks like ForegroundServiceStartParameter{notificationData=..., startMode=1,
        // foregroundServiceTypes=[8]}, with the details field labeled notificationData.
        StringBuilder builder = new StringBuilder("ForegroundServiceStartParameter{notificationData=");
        builder.append(this.notificationDetails);
        builder.append(", startMode=");
        builder.append(this.startMode);
        builder.append(", foregroundServiceTypes=");
        builder.append(this.foregroundServiceTypes);
        builder.append('}');
        return builder.toString();
    }
}
