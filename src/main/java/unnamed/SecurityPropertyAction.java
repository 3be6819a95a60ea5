/*
 * Privileged action that looks up one Java security property by name and returns its value, or
 * null when the property is not set.
 */
package unnamed;

import java.security.PrivilegedAction;
import java.security.Security;

public final class SecurityPropertyAction implements PrivilegedAction {
    public final String propertyName;

    public SecurityPropertyAction(String name) {
        this.propertyName = name;
    }

    @Override // java.security.PrivilegedAction
    public Object run() {
        return Security.getProperty(this.propertyName);
    }
}
