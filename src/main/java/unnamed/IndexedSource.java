package unnamed;

public interface IndexedSource<T> extends ItemQueue<T> {
  /**
   * Maps an index to another index. The rule is left to implementations.
   */
  int mapIndex(int index);
}
