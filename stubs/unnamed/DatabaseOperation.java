// Stand-in for sqflite's com.tekartik.sqflite.operation.Operation (the plugin is not served), as the code reaches it under the name unnamed.DatabaseOperation.
package unnamed;

/** One database call: its method name and its arguments, read by key. */
public interface DatabaseOperation {
    String operation();

    Object argument(String key);

    boolean hasArgument(String key);
}
