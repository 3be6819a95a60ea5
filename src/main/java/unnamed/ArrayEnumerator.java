/*
 * Walks the elements array of an AlgorithmAttributes from index 0 to its end, returning one
 * element per nextElement call.
 */
package unnamed;

import java.util.Enumeration;
import java.util.NoSuchElementException;

public class ArrayEnumerator implements Enumeration {
    public final AlgorithmAttributes source;
    public int index;

    public ArrayEnumerator(AlgorithmAttributes vectorizedHashContainer) {
        this.source = vectorizedHashContainer;
        this.index = 0;
    }

    @Override
    public boolean hasMoreElements() {
        return this.index < this.source.elements.length;
    }

    @Override
    public Object nextElement() {
        int n = this.index;
        // The bound is checked before index moves, so calling past the end throws
        // NoSuchElementException and leaves index unchanged.
        if (n >= this.source.elements.length) throw new NoSuchElementException();
        this.index = n + 1;
        return this.source.elements[n];
    }
}
