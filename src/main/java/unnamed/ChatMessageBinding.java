/*
 * Data-binding base for a chat message row that shows a sender title, a media bubble, an avatar
 * and a read-up-to marker. It holds two bindable variables, a presenter and a message view model,
 * and final references to the row's views and its two included child bindings. The WithAvatar
 * subclass passes the mapped views to the constructor and implements the two setters, which store
 * the variable and schedule a rebind.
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

public abstract class ChatMessageBinding extends ViewDataBinding {
  @Bindable
  public ChatMessagePresenter mChat;

  @Bindable
  public ChatMessageViewModel2 mMessage;

  @NonNull
  public final MessageItemBinding avatarBinding;

  @NonNull
  public final ImageView avatarView;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final GifImageView gifView;

  @NonNull
  public final ImageView messageBubble;

  @NonNull
  public final ChatReadUptoBinding readUpto;

  @NonNull
  public final TextView title;

  /**
   * _localFieldCount is how many observable slots the subclass registers (WithAvatar passes 3);
   * each view argument is stored in its matching final field.
   */
  public ChatMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MessageItemBinding avatarBinding, Barrier barrierReadupTop, ImageView avatar,
      Guideline guideline, GifImageView imageView, ImageView messageBubble,
      ChatReadUptoBinding readUpto, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatarBinding = avatarBinding;
    this.avatarView = avatar;
    this.guideline = guideline;
    this.gifView = imageView;
    this.messageBubble = messageBubble;
    this.readUpto = readUpto;
    this.title = title;
  }

  public abstract void setChat(@Nullable ChatMessagePresenter chat);

  public abstract void setMessage(@Nullable ChatMessageViewModel2 message);
}
