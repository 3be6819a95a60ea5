/*
 * Abstract data-binding class for a layout with two frame containers. It holds two bindable model
 * fields and the two container views passed in at construction; the concrete subclass supplies the
 * two setters.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.app.calling.CallActivityViewModel;

public abstract class CallActivityBinding2 extends ViewDataBinding {
   @Bindable
   public CallActivityViewModel viewModel;
   @Bindable
   public MobileTopUpViewModel stateModel;
   @NonNull
   public final FrameLayout primaryContainer;
   @NonNull
   public final FrameLayout secondaryContainer;

   /**
    * localFieldCount goes unchanged to ViewDataBinding, and the containers are stored as given in
    * final fields.
    */
   public CallActivityBinding2(Object bindingComponent, View root, int localFieldCount, FrameLayout primaryContainer, FrameLayout secondaryContainer) {
      super(bindingComponent, root, localFieldCount);
      this.primaryContainer = primaryContainer;
      this.secondaryContainer = secondaryContainer;
   }

   public abstract void setState(@Nullable MobileTopUpViewModel state);

   public abstract void setViewModel(@Nullable CallActivityViewModel viewModel);
}
