/*
 * Joins the component-supplier and stream-opener contracts into one type.
 */
package unnamed;

public interface ComponentAndStreamOpener extends ComponentSupplier, StreamOpener {
}
