/*
 * Contract for a named object that builds a label for an enum constant from a parent string.
 */
package unnamed;

public interface NamedEnumLabeler<E extends Enum<?>> {
	String getName();
	String formatLabel(E en, String parent);
}
