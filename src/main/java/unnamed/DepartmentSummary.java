package unnamed;

/**
 * One department as handed to a DepartmentListener: its id, name and whether an operator is
 * available in it.
 */
public class DepartmentSummary {
    public final String id;
    public final String name;
    public final boolean available;

    public DepartmentSummary(String id, String name, boolean available) {
        this.id = id;
        this.name = name;
        this.available = available;
    }
}
