/*
 * Contract offering index lookup, a size-taking factory returning T, a size and a tag.
 */
package unnamed;

public interface IndexedArrayAdapter<T> {

  int indexOf(T object);

  T newArray(int size);

  int size();

  String getTag();

}
