package unnamed;

import androidx.databinding.BaseObservable;

/**
 * A list item that can be selected: the shown value and whether it is checked (bound rows are
 * told of changes). Taps on an item go
 * to a ProductSelectionHandler, which updates the checked flags of the list.
 */
public class ProductSelectionModel<T> extends BaseObservable {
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
