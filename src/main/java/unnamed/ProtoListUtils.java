/*
 * Returns a mutable copy of a protobuf double list with the requested capacity.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.Internal;

public final class ProtoListUtils {
  public static Internal.ProtobufList<Double> copyWithCapacity(Internal.DoubleList list, int size) {
    return list.mutableCopyWithCapacity(size);
  }
}
