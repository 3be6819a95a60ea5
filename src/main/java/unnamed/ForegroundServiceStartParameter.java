package unnamed;

import com.dexterous.flutterlocalnotifications.models.NotificationDetails;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so NotificationDetails and every list entry must be serializable too, or writing
 * this object fails.
 */
public class ForegroundServiceStartParameter implements Serializable {
    public final ArrayList<Integer> foregroundServiceTypes;
    public final NotificationDetails notificationDetails;
    public final int startMode;

    public ForegroundServiceStartParameter(NotificationDetails notificationDetails2, int i, ArrayList<Integer> arrayList) {
        this.notificationDetails = notificationDetails2;
        this.startMode = i;
        this.foregroundServiceTypes = arrayList;
    }

    @Override
    public String toString() {
        // Yields e.g. ForegroundServiceStartParameter{notificationData=..., startMode=1,
        // foregroundServiceTypes=[...]}.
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
