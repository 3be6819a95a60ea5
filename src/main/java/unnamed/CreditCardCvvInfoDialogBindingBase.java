/*
 * Abstract data-binding base for a credit card CVV info dialog layout that holds a bindable view
 * model, which concrete bindings set through setViewModel. The constructor takes the layout's
 * guidelines, images, texts and barrier but passes only obj, view and i2 to ViewDataBinding and
 * keeps no view references.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.home.funds.creditcard.CreditCardCVVInfoDialogViewModel;

public abstract class CreditCardCvvInfoDialogBindingBase extends ViewDataBinding {
    @Bindable
    public CreditCardCVVInfoDialogViewModel viewModel;

    public CreditCardCvvInfoDialogBindingBase(Object obj, View view, int i2, Guideline guideline, Guideline guideline2, ImageView imageView, TextView textView, TextView textView2, ImageView imageView2, TextView textView3, Guideline guideline3, Guideline guideline4, Barrier barrier, Guideline guideline5) {
        super(obj, view, i2);
    }

    public abstract void setViewModel(@Nullable CreditCardCVVInfoDialogViewModel creditCardCVVInfoDialogViewModel);
}
