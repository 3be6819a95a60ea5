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

    /** A number matched for the search: the typed number with its country (ChatItemsHolder.Match). */
    public interface NumberMatch {

        /** The number as matched, used as the row's identity. */
        @NonNull
        String getMatch();
    }
}
