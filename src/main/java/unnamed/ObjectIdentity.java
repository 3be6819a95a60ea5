package unnamed;

/**
 * Identity text for debug strings (ObjectMapper.toString appends it after '@').
 */
public final class ObjectIdentity {
    private ObjectIdentity() {
    }

    /**
     * The object's identity hash code in lower-case hex, as Object.toString shows it, so two
     * instances with equal fields still print apart.
     */
    public static String hexOf(Object obj) {
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
