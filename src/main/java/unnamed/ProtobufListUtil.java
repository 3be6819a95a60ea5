/*
 * Returns a mutable copy of a boolean protobuf list with the given capacity, typed as the general
 * ProtobufList.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.Internal;

public final class ProtobufListUtil {
    public static Internal.ProtobufList copyWithCapacity(Internal.BooleanList booleanList, int i) {
        return booleanList.mutableCopyWithCapacity(i);
    }
}
