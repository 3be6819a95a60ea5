/*
 * Declares the generated-binding base for a chat message layout with a GIF image view, a logo
 * image, a title, a guideline, and included header and footer bindings. The constructor passes the
 * binding component, root and local field count to ViewDataBinding and keeps six of the views it
 * receives. The barrier, icon image and trailing image arguments are accepted but not stored.
 * Subclasses implement the content-model and screen-model setters.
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

public abstract class GifLayoutBinding extends ViewDataBinding {
  @NonNull
  public final MessageItemBinding includedHeader;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final GifImageView loadingGif;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final ChatReadUptoBinding includedFooter;

  @NonNull
  public final TextView titleText;

  @Bindable
  public ChatMessagePresenter mContentModel;

  @Bindable
  public ChatMessageViewModel2 mScreenModel;

  public GifLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MessageItemBinding includedHeader, Barrier headerBarrier, ImageView iconImage,
      Guideline guideline, GifImageView loadingGif, ImageView logoImage,
      ChatReadUptoBinding includedFooter, TextView titleText, ImageView trailingImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedHeader = includedHeader;
    this.guideline = guideline;
    this.loadingGif = loadingGif;
    this.logoImage = logoImage;
    this.includedFooter = includedFooter;
    this.titleText = titleText;
  }

  public abstract void setContentModel(@Nullable ChatMessagePresenter contentModel);

  public abstract void setScreenModel(@Nullable ChatMessageViewModel2 screenModel);
}
