/*
 * Abstract data-binding holder for a layout with two images, a GIF view, an action button and an
 * included read-marker layout. It keeps references to those views and to two bindable view models,
 * and leaves both setters to a subclass. The barrier and guideline are accepted by the constructor
 * but not stored.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import pl.droidsonroids.gif.GifImageView;

public abstract class ButtonGifBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageOne;

  @NonNull
  public final ImageView imageTwo;

  @NonNull
  public final GifImageView gifImage;

  /**
   * Binding of the included layout, through which its own views are reached.
   */
  @NonNull
  public final ChatReadUptoBinding includedLayout;

  @NonNull
  public final Button actionButton;

  @Bindable
  public ChatMessagePresenter mFooterViewModel;

  @Bindable
  public GifChatMessageItem mBannerViewModel;

  /**
   * _localFieldCount goes to ViewDataBinding, which sizes its table of observed fields from it.
   */
  public ButtonGifBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageView imageOne, ImageView imageTwo, GifImageView gifImage,
      ChatReadUptoBinding includedLayout, Button actionButton, Guideline guideline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageOne = imageOne;
    this.imageTwo = imageTwo;
    this.gifImage = gifImage;
    this.includedLayout = includedLayout;
    this.actionButton = actionButton;
  }

  public abstract void setFooterViewModel(@Nullable ChatMessagePresenter footerViewModel);

  public abstract void setBannerViewModel(@Nullable GifChatMessageItem bannerViewModel);
}
