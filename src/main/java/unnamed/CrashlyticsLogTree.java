/*
 * Forwards only ERROR-priority log calls to Firebase Crashlytics: the message is added to the
 * crash log and any throwable is recorded as a non-fatal exception.
 */
package unnamed;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashlyticsLogTree extends Logger.Tree {

  @Override
  public void write(int priority, String tag, String message, Throwable t) {
    if (priority != Log.ERROR) {
      return;
    }
    if (message != null) {
      FirebaseCrashlytics.getInstance().log(message);
    }
    if (t != null) {
      FirebaseCrashlytics.getInstance().recordException(t);
    }
  }
}
