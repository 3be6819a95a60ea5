package unnamed;

import androidx.datastore.preferences.protobuf.Internal;

/**
 * Utility class for making mutable copies of proto lists.
 */
public final class ProtoListCopier {

  /**
   * Creates a mutable copy of {@code list} with the given capacity.
   */
  public static Internal.ProtobufList copyWithCapacity(Internal.IntList list, int capacity) {
    // Capacity is passed through unchanged. The list itself makes the copy.
    return list.mutableCopyWithCapacity(capacity);
  }
}
