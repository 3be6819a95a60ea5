// Stand-in for sqflite's com.tekartik.sqflite.operation.BaseOperation (the plugin is not served), as the code reaches it under the name unnamed.MethodCallHandler.
package unnamed;

/**
 * An operation that can answer: arguments come from getArgument/getMethod (RawQuery2 reads them as
 * argument/operation) and the answer goes to getResult().
 */
public abstract class MethodCallHandler extends RawQuery2 {
    public abstract <T> T getArgument(String key);

    public abstract String getMethod();

    public abstract MethodResult getResult();

    @Override
    public Object argument(String key) {
        return getArgument(key);
    }

    @Override
    public String operation() {
        return getMethod();
    }

    public void success(Object result) {
        getResult().success(result);
    }

    public void error(String errorCode, String errorMessage, Object errorDetails) {
        getResult().error(errorCode, errorMessage, errorDetails);
    }
}
