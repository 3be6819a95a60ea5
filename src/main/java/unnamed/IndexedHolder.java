/*
 * Lets an element record which IndexedHeap holds it and its index there.
 */
package unnamed;

public interface IndexedHolder {
    IndexedHeap<?> getItem();

    int getIndex();

    void setItem(IndexedHeap<?> indexedHeap);

    void setIndex(int i);
}
