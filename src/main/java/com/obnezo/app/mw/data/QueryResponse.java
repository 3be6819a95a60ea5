/*
 * Holds a Moshi-parsed reply made of a list of matches and an optional message id. It turns each
 * match into a LabeledRange tagged with that shared id. @Keep stops shrinking tools from stripping
 * the classes and constructors that reflection needs.
 */
package com.obnezo.app.mw.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import unnamed.LabeledRange;

@Keep
public class QueryResponse {

    @NonNull
    @Json(name = "matches")
    public final List<Match> matches;

    @Nullable
    @Json(name = "message_id")
    public final String messageId;

    @Keep
    public QueryResponse(@Nullable String messageId, @NonNull List<Match> matches) {
        this.messageId = messageId;
        this.matches = matches;
    }

    @NonNull
    public List<LabeledRange> toMagicWordsMatches() {
        // The output list is presized to the match count and keeps match order, so an empty
        // matches list gives an empty result.
        final int size = matches.size();
        final List<LabeledRange> labeledRangeList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Match match = matches.get(i);
            // index[0] and index[1] go in as the second and third constructor arguments, so every
            // index array needs at least two entries or this throws
            // ArrayIndexOutOfBoundsException. For example, index [3, 8] with id "x" yields
            // LabeledRange(messageId, 3, 8, "x"), and messageId may be null for every entry.
            labeledRangeList.add(new LabeledRange(messageId, match.index[0], match.index[1], match.id));
        }
        return labeledRangeList;
    }

    @Keep
    public static class Match {

        @NonNull
        @Json(name = "match")
        public final String match;

        @NonNull
        @Json(name = "index")
        public final int[] index;

        @NonNull
        @Json(name = "id")
        public final String id;

        public Match(@NonNull String match, @NonNull int[] index, @NonNull String id) {
            this.match = match;
            this.index = index;
            this.id = id;
        }
    }
}
