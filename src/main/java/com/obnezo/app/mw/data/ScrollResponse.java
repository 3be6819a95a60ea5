/*
 * Moshi-parsed reply holding a list of scrolls, each a list of untyped card maps. A static factory
 * builds an empty placeholder.
 */
package com.obnezo.app.mw.data;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.squareup.moshi.Json;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@Keep
public class ScrollResponse {

    @NonNull
    @Json(name = "scrolls")
    public final List<Scroll> scrolls;

    @Keep
    public ScrollResponse(@NonNull List<Scroll> scrolls) {
        this.scrolls = scrolls;
    }

    /**
     * Returns one scroll with no cards rather than no scrolls at all, so scrolls.get(0) works on
     * the result.
     */
    public static ScrollResponse empty() {
        return new ScrollResponse(Collections.singletonList(new ScrollResponse.Scroll(Collections.emptyList())));
    }

    @Keep
    public static class Scroll {
        @NonNull
        @Json(name = "cards")
        public final List<Map> cards;

        @Keep
        public Scroll(@NonNull List<Map> cards) {
            this.cards = cards;
        }
    }
}
