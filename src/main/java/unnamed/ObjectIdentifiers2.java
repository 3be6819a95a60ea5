/*
 * Declares a set of fixed object identifiers as interface constants. Two of them come from helper
 * methods that build further identifiers and discard them, and five simply alias fields of
 * AlgorithmOids.
 */
package unnamed;

public interface ObjectIdentifiers2
{
    // OID root
    public static final ObjectIdentifier rootOid           = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.5.3.2");
    /**
     * Static fields initialize in textual order, so rootOid must stay above this line or
     * createBranchV1Oid would read it as null.
     */
    public static final ObjectIdentifier branchV1Oid       = createBranchV1Oid();

    // The branch identifiers are only constructed, not kept
    static ObjectIdentifier createBranchV1Oid() {
        new ObjectIdentifier(rootOid, "1");
        new ObjectIdentifier(rootOid, "2");
        new ObjectIdentifier(rootOid, "3");
        new ObjectIdentifier(rootOid, "4");
        new ObjectIdentifier(rootOid, "5");
        ObjectIdentifier publicKeyBranch = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.3");
        new ObjectIdentifier(publicKeyBranch, "1");
        new ObjectIdentifier(publicKeyBranch, "2");
        new ObjectIdentifier(publicKeyBranch, "3");
        new ObjectIdentifier(publicKeyBranch, "4");
        new ObjectIdentifier(publicKeyBranch, "5");
        // Only this identifier is kept, so branchV1Oid is the 4.1 identifier and not one of the
        // children of rootOid built above.
        return new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.1");
    }

    public static final ObjectIdentifier certificatesOid   = new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2");
    public static final ObjectIdentifier keysOid           = createKeysOid();

    // The sub-identifiers are only constructed, not kept
    static ObjectIdentifier createKeysOid() {
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.1");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.2");
        new ObjectIdentifier("1.3.6.1.4.1.8301.3.1.3.4.2.3");
        // keysOid is whatever AlgorithmOids.keys holds, not one of the three identifiers built
        // above.
        return AlgorithmOids.keys;
    }

    public static final ObjectIdentifier extensionsOid     = AlgorithmOids.extensions;
    public static final ObjectIdentifier policiesOid       = AlgorithmOids.policies;
    public static final ObjectIdentifier attributesOid     = AlgorithmOids.attributes;
    public static final ObjectIdentifier servicesOid       = AlgorithmOids.services;
    public static final ObjectIdentifier defaultsOid       = AlgorithmOids.defaults;
}
