/*
 * A single-method callback that takes a segment and its position.
 */
package unnamed;

public interface ViewHolderBinder {
  void bind(PointerSegment<?> segment, int position);
}
