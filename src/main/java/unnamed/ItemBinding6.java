/*
 * Abstract data binding base for a chat item layout. It holds the views that the generated code
 * exposes and a bindable ChatMessageViewModel2 item, which subclasses set through setItem.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.obnezo.poppers.sdk.ui.PoppersView;

public abstract class ItemBinding6 extends ViewDataBinding {
  @NonNull
  public final ImageView imageLeft;

  @NonNull
  public final ImageView imageRight;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final PoppersView poppersView;

  /**
   * A nested ChatReadUptoBinding rather than a plain view, so its own views are reached through
   * it.
   */
  @NonNull
  public final ChatReadUptoBinding tapTarget;

  @NonNull
  public final Button button;

  @Bindable
  public ChatMessageViewModel2 item;

  /**
   * The barrier and guideline arguments are accepted but not kept, so only six views can be
   * reached from this binding.
   */
  public ItemBinding6(Object obj, View view, int i, Barrier barrier, ImageView imageView, ImageView imageView2, FrameLayout frameLayout, PoppersView poppersView, ChatReadUptoBinding chatReadUptoBinding, Button button, Guideline guideline) {
    super(obj, view, i);
    this.imageLeft = imageView;
    this.imageRight = imageView2;
    this.frameContainer = frameLayout;
    this.poppersView = poppersView;
    this.tapTarget = chatReadUptoBinding;
    this.button = button;
  }

  /**
   * Implementations store the item and schedule a rebind, so the layout reflects the new message.
   */
  public abstract void setItem(@Nullable ChatMessageViewModel2 chatMessageViewModel2);
}
