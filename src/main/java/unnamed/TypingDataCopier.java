/*
 * Copies typing data into a caller-supplied list: the destination is cleared, filled with a copy
 * of each source entry in order, and returned.
 */
package unnamed;

import com.obnezo.sdk.data.TypingData;

import java.util.HashMap;
import java.util.List;

public final class TypingDataCopier {

    public HashMap<String, List<TypingData>> typingDataMap = new HashMap<>();

    public final List<TypingData> copyTypingData(List<TypingData> source, List<TypingData> destination) {
        // Because of this clear, passing the same list as source and destination leaves it empty.
        destination.clear();

        for (TypingData s : source) {
            destination.add(s.copy());
        }

        return destination;
    }

}
