package unnamed;

import android.app.Activity;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

/**
 * Listener for resumed activities.
 */
@AnyThread
public interface ActivityVisibilityListener {

  /**
   * Called when an activity is resumed.
   *
   * @param activity the resumed activity
   */
  @WorkerThread
  void onActivityResumed(@NonNull Activity activity);

  /**
   * Reports a visibility change. Like onActivityResumed, it is declared for worker threads.
   */
  @WorkerThread
  void onVisibilityChanged(boolean visible);
}
