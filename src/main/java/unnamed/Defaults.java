/*
 * Exposes a constant zero default through an interface, plus a shared singleton implementing it.
 */
package unnamed;

public interface Defaults {
    int DEFAULT_VALUE = initDefaultValue();

    static int initDefaultValue() {
        return 0;
    }

    final class DefaultsHolder implements Defaults {
        public static final Defaults.DefaultsHolder defaultInstance = new Defaults.DefaultsHolder();
    }
}
