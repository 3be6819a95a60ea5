/*
 * PrivilegedAction that loads a class by name and returns the Class, or null when Class.forName
 * throws any Exception.
 */
package unnamed;

import java.security.PrivilegedAction;

public final class ClassForNameAction implements PrivilegedAction {
    public final String className;

    public ClassForNameAction(String content) {
        className = content;
    }

    @Override
    public Object run() {
        try {
            return Class.forName(className);
        } catch (Exception exception) {
            return null;
        }
    }

}
