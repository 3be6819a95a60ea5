/*
 * Makes a mutable copy of a long list that has the requested capacity.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.Internal;

public final class ProtobufListUtil2 {
    public static Internal.ProtobufList copyWithCapacity(Internal.LongList longList, int i) {
        return longList.mutableCopyWithCapacity(i);
    }
}
