/*
 * Exposes a Session together with an isActive flag.
 */
package unnamed;

public abstract interface SessionHandle2 {
  public abstract Session getSession();
  public abstract boolean isActive();
}
