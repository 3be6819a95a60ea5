/*
 * Callback that reports either a boolean outcome or a failure message string.
 */
package unnamed;

public interface BooleanResultCallback {

    void onResult(boolean isSuccess);
    void fail(String error);
}
