/*
 * Describes byte arrays to an array pool: each element takes one byte, so an array's byte size is
 * its length.
 */
package unnamed;

public final class ByteArrayAdapter implements IndexedArrayAdapter<byte[]> {
   public String getTag() {
      return "ByteArrayPool";
   }

   public int getElementSizeInBytes() {
      return 1;
   }

   public int getSizeInBytes(Object array) {
      return ((byte[]) array).length;
   }

   public Object newArray(int size) {
      return new byte[size];
   }
}
