/*
 * Callback through which ConvContactsFilter reports the search text and match count after each
 * filtering pass.
 */
package com.obnezo.app.conversations;

public interface ConvContactsFilterListener {
    void onFilterResult(String searchString, int nrMatches);
}
