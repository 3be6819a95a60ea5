/*
 * Tells an array pool how to measure, create and tag int arrays.
 */
package unnamed;

/**
 * Pool adapter implementation for int[] arrays.
 */
public final class IntArrayPoolAdapter implements IndexedArrayAdapter<int[]> {

  @Override
  public int getArrayLength(int[] array) {
    return array.length;
  }

  @Override
  public int getElementSizeInBytes() {
    // A Java int is 32 bits, so each element takes 4 bytes; a 256-element array holds 1024 bytes.
    return 4;
  }

  @Override
  public int[] newArray(int length) {
    return new int[length];
  }

  @Override
  public String getTag() {
    return "IntegerArrayPool";
  }
}
