/*
 * Receives a filter string together with the count of results it produced.
 */
package com.obnezo.app.contacts;

public interface ContactsFilterListener {

  void onFilterResult(String filterString, int resultCount);
}
