// Stand-in for sqflite's com.tekartik.sqflite.operation.OperationResult (the plugin is not served), as the code reaches it under the name unnamed.MethodResult.
package unnamed;

/** Where an operation's answer goes: one success value or one error. */
public interface MethodResult {
    void error(String errorCode, String errorMessage, Object errorDetails);

    void success(Object result);
}
