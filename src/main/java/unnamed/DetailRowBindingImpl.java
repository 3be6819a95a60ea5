/*
 * Data binding for a contact detail row. It fills an avatar icon, a title, an initials subtitle
 * and a phone label from a ValueWrapper's DisplayDetails, and forwards row clicks to a listener.
 * Setters mark bits in a shared dirty mask under a lock and request a rebind; executeBindings
 * takes and clears that mask, then refreshes only the views whose bits are set. When the title is
 * the phone number itself, the title may be split over two lines, depending on measured text
 * widths.
 */
package unnamed;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class DetailRowBindingImpl extends DetailRowBinding implements PositionClickListener.Callback2 {

    /**
     * Bit 1 is the item, bit 2 the view model and bit 4 a full invalidation. Starting at -1 sets
     * every bit, so the first pass binds everything.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout container;
    @Nullable
    public final View.OnClickListener mCallback1;


    public DetailRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Maps five views from the layout: index 0 is the container, 1 the title, 2 the icon, 3
        // the subtitle and 4 the detail text.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, null, null));
    }

    private DetailRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[2], (TextView) bindings[3], (TextView) bindings[1], (TextView) bindings[4]);

        // Clears the tags that the view mapping relies on, so they do not stay on the views.
        this.icon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.container = (ConstraintLayout) bindings[0];
        this.container.setTag(null);

        setRootTag(root);
        // Click listener with source id 1; it calls back into onPositionClick.
        this.mCallback1 = new PositionClickListener(this, 1);

        // Schedules the first bind, with bit 4 set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean set = true;

        // Only ids 138 (item) and 467 (view model) are accepted. Any other id returns false, which
        // tells the caller the variable was not handled.
        if (138 == variableId) {
            setItem((CounterHolder.Listener) variable);

        } else if (467 == variableId) {
            setViewModel((ValueWrapper) variable);

        } else {
            set = false;
        }

        return set;
    }

    @Override
    public void setItem(@Nullable CounterHolder.Listener item) {
        this.item = item;

        synchronized (this) {
            // The lock matches the one in executeBindings, so a flag set during a bind is either
            // taken by that bind or kept for the next one.
            this.mDirtyFlags |= 1L;
        }

        notifyPropertyChanged(138);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable ValueWrapper viewModel) {
        this.viewModel = viewModel;

        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(467);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;

        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Reading and clearing the mask together means changes that arrive while views are
            // being updated start a fresh pass instead of being lost.
            this.mDirtyFlags = 0L;
        }

        String vmTitleText = null;
        ValueWrapper viewModel = this.viewModel;
        DisplayDetails vmTitle = viewModel != null ? viewModel.source : null;

        // The mask 6 covers the view-model bit 2 and the invalidation bit 4. Setting only the item
        // (bit 1) rebinds nothing, because the item is read only when a click happens.
        if ((dirtyFlags & 6L) != 0L) {
            if (viewModel != null) {
                // The subtitle shows "?" when there is no avatar URI, no initials and no phone
                // number. Otherwise it shows the initials, which may be empty.
                vmTitleText = viewModel.source.getAvatarUri() == null
                        && TextUtils.isEmpty(viewModel.source.getAvatarInitials())
                        && TextUtils.isEmpty(viewModel.source.getPhoneNumber())
                        ? "?" : viewModel.source.getAvatarInitials();
            }
        }

        if ((dirtyFlags & 6L) != 0) {
            BindingAdapters.bindAvatarCallDetails(this.icon, vmTitle);

            if (viewModel != null && viewModel.source != null) {
                final TextView titleText = this.titleText;
                final DisplayDetails titleResult = viewModel.source;

                final String result = titleResult.getTitle();
                String phone = titleResult.getMobileNumber();

                // Number-aware formatting applies only for a mobile number of at least two
                // characters. The title counts as the number when stripping everything except
                // digits and "+" matches it; for example, title "+12 345 678" becomes "+12345678",
                // which equals a phone of "+12345678".
                if (!TextUtils.isEmpty(phone) && phone.length() >= 2) {
                    if (TextUtils.isEmpty(result)) {
                        titleText.setText(phone);

                    } else if (result.replaceAll("[^0-9+]*", "").equals(phone)) {
                        // The title is the number itself: break it after the first group if it doesn't fit
                        final Paint paint = new Paint();
                        // The Paint copies the label's typeface and size, so measureText gives the
                        // width the number would take in this view.
                        paint.setTypeface(titleText.getTypeface());
                        paint.setTextSize(titleText.getTextSize());
                        final float phoneWidth = paint.measureText(phone, 0, phone.length());
                        // Before layout the measured width is 0, so an unmeasured view always goes
                        // to the splitting branch.
                        final float currentWidth = titleText.getMeasuredWidth();

                        if (currentWidth > phoneWidth) {
                            titleText.setText(phone);

                        } else {
                            // The title is split on single spaces. A title with no space gives one
                            // group, and the number is shown unsplit.
                            String[] detailsSplitResult = result.split(" ");

                            if (detailsSplitResult.length < 2) {
                                titleText.setText(phone);

                            } else {
                                String firstName = detailsSplitResult[0];

                                // An empty first group (the title starts with a space) or one at
                                // least as long as the number leaves nothing to wrap, so the plain
                                // number is shown.
                                if (TextUtils.isEmpty(firstName) || (firstName.length() >= phone.length())) {
                                    titleText.setText(phone);

                                } else {
                                    // Cuts the number at the first group's length. For example,
                                    // title "+12 345 678" and phone "+12345678" give the group
                                    // "+12" and the rest "345678", shown as "+12" and "345678" on
                                    // two lines if the rest fits the width.
                                    String withoutFirstName = phone.substring(firstName.length());
                                    float withoutFirstNameWidth = paint.measureText(withoutFirstName, 0, withoutFirstName.length());
                                    if (currentWidth > withoutFirstNameWidth) {
                                        titleText.setText(firstName + "\n" + withoutFirstName);

                                    } else {
                                        titleText.setText(phone);
                                    }
                                }
                            }
                        }
                    } else {
                        // A title that is not the number is shown as it is.
                        titleText.setText(result);
                    }
                } else {
                    // With no usable mobile number the title is shown directly, even when it is
                    // null.
                    titleText.setText(result);
                }
            }
            TextViewBindingAdapter.setText(this.subtitleText, vmTitleText);
            BindingAdapters.bindPhoneLabel(this.detailText, vmTitle);
        }

        // The click listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 4L) != 0) {
            this.container.setOnClickListener(this.mCallback1);
        }
    }


    @Override
    public final void onPositionClick(final int sourceViewId, final View view) {
        final CounterHolder.Listener item = this.item;
        final ValueWrapper viewModel = this.viewModel;

        if ((item != null)) {
            // Clicks pass the current view model to the item listener and do nothing while no item
            // is set.
            item.onChanged(viewModel);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask with bit 4 alone. That bit passes both the mask 6 and the mask 4
            // checks, so every view is rebound.
            this.mDirtyFlags = 4L;
        }

        super.requestRebind();
    }

}
