/*
 * Binds an ImtuCallbacks to a transaction-history card: an avatar include, name, number, amount
 * and date, with the search pattern highlighted in name and number, and a row click that hands the
 * entry to the listener. Setting the callbacks or invalidating sets bits in dirtyFlags.
 * executeBindings takes and clears those bits under the lock, recomputes all texts and
 * visibilities when the callbacks or full-refresh bit is set, then runs the avatar binding. The
 * include also shares pending state, invalidation and lifecycle owner with this binding.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.home.funds.imtu.ImtuCallbacks;
import com.obnezo.app.home.funds.imtu.ImtuFragment;
import com.obnezo.app.payment.imtu.api.response.IMTUTransactionHistory;

import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

public class TransactionHistoryBinding extends ImtuContactBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includedLayouts;

    @Nullable
    public static final SparseIntArray viewsWithIds;

    static {
        // The root layout (slot 1) contains the contact_avatar_container include, whose binding
        // goes to slot 6 of the 8-slot array.
        includedLayouts =
                new ViewDataBinding.IncludedLayouts(8);
        includedLayouts.setIncludes(
                1,
                new String[]{"contact_avatar_container"},
                new int[]{6},
                new int[]{R.layout.contact_avatar_container}
        );
        viewsWithIds = new SparseIntArray();
        // The barrier has an id but no binding and is mapped to slot 7.
        viewsWithIds.put(R.id.barrier_history, 7);
    }

    /**
     * Bits: 0x1 means the avatar include changed, 0x2 means callbacks were set, and 0x4 means a
     * full refresh; 0x8 to 0x40 are only set on the local copy in executeBindings. The value
     * starts at -1 until invalidateAll sets 0x4.
     */
    public long dirtyFlags = -1L;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * Attached to the root layout during full-refresh passes; reports source id 1.
     */
    @Nullable
    public final View.OnClickListener rootClickListener;

    public TransactionHistoryBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root
    ) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewsWithIds));
    }

    private TransactionHistoryBinding(
            @Nullable DataBindingComponent bindingComponent,
            @NonNull View root,
            Object[] bindings
    ) {
        super(
                bindingComponent,
                root,
                1,
                (ContactAvatarContainerBinding) bindings[6],
                (Barrier) bindings[7],
                (CardView) bindings[0],
                (TextView) bindings[4],
                (TextView) bindings[5],
                (TextView) bindings[3],
                (TextView) bindings[2]
        );
        // Registers the avatar include as a child binding of this one.
        setContainedBinding(this.avatarContainer);
        card.setTag(null);
        amountText.setTag(null);
        dateText.setTag(null);
        numberText.setTag(null);
        // Slot 1 is the layout that holds the include, and it receives the row click listener.
        rootLayout = (ConstraintLayout) bindings[1];
        rootLayout.setTag(null);
        nameText.setTag(null);
        setRootTag(root);
        // listeners
        rootClickListener = new PositionClickListener(this, 1);
        // Sets 0x4 and invalidates the include, so the first pass fills everything and attaches
        // the listener and the avatar background.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable ImtuCallbacks callbacks) {
        // The callbacks are not registered as an observable, so only another setViewModel or
        // invalidateAll refreshes the content.
        this.viewModel = callbacks;
        synchronized (this) {
            // Bit 0x2 falls in mask 0x6, so the next pass recomputes all content but leaves the
            // background and listener alone.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing happen together under the lock, so changes made during the pass
            // set new bits for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ImtuCallbacks callbacks = this.viewModel;
        // 0x6 means callbacks were set or a full refresh is due. Without either, nothing is
        // recomputed or applied here, but the include still executes at the end.
        long viewModelFlags = dirtyFlags & 0x6L;
        int detailsVisibility = 0;
        String number = null;
        DisplayDetails avatarDetails = null;
        String time;
        String cost;
        String formattedNumber;
        Pattern highlight;
        String name;
        int numberVisibility;
        if (viewModelFlags != 0L) {
            ErrorMessageHolder entry;
            boolean showNumber;
            boolean isDetailed;
            if (callbacks != null) {
                ErrorMessageHolder current = callbacks.data;
                // The time is set only for a TopUpEntry with a non-null entry; any exception while
                // reading or formatting leaves it null instead of failing the bind.
                if (current instanceof TopUpEntry) {
                    try {
                        IMTUTransactionHistory topUpEntry = ((TopUpEntry) current).entry;
                        if (topUpEntry != null) {
                            long createdAt = topUpEntry.getCreatedAt();
                            Context context = callbacks.context;
                            time = DateUtils.formatDateTime(context, createdAt, 131076);
                        } else {
                            time = null;
                        }
                    } catch (Exception e) {
                        time = null;
                    }
                } else {
                    time = null;
                }
                // From here on callbacks.data and its details must be non-null. Only the top-up
                // reads above are guarded.
                entry = callbacks.data;
                // The avatar takes the entry's display details, which later become the include's
                // item.
                avatarDetails = entry.displayDetails;
                boolean isTopUp = entry instanceof TopUpEntry;
                // showNumber starts true and is cleared by the check below.
                showNumber = true;
                if (isTopUp) {
                    try {
                        IMTUTransactionHistory topUpEntry = ((TopUpEntry) entry).entry;
                        if (topUpEntry != null) {
                            // The amount is the imtu_history_amount string filled with the price's
                            // display amount; a missing entry or any exception gives no amount.
                            cost = callbacks.context.getString(R.string.imtu_history_amount, topUpEntry.getPrice().getDisplayAmount());
                        } else {
                            cost = null;
                        }
                    } catch (Exception e) {
                        cost = null;
                    }
                } else {
                    cost = null;
                }
                // The number is hidden when the row is no past top-up or the contact has no name (the name
                // line then shows the number).
                if (!callbacks.hasCreatedAt() || callbacks.data.displayDetails.isNameless()) {
                    showNumber = false;
                }
                // The formatted number goes to the number line, while the raw getNumber value
                // becomes the avatar title.
                formattedNumber = PhoneFormatter.format(callbacks.data.getNumber(), null);
                highlight = callbacks.pattern;
                // An empty or null display name is replaced by the formatted number, so the name
                // line always shows something when a number exists.
                name = callbacks.data.displayDetails.getDisplayName();
                if (TextUtils.isEmpty(name)) {
                    name = PhoneFormatter.format(callbacks.data.getNumber(), null);
                }
                // isDetailed, meaning the entry has a creation time, decides whether amount and
                // date are visible.
                isDetailed = callbacks.hasCreatedAt();
            } else {
                // With null callbacks, all texts, the pattern and the avatar data are null, and
                // the number, amount and date lines are hidden.
                isDetailed = false;
                showNumber = false;
                cost = null;
                formattedNumber = null;
                highlight = null;
                name = null;
                time = null;
                entry = null;
                avatarDetails = null;
            }
            if (viewModelFlags != 0L) {
                dirtyFlags |= showNumber ? 0x10L : 0x8L;
            }
            if ((dirtyFlags & 0x6L) != 0L) {
                dirtyFlags |= isDetailed ? 0x40L : 0x20L;
            }
            if (entry != null) {
                number = entry.getNumber();
            }
            // detailsVisibility stays VISIBLE (0) unless isDetailed is false.
            numberVisibility = showNumber ? View.VISIBLE : View.GONE;
            if (!isDetailed) {
                detailsVisibility = View.GONE;
            }
        } else {
            numberVisibility = 0;
            cost = null;
            formattedNumber = null;
            highlight = null;
            name = null;
            time = null;
        }
        // Uses the same mask as viewModelFlags: every content view is written together, and null
        // values clear the view.
        if ((dirtyFlags & 0x6L) != 0L) {
            this.avatarContainer.setItem(avatarDetails);
            this.avatarContainer.setTitle(number);
            TextViewBindingAdapter.setText(this.amountText, cost);
            this.amountText.setVisibility(detailsVisibility);
            TextViewBindingAdapter.setText(this.dateText, time);
            this.dateText.setVisibility(detailsVisibility);
            this.numberText.setVisibility(numberVisibility);
            // The same search pattern is passed with both the number and the name for
            // highlighting.
            BindingAdapters.bindHighlightText(this.numberText, formattedNumber, highlight);
            BindingAdapters.bindHighlightText(this.nameText, name, highlight);
        }
        // Only a full refresh (0x4) sets the grey avatar border and attaches the row listener; a
        // new callbacks object keeps both.
        if ((dirtyFlags & 0x4L) != 0L) {
            this.avatarContainer.setBackground(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            this.rootLayout.setOnClickListener(this.rootClickListener);
        }
        // Runs after setItem and setTitle, so the include binds the values just given.
        executeBindingsOn(this.avatarContainer);
    }

    @Override
    public final void onPositionClick(int sourceId, View v) {
        // A click with no callbacks does nothing. Otherwise the current entry goes to the
        // listener, which must be an ImtuFragment for the cast to succeed.
        ImtuCallbacks vm = this.viewModel;
        boolean isViewModelNotNull = (vm != null);
        if (isViewModelNotNull) {
            ImtuCallbacks.ImtuListener listener = vm.listener;
            ErrorMessageHolder entry = vm.data;
            ((ImtuFragment) listener).onContactSelected(entry);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0L) {
                return true;
            }
        }
        // Also reports pending work when only the include has bindings left to run.
        return avatarContainer.hasPendingBindings();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than ORed, because 0x4 hits both masks used in executeBindings.
            dirtyFlags = 0x4L;
        }
        // Invalidating the include as well makes its next executeBindingsOn a full pass.
        this.avatarContainer.invalidateAll();
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(
            int localFieldId,
            Object observable,
            int fieldId
    ) {
        switch (localFieldId) {
            case 0:
                // Local field 0 is the avatar include; its whole-object change (field id 0) sets
                // bit 0x1 and returns true, and anything else is ignored.
                return onChangeIncludeAvatar((ContactAvatarContainerBinding) observable, fieldId);
        }
        return false;
    }

    private boolean onChangeIncludeAvatar(ContactAvatarContainerBinding includedBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same lifecycle owner as this binding.
        this.avatarContainer.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // Only variable id 622, the callbacks, is accepted; it is the same id setViewModel
            // announces through notifyPropertyChanged.
            case 622:
                setViewModel((ImtuCallbacks) variable);
                return true;
        }
        return false;
    }
}
