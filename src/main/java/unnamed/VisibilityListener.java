/*
 * Two callbacks with no arguments: one to show and one to hide.
 */
package unnamed;

public interface VisibilityListener {
  void show();

  void hide();
}
