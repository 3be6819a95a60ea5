/*
 * Static front over one shared SimpleCountingIdlingResource named "GLOBAL": app code brackets work
 * with increment and decrement, passing its class name, and tests register the object returned by
 * getIdlingResource.
 */
package com.obnezo.app;

import androidx.test.espresso.IdlingResource;

public class EspressoIdlingResource {

  private static final String RESOURCE = "GLOBAL";

  private static SimpleCountingIdlingResource countingIdlingResource =
      new SimpleCountingIdlingResource(RESOURCE);

  public static void decrement(String fromClass) {
    countingIdlingResource.decrement(fromClass);
  }

  public static IdlingResource getIdlingResource() {
    return countingIdlingResource;
  }

  public static void increment(String fromClass) {
    countingIdlingResource.increment(fromClass);
  }

  /**
   * Forces the count to zero and notifies the registered callback.
   */
  public static void reset(String fromClass) {
    countingIdlingResource.resetCounter(fromClass);
  }
}
