/*
 * Holds the views of a prompt dialog layout and three bindable variables (a prompt item, the
 * dialog and a text) for Android data binding; a concrete subclass implements the setters that
 * assign those variables.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogPromptBinding extends ViewDataBinding {
  @NonNull
  public final View container;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final Button cancelButton;

  @Bindable
  public DialogItem mPrompt;

  @Bindable
  public Dialog mDialog;

  @Bindable
  public String mText;

  public DialogPromptBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View container, ImageView image, Button confirmButton, ImageButton closeButton,
      Button cancelButton, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.confirmButton = confirmButton;
    this.closeButton = closeButton;
    this.cancelButton = cancelButton;
  }

  public abstract void setPrompt(@Nullable DialogItem prompt);

  public abstract void setDialog(@Nullable Dialog dialog);

  public abstract void setText(@Nullable String text);
}
