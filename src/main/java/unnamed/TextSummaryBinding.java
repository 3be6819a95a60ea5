/*
 * Abstract data binding for a layout with title, subtitle, detail and footer text views around a
 * RecyclerView, driven by a bindable BaseTopUpPresenter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class TextSummaryBinding extends ViewDataBinding {
   @NonNull
   public final TextView footerView;
   @NonNull
   public final RecyclerView listView;
   @Bindable
   public BaseTopUpPresenter viewModel;
   @NonNull
   public final TextView titleView;
   @NonNull
   public final TextView detailView;
   @NonNull
   public final TextView subtitleView;

   public TextSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, ImageView image, TextView subtitleView, TextView detailView, RecyclerView listView, TextView footerView) {
      // _localFieldCount passes through to ViewDataBinding, which sizes its observed-field
      // tracking with it.
      super(_bindingComponent, _root, _localFieldCount);
      this.titleView = titleView;
      this.subtitleView = subtitleView;
      this.detailView = detailView;
      this.listView = listView;
      this.footerView = footerView;
   }

   /**
    * Implementations store the presenter into the bindable viewModel field and refresh the bound
    * views; the annotation permits null.
    */
   public abstract void setViewModel(@Nullable BaseTopUpPresenter viewModel);
}
