package unnamed;

/**
 * An entry that an ActionListener is told about when it is added, removed or selected. Items are
 * ordered and grouped by their class (OrderComparator, ClassGrouping), so the type carries no
 * members of its own.
 */
public interface ActionItem {
}
