/*
 * Base for a database operation whose SQL, argument list and flags are read by name through
 * argument; subclasses supply that lookup and the operation name.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public abstract class RawQuery2 implements DatabaseOperation {
    public abstract Object argument(String str);

    public abstract boolean hasArgument(String str);

    public abstract String operation();

    public boolean isNoResult() {
        // True only for Boolean.TRUE; a missing entry, false or any other object gives false.
        return Boolean.TRUE.equals(argument("noResult"));
    }

    public SqlCommand toQuery() {
        return new SqlCommand((String) argument("sql"), (List) argument("arguments"));
    }

    @NonNull
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Joins the operation, SQL and arguments with spaces: operation query, SQL SELECT 1 and
        // null arguments give query SELECT 1 null.
        sb.append(operation());
        sb.append(" ");
        sb.append((String) argument("sql"));
        sb.append(" ");
        sb.append((List) argument("arguments"));
        return sb.toString();
    }
}
