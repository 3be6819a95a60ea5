package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodePicker;
import com.obnezo.app.home.funds.imtu.ImtuFragment;

/**
 * Base of the fragment_imtu_start binding: the top-up contact search (country picker, search box,
 * contact list, permission prompt) bound to the top-up contact list model.
 */
public abstract class ImtuStartBindingBase extends ViewDataBinding {

    @NonNull
    public final Barrier barrierSearchIcon;
    @NonNull
    public final TextView promptLayout;
    @NonNull
    public final CountryCodePicker countryCodePicker;
    @NonNull
    public final TextView permissionButton;
    @NonNull
    public final TextView noContactsText;
    @NonNull
    public final TextView clearButton;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final CardView searchCard;
    @NonNull
    public final ImageView searchIcon;
    @NonNull
    public final ImageView selectedItemIcon;
    @NonNull
    public final AppCompatEditText searchBox;
    /** The included toolbar layout's binding. */
    @NonNull
    public final ToolbarBindingBase toolbar;
    @Bindable
    public ImtuFragment viewModel;

    public ImtuStartBindingBase(Object bindingComponent, View root, int localFieldCount, Barrier barrierSearchIcon,
            TextView promptLayout, CountryCodePicker countryCodePicker, TextView permissionButton,
            TextView noContactsText, TextView clearButton, RecyclerView recyclerView, CardView searchCard,
            ImageView searchIcon, ImageView selectedItemIcon, AppCompatEditText searchBox, ToolbarBindingBase toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.barrierSearchIcon = barrierSearchIcon;
        this.promptLayout = promptLayout;
        this.countryCodePicker = countryCodePicker;
        this.permissionButton = permissionButton;
        this.noContactsText = noContactsText;
        this.clearButton = clearButton;
        this.recyclerView = recyclerView;
        this.searchCard = searchCard;
        this.searchIcon = searchIcon;
        this.selectedItemIcon = selectedItemIcon;
        this.searchBox = searchBox;
        this.toolbar = toolbar;
    }

    public abstract void setViewModel(@Nullable ImtuFragment viewModel);
}
