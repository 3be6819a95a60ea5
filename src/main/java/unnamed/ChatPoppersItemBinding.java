/*
 * Abstract data-binding class for a chat item that shows a poppers view. It exposes its header and
 * footer sub-bindings and its views as final fields. The bound ChatMessageViewModel2 is kept in
 * mPopper and supplied through the abstract setPopper, which subclasses implement.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.poppers.sdk.ui.PoppersView;

public abstract class ChatPoppersItemBinding extends ViewDataBinding {

  @NonNull
  public final MessageItemBinding headerContent;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final PoppersView poppers;

  @NonNull
  public final ChatReadUptoBinding footerContent;

  @NonNull
  public final TextView messageText;

  @Bindable
  public ChatMessageViewModel2 mPopper;

  public ChatPoppersItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MessageItemBinding headerContent, Barrier barrier, ImageView icon, Guideline guideline,
      FrameLayout container, PoppersView poppers, ChatReadUptoBinding footerContent,
      TextView messageText) {
    // The Barrier argument is not stored; only the other views are kept as fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerContent = headerContent;
    this.icon = icon;
    this.guideline = guideline;
    this.container = container;
    this.poppers = poppers;
    this.footerContent = footerContent;
    this.messageText = messageText;
  }

  public abstract void setPopper(@Nullable ChatMessageViewModel2 popper);
}
