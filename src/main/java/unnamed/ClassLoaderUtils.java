/*
 * Loads a class by name through the class loader of a given reference class, returning null
 * instead of throwing when the class cannot be loaded.
 */
package unnamed;

import java.security.AccessController;
import java.security.PrivilegedAction;

public class ClassLoaderUtils {
    public static Class loadClassByName(final Class cls, final String name) {
        try {
            ClassLoader classLoader = cls.getClassLoader();
            // A null loader means the reference class came from the bootstrap loader. In that case
            // the lookup falls back to Class.forName inside a privileged action.
            if (classLoader != null) {
                return classLoader.loadClass(name);
            }
            return (Class) AccessController.doPrivileged(new PrivilegedAction() {
                @Override
                public Object run() {
                    try {
                        return Class.forName(name);
                    } catch (Exception unused) {
                        return null;
                    }
                }
            });
        } catch (ClassNotFoundException unused) {
            return null;
        }
    }
}
