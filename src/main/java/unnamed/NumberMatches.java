package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Numbers typed into a search that match no saved contact; each becomes a NumberMatchItem row
 * (call or message the number as typed).
 */
public final class NumberMatches {

    @NonNull
    public final List<NumberMatch> matches = new ArrayList<>();

    public static final class NumberMatch {

        /** The number as matched, used as the row's identity. */
        @NonNull
        public final String match;

        public NumberMatch(@NonNull String match) {
            this.match = match;
        }
    }
}
