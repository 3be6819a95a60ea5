/*
 * Binds a DialogViewModel to a dialog layout. subtitleView shows the model's title and searchInput
 * shows and edits its message. counterView acts as confirm and titleView as cancel. Changes flow
 * through dirtyFlags: setContactModel, property notifications arriving via onFieldChange, and
 * invalidateAll set bits. executeBindings later takes and clears those bits and updates only the
 * views they cover. Clicks arrive through PositionClickListener as positions 1 and 2.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.hbb20.R;

public class NameEditDialogBinding extends SearchBoxBinding implements PositionClickListener.Callback2 {
    /**
     * Maps layout ids to the slots 5, 6 and 7 that the private constructor reads from the bindings
     * array.
     */
    public static final @Nullable SparseIntArray idViewMap = new SparseIntArray();
    public final @Nullable View.OnClickListener cancelClickListener;
    public final @Nullable View.OnClickListener confirmClickListener;
    /**
     * Copies typed text into model.message and notifies 182 and 563. onFieldChange turns these
     * into bits 0x2 and 0x4, so both the input text and the confirm enabled state are rebound.
     * With no model set, the text is not stored anywhere.
     */
    public InverseBindingListener textInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String text = TextViewBindingAdapter.getTextString(searchInput);
            DialogViewModel model = contactModel;
            //noinspection ConstantConditions
            if (model != null) {
                model.message = text;
                model.notifyPropertyChanged(182);
                model.notifyPropertyChanged(563);
            }
        }
    };
    /**
     * Bits: 0x1 model replaced or whole-model change, 0x2 property 182, 0x4 property 563, 0x8 full
     * setup. The initial -1 lasts only until the constructor's invalidateAll replaces it with 0x8.
     */
    public long dirtyFlags = -1;
    static {
        idViewMap.put(R.id.title, 5);
        idViewMap.put(net.synovo.um.android.bossrevapp.R.id.card_bg, 6);
        idViewMap.put(net.synovo.um.android.bossrevapp.R.id.card_stripe, 7);
    }

    public NameEditDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 8 covers slots 0 to 7, matching the array reads in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, idViewMap));
    }

    // Views are mapped once and handed to the real constructor
    private NameEditDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // The 1 matches the single observed field, which is the model at local id 0.
        super(bindingComponent, root, 1,
                (TextView) bindings[4],
                (View) bindings[6],
                (View) bindings[7],
                (TextView) bindings[1],
                (EditText) bindings[2],
                (TextView) bindings[3],
                (TextView) bindings[5]
        );
        counterView.setTag(null);
        this.subtitleView.setTag(null);
        searchInput.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) bindings[0];
        constraintLayout.setTag(null);
        titleView.setTag(null);
        setRootTag(root);
        // Positions 1 and 2 select the confirm and cancel branches in onPositionClick.
        confirmClickListener = new PositionClickListener(this, 1);
        cancelClickListener = new PositionClickListener(this, 2);
        // Sets dirtyFlags to 0x8 so the first executeBindings installs listeners and sets every
        // value.
        invalidateAll();
    }

    @Override
    public void setContactModel(@Nullable DialogViewModel appModel) {
        // Registering at local id 0 routes the model's property changes to onFieldChange. Bit 0x1
        // then rebinds the title, the text and the enabled state. 622 is the same id that
        // setVariable accepts.
        updateRegistration(0, appModel);
        contactModel = appModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirty;
        synchronized (this) {
            // Flags are taken and cleared under the lock, so a change that arrives during binding
            // sets a fresh bit for the next pass instead of being lost.
            dirty = dirtyFlags;
            dirtyFlags = 0;
        }

        boolean enableButtons = false;
        String message = null;
        String title = null;
        DialogViewModel model = this.contactModel;
        if ((dirty & 0xfL) != 0) {

            // read appModel.title
            if ((dirty & 0x9L) != 0L && model != null) {
                title = model.title;
            }
            // read appModel.message
            if ((dirty & 0xdL) != 0L && model != null) {
                message = model.message;
                if (message != null && !message.trim().isEmpty()) {
                    enableButtons = true;
                }
            }
            // read appModel.message
            if ((dirty & 0xbL) != 0L && model != null) {
                message = model.message;
            }
        }
        // Listeners are installed only on the full pass that invalidateAll requests.
        if ((dirty & 0x8L) != 0L) {
            titleView.setOnClickListener(cancelClickListener);
            // Only the inverse listener is passed; the three watcher slots stay null.
            TextViewBindingAdapter.setTextWatcher(searchInput, null, null, null, textInverseListener);
            counterView.setOnClickListener(confirmClickListener);
        }
        if ((dirty & 0x9L) != 0) {
            TextViewBindingAdapter.setText(subtitleView, title);
        }
        if ((dirty & 0xbl) != 0) {
            TextViewBindingAdapter.setText(searchInput, message);
        }
        if ((dirty & 0xdL) != 0) {
            counterView.setEnabled(enableButtons);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        switch(position) {
            case 1:
                // Confirm hands the current message to the presenter and then dismisses the dialog
                // if there is one. With no model, nothing happens.
                DialogViewModel model = contactModel;
                //noinspection ConstantConditions
                if (model != null) {
                    model.presenter.onValue(model.message);
                    if(model.dialog != null) {
                        model.dialog.dismiss();
                    }
                }
                break;
            case 2:
                // Cancel only dismisses the dialog and passes no value.
                DialogViewModel model2 = contactModel;
                //noinspection ConstantConditions
                if (model2 != null && model2.dialog != null) {
                    model2.dialog.dismiss();
                }
                break;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8l;
        }
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                DialogViewModel viewModel = (DialogViewModel) object;
                if (fieldId == 0) {
                    synchronized (this) {
                        dirtyFlags |= 1;
                    }
                    return true;
                } else if (fieldId == 182) {
                    synchronized (this) {
                        dirtyFlags |= 2;
                    }
                } else {
                    if (fieldId != 563) {
                        return false;
                    }

                    synchronized (this) {
                        dirtyFlags |= 4;
                    }
                }
                return true;
            default:
                return false;
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Any variable id other than 622 is rejected with false.
        if (622 == variableId) {
            setContactModel((DialogViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
