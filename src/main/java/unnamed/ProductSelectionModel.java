package unnamed;

/**
 * A list item that can be selected: the shown value and whether it is checked. Taps on an item go
 * to a ProductSelectionHandler, which updates the checked flags of the list.
 */
public class ProductSelectionModel<T> {
    public T value;
    public boolean selected;

    public ProductSelectionModel(T value, boolean checked) {
        this.value = value;
        this.selected = checked;
    }

    /** Told which value the user tapped. */
    public interface ProductSelectionHandler<T> {
        void onProductSelected(T value);
    }
}
