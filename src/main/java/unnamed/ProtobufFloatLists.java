package unnamed;

import androidx.datastore.preferences.protobuf.Internal;

public final class ProtobufFloatLists {
  /**
   * Delegates to mutableCopyWithCapacity on the given list and returns its result.
   */
  public static Internal.ProtobufList copyWithCapacity(Internal.FloatList extension, int capacity) {
    return extension.mutableCopyWithCapacity(capacity);
  }

}
