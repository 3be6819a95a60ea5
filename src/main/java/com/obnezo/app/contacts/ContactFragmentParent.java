package com.obnezo.app.contacts;

/**
 * Implemented by ContactActivity for the ContactFragment it hosts.
 */
public interface ContactFragmentParent {

  /**
   * Get the user lookupKey.
   */
  public String getLookupKey();

  /**
   * Get the user id.
   */
  public long getContactId();

  /**
   * Set the Activity title.
   */
  public void setTitle(String title);

  /**
   * Notify an error and exit the Activity.
   */
  public void notifyError();
}
