/*
 * Holds a single int, fixed at construction and never changed.
 */
package unnamed;

public class IntBox {

  public final int value;

  public IntBox(int value) {
    this.value = value;
  }
}
