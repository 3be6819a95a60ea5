/*
 * Single-method interface for objects that supply a screen name as a string.
 */
package unnamed;

public interface ScreenNameProvider {

    String getScreenName();
}
