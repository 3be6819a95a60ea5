/*
 * Espresso idling resource backed by an atomic counter: it reports idle when the count is zero and
 * calls the registered callback when the count reaches zero or is reset. Increments past a small
 * bound and decrements below zero both reset the count.
 */
package com.obnezo.app;

import androidx.test.espresso.IdlingResource;

import java.util.concurrent.atomic.AtomicInteger;

import unnamed.Logger;

/**
 * IdlingResource implementation that helps to synchronize UI interactions with long-blocking
 * operations in the background.
 */
public class SimpleCountingIdlingResource implements IdlingResource {

  public static final String TESTING = "TESTING";

  private AtomicInteger counter = new AtomicInteger(0);

  private final String resourceName;

  /**
   * Volatile, so a callback registered on one thread is seen by decrement on another.
   */
  private volatile ResourceCallback resourceCallback;

  public SimpleCountingIdlingResource(String resourceName) {
    this.resourceName = resourceName;
  }

  public void decrement(String fromClass) {
    int counterVal = counter.decrementAndGet();
    if (counterVal == 0) {
      // we've gone from non-zero to zero. That means we're idle now! Tell espresso.
      if (null != resourceCallback) {
        resourceCallback.onTransitionToIdle();
      }
    }

    // Decrementing at 0 gives -1, which does not notify above; it is logged and reset to 0, and
    // the reset notifies.
    if (counterVal < 0) {
      Logger.info("Counter corrupted. Class %s. Counter %s", fromClass, counter);
      resetCounter(fromClass);
    }
  }

  @Override
  public String getName() {
    return resourceName;
  }

  public void increment(String fromClass) {
    // getAndIncrement returns the previous value; when that is 4 (a fifth increment with no
    // decrements), the count becomes 5, is reset to 0 and idle is signalled.
    int counterVal = counter.getAndIncrement();
    if (counterVal > 3) {
      resetCounter(fromClass);
    }
  }

  @Override
  public boolean isIdleNow() {
    return counter.get() == 0;
  }

  @Override
  public void registerIdleTransitionCallback(ResourceCallback resourceCallback) {
    String.format("Registering Idling Transition Call Back. %s", counter);
    this.resourceCallback = resourceCallback;
  }

  public void resetCounter(String fromClass) {
    // The callback is notified even if the count was already zero.
    counter.set(0);
    if (null != resourceCallback) {
      resourceCallback.onTransitionToIdle();
    }
  }
}
