/*
 * Declares the data-binding contract for a dialog with a title TextView and a message TextView
 * plus click, long-click and touch listeners. Concrete subclasses implement the five setters. The
 * constructor takes the two TextViews, and they never change afterwards.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class TextDialogBinding extends ViewDataBinding {
   @Bindable
    public View.OnClickListener mClickListener;
   @Bindable
    public View.OnLongClickListener mLongClickListener;
   @Bindable
    public String mMessage;
   @Bindable
    public String mTitle;
   @Bindable
    public View.OnTouchListener mTouchListener;
   @NonNull
    public final TextView messageView;
   @NonNull
    public final TextView titleView;

   public TextDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView titleView, TextView messageView) {
      // localFieldCount tells the ViewDataBinding base how many observable local fields the
      // subclass will register.
      super(bindingComponent, root, localFieldCount);
      this.titleView = titleView;
      this.messageView = messageView;
   }

   public abstract void setClickListener(@Nullable View.OnClickListener listener);

   public abstract void setLongClickListener(@Nullable View.OnLongClickListener listener);

   public abstract void setMessage(@Nullable String message);

   public abstract void setTitle(@Nullable String title);

   public abstract void setTouchListener(@Nullable View.OnTouchListener listener);
}
