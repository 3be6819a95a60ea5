/*
 * Callback that receives a single String through onValue.
 */
package unnamed;

public interface StringCallback {
  void onValue(String value);
}
