/*
 * Callback that takes an item and an empty Marker type and answers with a boolean.
 */
package unnamed;

public interface ImageTransition<R> {

    public interface Marker {
    }

    boolean accept(R item, Marker marker);
}
