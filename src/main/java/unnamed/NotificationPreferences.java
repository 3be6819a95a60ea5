/*
 * Opens a fixed-name private SharedPreferences file from the stored context each time
 * getPreferences is called.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationPreferences {
  public final Context context;

  public NotificationPreferences(Context context) {
    this.context = context;
  }

  public final SharedPreferences getPreferences() {
    return context.getSharedPreferences("flutter_local_notifications_plugin", Context.MODE_PRIVATE);
  }

}
