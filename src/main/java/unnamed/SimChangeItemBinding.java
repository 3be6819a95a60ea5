/*
 * Data binding for a card showing an option's title and description, chosen by the item's
 * position, with card clicks routed to the parent view model. In dirtyFlags, bit 1 means the view
 * model was replaced or changed as a whole, bit 2 means property 586 changed, bit 4 means property
 * 195 changed, and bit 8 means a full invalidation. executeBindings recomputes the title for mask
 * 0xb and the description for mask 0xd, and it attaches the click listener only on bit 8.
 */
package unnamed;

import android.content.Intent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.home.sim_change.ContactUsActivity;
import com.obnezo.app.home.sim_change.SimChangeDetectedListItemViewModel;
import com.obnezo.app.home.sim_change.SimChangeDetectedViewModel;

import net.synovo.um.android.bossrevapp.R;

public class SimChangeItemBinding extends SimChangeDetectedListItemBinding implements PositionClickListener.Callback2 {
    @Nullable
    public static final SparseIntArray iconIds = new SparseIntArray();
    public long dirtyFlags = -1L;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final TextView descriptionView;
    @NonNull
    public final TextView titleView;
    @Nullable
    public final View.OnClickListener clickListener;

    static {
        iconIds.put(R.id.new_arrow, 3);
    }

    public SimChangeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // mapBindings fills four slots: 0 is the card, 1 the title, 2 the description and 3 the
        // arrow button.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, iconIds));
    }

    private SimChangeItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, Object[] bindings) {
        // The 1 is the count of observed fields, matching the single registration slot that
        // setViewModel uses.
        super(bindingComponent, view, 1, (ImageButton)bindings[3]);

        cardView = (CardView)bindings[0];
        cardView.setTag(null);
        titleView = (TextView)bindings[1];
        titleView.setTag(null);
        descriptionView = (TextView)bindings[2];
        descriptionView.setTag(null);

        setRootTag(view);

        clickListener = new PositionClickListener(this, 1);
        // Sets only bit 8, which the masks 0xb and 0xd also include, so the first executeBindings
        // attaches the listener and fills both texts.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable SimChangeDetectedListItemViewModel viewModel) {
        // Registers the new view model under local field 0, the only id that onFieldChange
        // accepts, so the view model's property changes mark this binding dirty.
        updateRegistration(0, viewModel);
        simChangeViewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 1L;
        }

        // 622 is the same variable id that setVariable accepts.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        SimChangeDetectedListItemViewModel viewModel = simChangeViewModel;
        String title = null;

        String description = null;
        if ((dirtyFlags & 0xfL) != 0L) {
            // When the view model is null, both texts end up null, which clears the views. The
            // title is set by an explicit else branch, while the description keeps its initial
            // null.
            if ((dirtyFlags & 0xbL) != 0L && viewModel != null) {
                switch (viewModel.itemPosition) {
                    case ITEM_POSITION_NEW:
                        title = viewModel.context.getString(R.string.sim_change_options_title1);
                        break;
                    case ITEM_POSITION_TRAVEL:
                        title = viewModel.context.getString(R.string.sim_change_options_title2);
                        break;
                    case ITEM_POSITION_SWITCH:
                        title = viewModel.context.getString(R.string.sim_change_options_title3);
                        break;
                    // Positions outside the three options show an empty string rather than null.
                    default:
                        title = "";
                        break;
                }
            } else {
                title = null;
            }

            if ((dirtyFlags & 0xdL) != 0L && viewModel != null) {
                switch (viewModel.itemPosition) {
                    case ITEM_POSITION_NEW:
                        description = viewModel.context.getString(R.string.sim_change_options_description1);
                        break;
                    case ITEM_POSITION_TRAVEL:
                        description = viewModel.context.getString(R.string.sim_change_options_description2);
                        break;
                    case ITEM_POSITION_SWITCH:
                        description = viewModel.context.getString(R.string.sim_change_options_description3);
                        break;
                    default:
                        description = "";
                        break;
                }
            }
        }

        // The listener is attached only after invalidation. It reads simChangeViewModel at click
        // time, so replacing the view model needs no re-attachment.
        if ((dirtyFlags & 8L) != 0L) {
            cardView.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            TextViewBindingAdapter.setText(titleView, title);
        }
        // Example: a change to property 195 sets bit 4 only. Since 4 & 0xb is 0, the title is left
        // alone, and since 4 & 0xd is 4, only the description is refreshed.
        if ((dirtyFlags & 0xdL) != 0L) {
            TextViewBindingAdapter.setText(descriptionView, description);
        }
    }

    @Override
    public final void onPositionClick(int position, View v) {
        SimChangeDetectedListItemViewModel viewModel = simChangeViewModel;
        boolean hasViewModel = viewModel != null;
        // A click before any view model is bound does nothing. The parent view model is
        // dereferenced without a check, so it must be set whenever a view model is.
        if (hasViewModel) {
            SimChangeDetectedViewModel parent = viewModel.parentViewModel;
            SimChangeDetectedListItemViewModel.ItemPosition itemPosition = viewModel.itemPosition;
            switch (itemPosition) {
                case ITEM_POSITION_NEW:
                    parent.activity.startActivity(new Intent(parent.activity,
                            ContactUsActivity.class));
                    parent.activity.finish();
                    break;
                case ITEM_POSITION_TRAVEL:
                    parent.clearMinutesPriority();
                    parent.activity.finish();
                    break;
                case ITEM_POSITION_SWITCH:
                    AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.sim_change_switch_accounts_alert_title);
                    builder.setMessage(R.string.sim_change_switch_accounts_alert_text);
                    builder.setPositiveButton(android.R.string.ok, new SimChangeOption2ClickListener(parent));
                    // The dialog is kept on the parent, replacing any earlier one stored there.
                    parent.dialog = builder.create();
                    parent.dialog.show();
                    break;
            }
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x8L;
        }

        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the registered view model, is observed. Property id 0 marks bit 1,
        // the same as a whole view model change, while 586 and 195 mark only the title bit or the
        // description bit. Any other property is reported as unhandled.
        if (localFieldId != 0) {
            return false;
        }
        SimChangeDetectedListItemViewModel viewModel = (SimChangeDetectedListItemViewModel) object;
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1L;
            }
        } else if (fieldId == 586) {
            synchronized (this) {
                dirtyFlags |= 2L;
            }
        } else if (fieldId == 195) {
            synchronized (this) {
                dirtyFlags |= 4L;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean added = false;
        if (622 == variableId) {
            setViewModel((SimChangeDetectedListItemViewModel)value);
            added = true;
        }
        return added;
    }
}
