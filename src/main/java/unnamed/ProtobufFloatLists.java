package unnamed;

import androidx.datastore.preferences.protobuf.Internal;

public final class ProtobufFloatLists {
  /**
   * Delegates to mutableCopyWithCapacity_2 on the given list and returns its result.
   */
  public static Internal.ProtobufList copyWithCapacity(Internal.FloatList extension, int capacity) {
    return extension.mutableCopyWithCapacity_2(capacity);
  }

}
