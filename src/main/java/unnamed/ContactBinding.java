/*
 * Abstract data-binding class for a contact layout. It keeps the dividers, the name, phone and
 * email texts, a separator and an included toolbar binding, along with bindable contact, title,
 * subtitle and footer values.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

public abstract class ContactBinding extends ViewDataBinding {
  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView emailText;

  /**
   * This is a bindable variable of type BossShareFundsViewModel, and this class declares no setter
   * for it.
   */
  @Bindable
  public BossShareFundsViewModel contact;

  /**
   * This is the binding of an included layout, so the views inside it are reached through this
   * object.
   */
  @NonNull
  public final ToolbarBinding infoBlock;

  @Bindable
  public String title;

  @Bindable
  public String subtitle;

  @Bindable
  public String footer;

  /**
   * Receives every view of the layout but stores only seven of them in fields. The title, icon,
   * subtitle, extra, footer, attachment and error texts and both guidelines are accepted and then
   * dropped.
   */
  public ContactBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView iconView, TextView subtitleText, View topDivider, View bottomDivider, TextView extraText,
                           Guideline startGuide, TextView nameText, TextView phoneText, TextView footerText, View separator, TextView attachmentText, TextView emailText, Guideline endGuide, TextView errorText, ToolbarBinding infoBlock) {
    super(_bindingComponent, _root, _localFieldCount);
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.nameText = nameText;
    this.phoneText = phoneText;
    this.separator = separator;
    this.emailText = emailText;
    this.infoBlock = infoBlock;
  }
}
