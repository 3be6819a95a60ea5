/*
 * Interface constants set once when the interface is initialized: SHA1 holds the last identifier
 * made by createSha1, and initialized is always true once initializeFlag has run.
 */
package unnamed;

public interface ObjectIdentifiers {
    // Only the SHA-1 identifier is kept; the others are created and discarded.
    ObjectIdentifier SHA1 = createSha1();

    static ObjectIdentifier createSha1() {
        new ObjectIdentifier("1.3.14.3.2.2");
        new ObjectIdentifier("1.3.14.3.2.3");
        new ObjectIdentifier("1.3.14.3.2.4");
        new ObjectIdentifier("1.3.14.3.2.6");
        new ObjectIdentifier("1.3.14.3.2.7");
        new ObjectIdentifier("1.3.14.3.2.8");
        new ObjectIdentifier("1.3.14.3.2.9");
        new ObjectIdentifier("1.3.14.3.2.17");
        return new ObjectIdentifier("1.3.14.3.2.26");
    }

    /**
     * Evaluated as an interface constant; the identifiers created inside initializeFlag are not
     * stored anywhere.
     */
    boolean initialized = initializeFlag();

    static boolean initializeFlag() {
        new ObjectIdentifier("1.3.14.3.2.27");
        new ObjectIdentifier("1.3.14.3.2.29");
        new ObjectIdentifier("1.3.14.7.2.1.1");
        return true;
    }
}
