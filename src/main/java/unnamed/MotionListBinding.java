/*
 * Holds the views of a contacts screen whose root is a MotionLayout, along with its single
 * bindable view model. The screen has two lists: contacts and userContacts. Around them sit a
 * filter background, a loading indicator, a title container and a subtitle row with its logo, logo
 * text and footer text. A concrete subclass implements setModel, stores the value in the model
 * field and updates these views from it.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class MotionListBinding extends ViewDataBinding {
  /**
   * The MotionLayout that drives the screen's transitions; the other views are its descendants.
   */
  @NonNull
  public final MotionLayout app;

  @NonNull
  public final RecyclerView contacts;

  @NonNull
  public final View filtersBg;

  @NonNull
  public final ProgressBar loadingProgress;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final TextView subtitleFooter;

  @NonNull
  public final LinearLayout subtitleLayout;

  @NonNull
  public final ImageView subtitleLogo;

  @NonNull
  public final TextView subtitleLogoText;

  @NonNull
  public final FrameLayout title;

  @NonNull
  public final RecyclerView userContacts;

  /**
   * A nested binding object, not a View, so its contents are reached through its own fields.
   */
  @NonNull
  public final ProgressState state;

  /**
   * The view model set by setModel, which may be null until one is assigned; every layout
   * expression reads its data from here.
   */
  @Bindable
  public ContactsListViewModel model;

  public MotionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MotionLayout app, RecyclerView contacts, View filtersBg, ProgressBar loadingProgress,
      TextView subtitle, TextView subtitleFooter, LinearLayout subtitleLayout, ImageView subtitleLogo,
      TextView subtitleLogoText, FrameLayout title, RecyclerView userContacts,
      ProgressState state) {
    super(_bindingComponent, _root, _localFieldCount);
    this.app = app;
    this.contacts = contacts;
    this.filtersBg = filtersBg;
    this.loadingProgress = loadingProgress;
    this.subtitle = subtitle;
    this.subtitleFooter = subtitleFooter;
    this.subtitleLayout = subtitleLayout;
    this.subtitleLogo = subtitleLogo;
    this.subtitleLogoText = subtitleLogoText;
    this.title = title;
    this.userContacts = userContacts;
    this.state = state;
  }

  public abstract void setModel(@Nullable ContactsListViewModel model);
}
