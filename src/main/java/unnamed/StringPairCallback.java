/*
 * Callback that receives two strings in one call.
 */
package unnamed;

public interface StringPairCallback {
  void onPair(String str1, String str2);
}
