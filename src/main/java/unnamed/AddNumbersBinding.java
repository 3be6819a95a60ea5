package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the fragment_calling_plan_dnl_add_number binding (AddNumbersBindingImpl): the contact
 * picker that adds numbers to a calling plan.
 */
public abstract class AddNumbersBinding extends ViewDataBinding {
    @NonNull
    public final TextView addNumbersButton;
    @NonNull
    public final RecyclerView addedContactsList;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final RecyclerView contactList;
    @NonNull
    public final NestedScrollView scrollableContent;
    @NonNull
    public final ToolbarBinding toolbarBinding;

    @Bindable
    public ContactSelectionViewModel viewModel;

    public AddNumbersBinding(Object bindingComponent, View root, int localFieldCount, TextView addNumbersButton,
                             RecyclerView addedContactsList, LinearLayout headerContainer, RecyclerView contactList,
                             NestedScrollView scrollableContent, ToolbarBinding toolbarBinding) {
        super(bindingComponent, root, localFieldCount);
        this.addNumbersButton = addNumbersButton;
        this.addedContactsList = addedContactsList;
        this.headerContainer = headerContainer;
        this.contactList = contactList;
        this.scrollableContent = scrollableContent;
        this.toolbarBinding = toolbarBinding;
    }

    public abstract void setViewModel(@Nullable ContactSelectionViewModel viewModel);
}
