/*
 * Base for list-item view models that hold a title, a bindable subtitle and a navigator.
 * Subclasses supply their view type, and item clicks do nothing unless a subclass overrides
 * onItemClick.
 */
package unnamed;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

public abstract class BaseItemViewModel extends BaseObservable {
    public String subtitle;
    public String title;
    public DisplayDetails navigator;

    public BaseItemViewModel(String title, String subtitle, DisplayDetails navigator) {
        this.title = title;
        this.subtitle = subtitle;
        this.navigator = navigator;
    }

    public abstract int getType();

    @Bindable
    public String getSubtitle() {
        return this.subtitle;
    }

    public void onItemClick() {
    }
}
