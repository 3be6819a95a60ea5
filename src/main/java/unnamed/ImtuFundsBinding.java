/*
 * Abstract androidx data binding for a funds suggestion row. It keeps a nested avatar header
 * binding and an amount TextView, and has one bindable ImtuSuggestionItem view model whose setter
 * is left to a concrete subclass.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.imtu.ImtuSuggestionItem;

public abstract class ImtuFundsBinding extends ViewDataBinding {

    @Bindable
    public ImtuSuggestionItem viewModel;

    @NonNull
    public final TextView amountText;
    @NonNull
    public final ContactAvatarContainerBinding header;

    /**
     * The header binding comes before the amount view in the arguments, in the reverse order of
     * the field declarations.
     */
    public ImtuFundsBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            ContactAvatarContainerBinding header, TextView amountText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.amountText = amountText;
    }

    public abstract void setViewModel(@Nullable ImtuSuggestionItem item);
}
