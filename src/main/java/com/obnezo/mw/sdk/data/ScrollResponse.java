/*
 * Moshi holder for search hub results: a list of scrolls, each holding a list of untyped card
 * maps.
 */
package com.obnezo.mw.sdk.data;

import com.squareup.moshi.Json;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ScrollResponse {

    @Json(name = "scrolls") public final List<Scroll> scrolls;

    ScrollResponse(List<Scroll> scrolls) {
        this.scrolls = scrolls;
    }

    /**
     * Returns one scroll with no cards rather than an empty scroll list, so scrolls.get(0) is
     * valid and yields an empty card list.
     */
    public static ScrollResponse empty() {
        List<Scroll> scroll = Collections.singletonList(new Scroll(Collections.<Map> emptyList()));
        return new ScrollResponse(scroll);
    }

    public static class Scroll {
        @Json(name = "cards") public final List<Map> cards;

        Scroll(List<Map> cards) {
            this.cards = cards;
        }
    }

}
