package unnamed;

/**
 * Holds a shared {@link ThreadLocal}.
 */
public class ThreadLocalHolder {

  /**
   * Each thread sees its own value, which is null until that thread sets it.
   */
  public static final ThreadLocal threadLocal = new ThreadLocal<>();

}
