/*
 * Data-binding holder for a layout with a single title TextView and two bindable variables, a
 * ConversationInfoViewModel and a ChatAudioController. The concrete subclass implements their
 * abstract setters.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogTextBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @Bindable
  public ConversationInfoViewModel mStatusModel;

  @Bindable
  public ChatAudioController mDetailsModel;

  /**
   * Only titleText is kept. The two models start null until their setters are called.
   */
  public DialogTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
  }

  public abstract void setStatusModel(@Nullable ConversationInfoViewModel statusModel);

  public abstract void setDetailsModel(@Nullable ChatAudioController detailsModel);
}
