/*
 * Callback with one method for success and one that receives the failure's Throwable.
 */
package unnamed;

public interface ResultCallback4 {
  void success();
  void onError(Throwable throwable);
}
