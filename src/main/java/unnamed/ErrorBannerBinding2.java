/*
 * Binds a permission-denied banner layout to a view model item, showing its title, message and
 * icon and routing two clicks back to it. The constructor locates the views, clears their lookup
 * tags, creates two click listeners and calls invalidateAll to schedule the first bind. Dirty bit
 * 0x1 marks a changed view model and 0x2 a full invalidation. executeBindings reads and clears
 * these bits under the lock, then writes the view model's values into the views. Clicks arrive at
 * onPositionClick with the source id each listener was built with.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import net.synovo.um.android.bossrevapp.R;

public class ErrorBannerBinding2 extends LayoutCallPermissionDeniedBinding implements PositionClickListener.Callback2 {
  @Nullable
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  @Nullable
  public final View.OnClickListener mCallback5;

  @Nullable
  public final View.OnClickListener mCallback4;

  static {
    // Views without binding expressions get fixed slots 6 to 9 in the array that mapBindings
    // fills.
    sViewsWithIds.put(R.id.separator_horizontal, 6);
    sViewsWithIds.put(R.id.separator_vertical, 7);
    sViewsWithIds.put(R.id.error_default_start_guideline, 8);
    sViewsWithIds.put(R.id.error_default_end_guideline, 9);
  }

  public ErrorBannerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills a 10-slot array: the root and tagged views take slots 0 to 5, and the ids
    // above take 6 to 9.
    this(bindingComponent, root,
        ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
  }

  private ErrorBannerBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
      Object[] bindings) {
    // The local field count of 1 covers the single observed view model registered at slot 0, and
    // the cast order must match the superclass constructor's parameter order.
    super(bindingComponent, root, 1
        , (TextView) bindings[5]
        , (Guideline) bindings[9]
        , (ImageView) bindings[1]
        , (TextView) bindings[3]
        , (Guideline) bindings[8]
        , (TextView) bindings[2]
        , (View) bindings[6]
        , (View) bindings[7]
        , (TextView) bindings[4]
        );
    // Clearing the tags after mapping hands back the view tags, which were needed only to find the
    // views.
    this.actionText.setTag(null);
    this.detailText.setTag(null);
    this.iconImage.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    this.subtitleText.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    // listeners
    mCallback5 = new PositionClickListener(this, 2);
    mCallback4 = new PositionClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // The assignment replaces any pending bits with 0x2, which also falls inside the 0x3 mask,
        // so both the listener and value blocks run.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 622 is accepted; any other id leaves the binding unchanged and returns
    // false.
    if (622 == variableId) {
        setViewModel((CallViewModel2.PermissionDeniedDialogItem) variable);
    }
    else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable CallViewModel2.PermissionDeniedDialogItem viewModel) {
    // Registering at slot 0 is what routes this object's change callbacks to onFieldChange with
    // localFieldId 0.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(622);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeViewModel((CallViewModel2.PermissionDeniedDialogItem) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(CallViewModel2.PermissionDeniedDialogItem viewModel, int fieldId) {
    // Only fieldId 0 sets bit 0x1 and asks for a rebind; any other field id returns false.
    if (fieldId == 0) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            return true;
        }
    }
    return false;
  }

  @Override
  public void executeBindings() {
    // Copying and clearing inside the lock keeps a flag set concurrently by setViewModel for the
    // next pass instead of losing it.
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    java.lang.String viewModelTitle = null;
    java.lang.String viewModelMessage = null;
    ErrorDialog.ErrorViewModel viewModel = this.viewModel;
    int viewModelIconRes = 0;

    if ((dirtyFlags & 0x3L) != 0) {

                // With a null view model, both texts are set to null and the icon resource stays
                // 0.
                if (viewModel != null) {
                    // read viewModel.title
                    viewModelTitle = viewModel.title;
                    // read viewModel.message
                    viewModelMessage = viewModel.message;
                    // read viewModel.iconRes
                    viewModelIconRes = viewModel.iconRes;
                }
    }
    // Listeners are attached only after invalidateAll, not on every view model change.
    if ((dirtyFlags & 0x2L) != 0) {

            this.titleText.setOnClickListener(mCallback5);
            this.actionText.setOnClickListener(mCallback4);
    }
    if ((dirtyFlags & 0x3L) != 0) {

            // After setViewModel alone, dirtyFlags is 0x1, so the listener block is skipped and
            // only this block runs.
            this.iconImage.setImageResource(viewModelIconRes);
            TextViewBindingAdapter.setText(this.subtitleText, viewModelMessage);
            TextViewBindingAdapter.setText(this.detailText, viewModelTitle);
    }
  }

  @Override
  public final void onPositionClick(int sourceId, View view) {
    ErrorDialog.ErrorViewModel viewModel = this.viewModel;
    // viewModel != null
    boolean viewModelJavaLangObjectNull = false;

    // Source 2, the title click, dismisses and source 1, the action click, opens the app's
    // settings; both do nothing while the view model is null.
    switch(sourceId) {
        case 2: {
            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModel.onDismiss();
            }
            break;
        }
        case 1: {

            // viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                AppUtils2.openAppSettings(view.getContext());
            }
            break;
        }
    }
  }
  // dirty flag
  public long mDirtyFlags = 0xffffffffffffffffL;
}
