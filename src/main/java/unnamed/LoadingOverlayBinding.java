/*
 * Abstract data-binding class for a chat message item layout with an avatar, message text, a GIF
 * loading view, and nested header and read-status bindings. Subclasses implement the setters for
 * its two bindable variables, a presenter and a GIF chat message item.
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

public abstract class LoadingOverlayBinding extends ViewDataBinding {
  @NonNull
  public final MessageItemBinding headerLayout;
  @NonNull
  public final TextView messageText;
  @NonNull
  public final ImageView avatarView;
  @NonNull
  public final Guideline guideline;
  @NonNull
  public final GifImageView loadingGif;
  @NonNull
  public final ChatReadUptoBinding emptyState;
  @Bindable
  public ChatMessagePresenter config;

  @Bindable
  public GifChatMessageItem state;

  /**
   * Parameters come in a different order than the fields, with messageText last, so take care when
   * reordering arguments.
   */
  public LoadingOverlayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MessageItemBinding headerLayout, Barrier barrier, ImageView avatarView, Guideline guideline,
      GifImageView loadingGif, ChatReadUptoBinding emptyState, TextView messageText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.messageText = messageText;
    this.avatarView = avatarView;
    this.guideline = guideline;
    this.loadingGif = loadingGif;
    this.emptyState = emptyState;
  }

  public abstract void setConfig(@Nullable ChatMessagePresenter config);

  public abstract void setState(@Nullable GifChatMessageItem state);
}
