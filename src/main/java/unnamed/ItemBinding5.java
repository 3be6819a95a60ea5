/*
 * Declares the data binding class for a card row holding a card, an image and two text views.
 * Concrete subclasses receive those views from the inflated layout and implement the setters. The
 * setters store the bound CardItem and the Context used by the layout's expressions.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ItemBinding5 extends ViewDataBinding
{
@NonNull
public final CardView cardView;
@NonNull
public final ImageView imageView;
@NonNull
public final TextView titleView;
@NonNull
public final TextView subtitleView;

@Bindable
public CardItem viewModel;

public ItemBinding5( Object _bindingComponent,
                     View _root,
                     int _localFieldCount,
                     CardView cardView,
                     ImageView imageView,
                     TextView titleView,
                     TextView subtitleView)
   {
   super( _bindingComponent, _root, _localFieldCount );
   this.cardView = cardView;
   this.imageView = imageView;
   this.titleView = titleView;
   this.subtitleView = subtitleView;
   }

public abstract void setViewModel( @Nullable CardItem viewModel );

public abstract void setContext( @Nullable final Context context );
}
