/*
 * Data binding for one row of a call priority list. The row shows a CallPriority's texts, icon and
 * check image, plus a switch whose checked and enabled states come from the priority. Setters
 * record which input changed in mDirtyFlags and request a rebind; executeBindings reads the
 * priority and touch listener and updates only the views tied to the set bits. The switch gets a
 * CheckedPositionListener built around this binding. This binding's onItemChecked uses the
 * settings view model to refuse unchecking when no other enabled priority of a different type
 * stays checked.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.ImageViewBindingAdapter;

import com.obnezo.app.home.settings.call.CallPriority;
import com.obnezo.app.home.settings.call.CallPriorityViewModel;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import net.synovo.um.android.bossrevapp.R;

public class CallPriorityItemBinding extends SettingsCallBinding implements CheckedPositionListener.ItemCheckListener {

    /**
     * Built once with this binding as its check listener and id 1, and set on the switch only
     * during a full bind.
     */
    @Nullable
    public final CompoundButton.OnCheckedChangeListener mCallback1;
    /**
     * Bit 1 means settings changed, 2 priority, 4 touch listener and 8 a full invalidation. Bits
     * 16 to 512 are added only to the local copy inside executeBindings.
     */
    public long mDirtyFlags;

    public CallPriorityItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven views are mapped from the layout: the root at index 0 and six children at indexes
        // 1 to 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }

    private CallPriorityItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // View 2 becomes labelText, 3 iconImage, 6 the switch, 5 arrowImage, 4 checkImage and 1
        // descriptionText.
        super(bindingComponent, root, 1, (TextView) bindings[2], (ImageView) bindings[3], (SwitchCompat) bindings[6], (ImageView) bindings[5], (ImageView) bindings[4], (TextView) bindings[1]);
        this.mDirtyFlags = -1;
        this.labelText.setTag(null);
        this.iconImage.setTag(null);
        this.prioritySwitch.setTag(null);
        this.arrowImage.setTag(null);
        this.checkImage.setTag(null);
        this.descriptionText.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        setRootTag(root);
        this.mCallback1 = new CheckedPositionListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setSettings(@Nullable CallPriorityViewModel settings) {
        // Registering under local id 0 delivers the settings' change notifications to
        // onFieldChange.
        updateRegistration(0, settings);
        super.settings = settings;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(96);
        super.requestRebind();
    }

    @Override
    public void setPriority(@Nullable CallPriority priority) {
        super.priority = priority;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(354);
        super.requestRebind();
    }

    @Override
    public void setTouchListener(@Nullable View.OnTouchListener touchListener) {
        super.touchListener = touchListener;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(598);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j = 0;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CallPriority priority = super.priority;
        int priorityDescription = 0;
        int priorityPosition = 0;
        int arrowImageVisibility = 0;
        int priorityTitle = 0;
        int priorityIconRes = 0;
        View.OnTouchListener onTouchListener = super.touchListener;
        boolean priorityChecked = false;
        boolean priorityEnabled = false;
        Drawable drawable = null;
        // Priority data is read only when the priority changed or everything was invalidated (mask
        // 10). A null priority leaves every value 0 or false and the type null, so the icon stays
        // invisible and position 0 selects the first check drawable.
        if ((dirtyFlags & 10) != 0) {
            if (priority != null) {
                priorityChecked = priority.isChecked();
                priorityTitle = priority.getTitle();
                priorityEnabled = priority.isEnabled();
                priorityDescription = priority.getDescription();
                priorityIconRes = priority.getIconRes();
                priorityPosition = priority.getPosition();
            }
            boolean priorityIsMinutes = (priority != null ? priority.getType() : null) == CallPriority.CallPriorityType.MINUTES;
            // Position 0 picks one check drawable directly. Any other position sets bit 64, so the
            // block below chooses between the other two drawables.
            boolean priorityNoActiveCall = priorityPosition == 0;
            if ((dirtyFlags & 10) != 0) {
                if (priorityIsMinutes) {
                    j = 512;
                } else {
                    j = 256;
                }
                dirtyFlags |= j;
            }
            if ((10 & dirtyFlags) != 0) {
                if (priorityNoActiveCall) {
                    j = 128;
                } else {
                    j = 64;
                }
                dirtyFlags |= j;
            }
            // Only the MINUTES type shows iconImage; INVISIBLE still keeps its space in the
            // layout.
            if (priorityIsMinutes) {
                arrowImageVisibility = View.VISIBLE;
            } else {
                arrowImageVisibility = View.INVISIBLE;
            }
            if (priorityNoActiveCall) {
                drawable = AppCompatResources.getDrawable(this.checkImage.getContext(), 2131232454);
            }
        }
        // Runs only for a non-zero position: position 1 loads one drawable and any other position
        // the remaining one, so position 2 loads 2131232455.
        if ((64 & dirtyFlags) != 0) {
            boolean isArrowUp = priorityPosition == 1;
            if ((dirtyFlags & 64) != 0) {
                if (isArrowUp) {
                    j = 32;
                } else {
                    j = 16;
                }
                dirtyFlags |= j;
            }
            drawable = AppCompatResources.getDrawable(this.checkImage.getContext(), isArrowUp ? 2131232456 : 2131232455);
        }
        if ((10 & dirtyFlags) != 0) {
            // Both texts are resource ids: labelText receives the description and descriptionText
            // receives the title.
            this.labelText.setText(priorityDescription);
            this.iconImage.setVisibility(arrowImageVisibility);
            CompoundButtonBindingAdapter.setChecked(this.prioritySwitch, priorityChecked);
            this.prioritySwitch.setEnabled(priorityEnabled);
            CallPriority.setImageViewSrcResource(this.arrowImage, priorityIconRes);
            ImageViewBindingAdapter.setImageDrawable(this.checkImage, drawable);
            this.descriptionText.setText(priorityTitle);
        }
        // The touch listener is reapplied when it changes or on a full bind (mask 12), and it may
        // be null.
        if ((12 & dirtyFlags) != 0) {
            this.iconImage.setOnTouchListener(onTouchListener);
        }
        // The switch listener is attached only on a full invalidation and stays set across later
        // rebinds.
        if ((dirtyFlags & 8) != 0) {
            this.prioritySwitch.setOnCheckedChangeListener(this.mCallback1);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeSettings((CallPriorityViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeSettings(CallPriorityViewModel Settings, int fieldId) {
        // Only an all-properties change (fieldId 0) on the settings marks bit 1; other fields are
        // ignored.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts variable ids 354, 598 and 96; any other id returns false and changes nothing.
        if (354 == variableId) {
            setPriority((CallPriority) variable);
        } else if (598 == variableId) {
            setTouchListener((View.OnTouchListener) variable);
        } else if (96 == variableId) {
            setSettings((CallPriorityViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Does nothing when no settings are bound, and checking always succeeds. An uncheck goes
     * through only if another enabled, checked priority of a different type exists. Otherwise the
     * priority is forced back to checked, settings observers are notified, and a five-second
     * notification is shown instead.
     */
    @Override
    public final void onItemChecked(int position, CompoundButton switchButton, boolean checked)
    {
        CallPriority priority = super.priority;
        CallPriorityViewModel settings = super.settings;
        if(settings != null) {
            if (!checked) {
                // Make sure at least one priority is checked
                boolean canUncheck = false;
                // Priorities sharing this one's type are skipped, so they never count as the
                // remaining checked option. If only this priority is checked, the loop finds
                // nothing and the uncheck is undone.
                for(CallPriority p : settings.priorities)
                {
                    if (!p.getType().equals(priority.getType()) && p.isEnabled() && p.isChecked())
                    {
                        canUncheck = true;
                        break;
                    }
                }
                if(canUncheck == false)
                {
                    priority.setChecked(true);
                    // Observers of settings are notified so they can pick up the restored checked
                    // state.
                    settings.notifyChange();
                    SlidingNotification.Builder builder = SlidingNotification.newBuilder(settings.activity);
                    builder.message = new SlidingNotification.SimpleMessage(settings.activity.getString(R.string.call_error_no_active_call_type));
                    builder.layoutRes = R.layout.message_default;
                    builder.durationMillis = 5000;
                    builder.tag = "CallPriorityViewModelUnCheckError";
                    builder.skipIfShowing = true;
                    builder.build();
                    return;
                }
                priority.setChecked(false);
            } else {
                priority.setChecked(true);
            }
        }
    }
}
