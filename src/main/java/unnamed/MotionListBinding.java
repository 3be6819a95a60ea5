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

/**
 * Base class for this layout's data binding. It holds the view references and one bindable model;
 * the concrete subclass supplies setModel.
 */
public abstract class MotionListBinding extends ViewDataBinding {
  @NonNull
  public final MotionLayout motionLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View emptyView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView secondaryRecycler;

  /**
   * The included layout has its own binding, so its views are reached through this object rather
   * than directly.
   */
  @NonNull
  public final ProgressState includedLayout;

  @Bindable
  public ContactsListViewModel mModel;

  /**
   * Every view reference is final and set only here, so it stays fixed for the lifetime of the
   * binding.
   */
  public MotionListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MotionLayout motionLayout, RecyclerView recyclerView, View emptyView, ProgressBar progressBar,
      TextView titleText, TextView subtitleText, LinearLayout footerLayout, ImageView iconImage,
      TextView badgeText, FrameLayout container, RecyclerView secondaryRecycler,
      ProgressState includedLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.motionLayout = motionLayout;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
    this.progressBar = progressBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerLayout = footerLayout;
    this.iconImage = iconImage;
    this.badgeText = badgeText;
    this.container = container;
    this.secondaryRecycler = secondaryRecycler;
    this.includedLayout = includedLayout;
  }

  /**
   * Null is accepted and clears the bound model.
   */
  public abstract void setModel(@Nullable ContactsListViewModel model);
}
