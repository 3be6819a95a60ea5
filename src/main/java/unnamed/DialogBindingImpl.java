/*
 * Binds a dialog layout's title text, list and action button to a ContactDetailDialogViewModel
 * through Android data binding. Setting or changing the item sets a dirty bit and requests a
 * rebind. executeBindings then reads and clears the bits under the object's lock and pushes values
 * to the views. The button's listener is a PositionClickListener created with this binding as its
 * callback, and onPositionClick dismisses the item's dialog.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import net.synovo.um.android.bossrevapp.R;

public class DialogBindingImpl extends BaseDialogBinding implements PositionClickListener.Callback2 {
    /**
     * Bit 1 marks an item change and bit 2 marks the full initial pass. Starting at -1 sets every
     * bit until the constructor's invalidateAll resets the flags to 2.
     */
    public long dirtyFlags = -1;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView titleView;
    @Nullable
    public final View.OnClickListener clickListener;
    @NonNull
    public final RecyclerView recyclerView;
    @Nullable
    private SpacingItemDecoration addedDecoration;

    public DialogBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
        super(component, view, 1);
        // mapBindings returns the layout's 4 tagged views by index. The root layout is index 0,
        // followed by the title, the list and the button, whose tags are then cleared.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 4, null, null);
        ((LinearLayout) bindings[0]).setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.recyclerView = (RecyclerView) bindings[2];
        this.recyclerView.setTag(null);
        this.actionButton = (Button) bindings[3];
        this.actionButton.setTag(null);
        this.setRootTag(view);
        // The listener is built once and reused on every full pass.
        this.clickListener = new PositionClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    public void setItem(@Nullable ContactDetailDialogViewModel item) {
        // Registers the item in observer slot 0, so its later changes arrive at onFieldChange with
        // localFieldId 0.
        this.updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // 622 is the same variable id that setVariable accepts.
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are read and cleared together under the lock, so bits set by another
            // thread while binding runs stay for the next pass.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        ContactDetailDialogViewModel item = this.item;
        // Mask 3 covers both bits, so these views update on an item change and also on the pass
        // from invalidateAll, where flags is 2 and 3 & 2 = 2.
        long itemFlags = 3L & flags;
        ContactDetailAdapter adapterAdapter = null;
        SpacingItemDecoration dividerViewModelRightTextDecoration = null;
        String headerTextHeaderText = null;
        int titleVisibility;
        if (itemFlags != 0L) {
            if (item != null) {
                adapterAdapter = item.items;
                // A fresh decoration is built on every pass, with a 1 dp divider height converted
                // to pixels for the item's context.
                dividerViewModelRightTextDecoration = new SpacingItemDecoration(ContextCompat.getColor(item.getContext(), R.color.app_medium_light), AppUtils2.dpToPx(item.getContext(), 1.0F));
                headerTextHeaderText = item.headerText;
            }

            boolean headerTextEmpty = TextUtils.isEmpty(headerTextHeaderText);
            if (itemFlags != 0L) {
                if (headerTextEmpty) {
                    flags |= 8L;
                } else {
                    flags |= 4L;
                }
            }

            boolean gone = headerTextEmpty;
            // For example, a null item or empty header text gives GONE, and any non-empty text
            // gives VISIBLE.
            titleVisibility = gone ? View.GONE : View.VISIBLE;
        } else {
            titleVisibility = 0;
        }

        if ((3L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.titleView, headerTextHeaderText);
            this.titleView.setVisibility(titleVisibility);
            this.recyclerView.setAdapter(adapterAdapter);
            // The previous decoration is removed before the new one is added, otherwise each
            // rebind would stack another divider. A null item leaves the list with no decoration
            // and no adapter.
            if (this.addedDecoration != null) {
                this.recyclerView.removeItemDecoration(this.addedDecoration);
            }
            this.addedDecoration = dividerViewModelRightTextDecoration;
            if (dividerViewModelRightTextDecoration != null) {
                this.recyclerView.addItemDecoration(dividerViewModelRightTextDecoration);
            }
        }

        // Only invalidateAll sets bit 2, so the click listener is attached on the full pass and
        // not on ordinary item changes.
        if ((flags & 2L) != 0L) {
            this.actionButton.setOnClickListener(this.clickListener);
        }

    }

    @Override
    public final void onPositionClick(int position, View view) {
        // Both the item and its dialog may be null, and in that case a click does nothing.
        ContactDetailDialogViewModel item = this.item;
        boolean present;
        if (item != null) {
            present = true;
        } else {
            present = false;
        }

        if (present) {
            Dialog dialog = item.dialog;
            if (dialog != null) {
                present = true;
            } else {
                present = false;
            }

            if (present) {
                dialog.dismiss();
            }
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set means executeBindings has work left.
            return this.dirtyFlags != 0L;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }

        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int bindingId) {
        boolean changed = false;
        // Only slot 0, the item, is observed. Within it, only bindingId 0 marks bit 1, and any
        // other id returns false without scheduling a rebind.
        if (localFieldId != 0) {
            return false;
        } else {
            ContactDetailDialogViewModel item = (ContactDetailDialogViewModel) object;
            if (bindingId == 0) {
                synchronized (this) {
                    this.dirtyFlags |= 1L;
                }

                changed = true;
            }

            return changed;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled;
        // Any other id is reported as unhandled, leaving the value unset.
        if (622 == variableId) {
            this.setItem((ContactDetailDialogViewModel) value);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }
}
