/*
 * Callback for a change covering itemCount items starting at position.
 */
package unnamed;

public interface IntPairListener {
  void onRangeChanged(int position, int itemCount);
}
