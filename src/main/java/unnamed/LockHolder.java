/*
 * Holds one shared object for code that synchronizes on it.
 */
package unnamed;

public final class LockHolder {
  public static final Object LOCK = new Object();
}
