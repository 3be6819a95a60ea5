/*
 * Supplies a single `Asn1Primitive` on request.
 */
package unnamed;

public interface ComponentSupplier {

    Asn1Primitive getComponent();
}
