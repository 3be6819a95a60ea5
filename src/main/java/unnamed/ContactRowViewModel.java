/*
 * Abstract contact row model: subclasses supply a bindable label and set the first and second text
 * lines from a non-null DisplayDetails item plus optional text.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class ContactRowViewModel extends BaseViewModel {

    @Bindable
    public abstract String getLabel();

    public abstract void setFirstLine(@NonNull final DisplayDetails item, @Nullable String displayDetails);

    public abstract void setSecondLine(@NonNull final DisplayDetails item, @Nullable String secondLine);

    public ContactRowViewModel(final BaseActivity ctx) {
        super(ctx);
    }

}
