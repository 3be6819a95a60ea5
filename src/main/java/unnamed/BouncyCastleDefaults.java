/*
 * Constructs six ConfigPermission objects for "BC", one per setting name, once when the class
 * loads; each constructor call then allocates two ThreadLocal instances, a HashSet and a HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class BouncyCastleDefaults {

    static {
        new ConfigPermission("BC", "threadLocalEcImplicitlyCa");
        new ConfigPermission("BC", "ecImplicitlyCa");
        new ConfigPermission("BC", "threadLocalDhDefaultParams");
        new ConfigPermission("BC", "DhDefaultParams");
        new ConfigPermission("BC", "acceptableEcCurves");
        new ConfigPermission("BC", "additionalEcParameters");
    }

    public BouncyCastleDefaults() {
        new ThreadLocal<>();
        new ThreadLocal<>();
        new HashSet<>();
        new HashMap<>();
    }
}
