/*
 * Holds a DisplayDetails as source, on a CounterHolder base constructed with 0.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ValueWrapper extends CounterHolder {

  @NonNull public final DisplayDetails source;

  public ValueWrapper(@NonNull DisplayDetails source) {
    super(0);
    this.source = source;
  }
}
