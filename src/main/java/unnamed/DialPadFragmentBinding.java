/*
 * Declares a data-binding class for a layout, holding final references to its views and four
 * bindable model slots. A generated subclass supplies the setters that store models and refresh
 * the views. Apart from the constructor storing the views, nothing here reads or writes them.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.calling.DialPadSuggestionEditText;

public abstract class DialPadFragmentBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout actionsLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final DialPadSuggestionEditText numberInput;

  @NonNull
  public final TextView clearText;

  @NonNull
  public final TextView backspaceText;

  @NonNull
  public final RecyclerView suggestionList;

  /**
   * The four bindable fields start null, and each has a matching abstract setter below.
   */
  @Bindable
  public DialpadCountrySearch viewModel;

  @Bindable
  public DialPadAdsViewModel keypadModel;

  @Bindable
  public DialPadViewModel contactModel;

  @Bindable
  public PhoneNumberFormattingWatcher suggestionModel;

  /**
   * The views arrive in the argument order the generated code passes, which differs from the field
   * order; actionBarrier is accepted but not stored in any field.
   */
  public DialPadFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView suggestionList, FrameLayout container, ImageView icon,
      LinearLayout actionsLayout, TextView titleText, TextView subtitleText,
      Barrier actionBarrier, TextView hintText, DialPadSuggestionEditText numberInput,
      TextView clearText, TextView backspaceText) {
    // The base class receives the binding component, the root view and the count of observed local
    // fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.suggestionList = suggestionList;
    this.container = container;
    this.icon = icon;
    this.actionsLayout = actionsLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.numberInput = numberInput;
    this.clearText = clearText;
    this.backspaceText = backspaceText;
  }

  /**
   * Each setter accepts null.
   */
  public abstract void setViewModel(@Nullable DialpadCountrySearch viewModel);

  public abstract void setKeypadModel(@Nullable DialPadAdsViewModel keypadModel);

  public abstract void setContactModel(@Nullable DialPadViewModel contactModel);

  public abstract void setSuggestionModel(@Nullable PhoneNumberFormattingWatcher suggestionModel);
}
