/*
 * Abstract object-to-object mapper; toString prints the simple class name, '@' and the identity
 * hex.
 */
package unnamed;

public abstract class ObjectMapper {

    public abstract Object map(Object instance);

    @Override
    public String toString() {
        return getClass().getSimpleName() + '@' + ObjectIdentity.hexOf(this);
    }
}
