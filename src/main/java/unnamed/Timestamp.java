package unnamed;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;

@AnyThread
public final class Timestamp {

  public final long millis;

  /**
   * -1 marks an unset value. Any other value is stored as given, without checks.
   */
  public Timestamp(long timestamp) {
    this.millis = timestamp;
  }

  /**
   * Returns a {@code Timestamp} instance with its value set to {@code -1}.
   */
  @NonNull
  public static Timestamp unset() {
    return new Timestamp(-1L);
  }

}
