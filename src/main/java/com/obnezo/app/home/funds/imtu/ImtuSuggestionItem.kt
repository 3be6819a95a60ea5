package com.obnezo.app.home.funds.imtu

import unnamed.TopUpEntry

/**
 * Pairs a suggested top-up entry with the listener that handles it.
 */
class ImtuSuggestionItem(
    /**
     * The suggested top-up entry shown by this item.
     */
    val imtuSuggestedItem: TopUpEntry,

    /**
     * The callback for this item.
     */
    val listener: ImtuCallbacks.ImtuListener
)
