// Stand-in for sqflite's com.tekartik.sqflite.SqlCommand (the plugin is not served), as the code reaches it under the name unnamed.SqlCommand.
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** An SQL statement and its bound arguments, kept apart so the arguments go to SQLite as parameters. */
public class SqlCommand {
    public final String sql;
    public final List<Object> arguments;

    public SqlCommand(String sql, List arguments) {
        this.sql = sql;
        this.arguments = arguments == null ? new ArrayList<>() : new ArrayList<Object>(arguments);
    }

    @Override
    public String toString() {
        return sql + (arguments.isEmpty() ? "" : " " + arguments);
    }
}
