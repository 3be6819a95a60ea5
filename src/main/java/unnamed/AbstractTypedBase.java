/*
 * Base class whose constructor sets the final viewType field to 2 for every instance of every
 * subclass.
 */
package unnamed;

public abstract class AbstractTypedBase extends VertexSource {
    public final int viewType;

    public AbstractTypedBase() {
        viewType = 2;
    }
}
