/*
 * Abstract data binding for a chat message row that shows a GIF. It holds included header and
 * footer bindings, avatar and icon images, a title and a layout guideline. A bindable
 * ChatMessageViewModel2 is applied by subclasses through setViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

public abstract class GifItemBinding extends ViewDataBinding {
  @NonNull
  public final MessageItemBinding includedHeader;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final GifImageView gifView;

  @NonNull
  public final ChatReadUptoBinding includedFooter;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView iconView;

  @Bindable
  public ChatMessageViewModel2 mViewModel;

  /**
   * Stores the views and included bindings that a concrete subclass locates; the local field count
   * is passed on to ViewDataBinding.
   */
  public GifItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MessageItemBinding includedHeader, Barrier autoBarrier, ImageView avatarView,
      Guideline guideline, GifImageView gifView, ChatReadUptoBinding includedFooter,
      TextView titleView, ImageView iconView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedHeader = includedHeader;
    this.avatarView = avatarView;
    this.guideline = guideline;
    this.gifView = gifView;
    this.includedFooter = includedFooter;
    this.titleView = titleView;
    this.iconView = iconView;
  }

  public abstract void setViewModel(@Nullable ChatMessageViewModel2 viewModel);
}
