/*
 * Holds a Moshi-parsed match result for one message and converts each match into a LabeledRange
 * tagged with that message's id.
 */
package com.obnezo.mw.sdk.data;

import com.squareup.moshi.Json;

import java.util.ArrayList;
import java.util.List;

import unnamed.LabeledRange;

public class QueryResponse {

    @Json(name = "message_id") final String messageId;
    @Json(name = "matches") final List<Match> matches;

    QueryResponse(String messageId, List<Match> matches) {
        this.messageId = messageId;
        this.matches = matches;
    }

    /**
     * Reads index[0] and index[1] as the range bounds, so every match must carry at least two
     * index entries or an ArrayIndexOutOfBoundsException is thrown, and a null matches list throws
     * a NullPointerException. For example, message "m1" with match index [3, 8] and id "x" gives
     * LabeledRange("m1", 3, 8, "x").
     */
    public List<LabeledRange> toMagicWordsMatches() {
        int size = matches.size();
        List<LabeledRange> newMatches = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Match m = matches.get(i);
            newMatches.add(new LabeledRange(messageId, m.index[0], m.index[1], m.id));
        }
        return newMatches;
    }

    static class Match {
        @Json(name = "match") final String match;
        @Json(name = "index") final int[] index;
        @Json(name = "id") final String id;

        Match(String match, int[] index, String id) {
            this.match = match;
            this.index = index;
            this.id = id;
        }
    }
}
