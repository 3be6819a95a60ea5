/*
 * Binds a FundsHomeViewModel, and the CallingPlanPresenter it exposes as paymentService, to a
 * title, message, progress bar, description and action text. Each change source owns a bit in
 * mDirtyFlags: setViewModel and the model's field changes set bits 1 and 6–8, presenter field
 * changes set bits 0 and 2–5, and invalidateAll sets bit 9. executeBindings takes and clears those
 * bits under the lock, derives texts and visibilities, and writes only to views whose input mask
 * overlaps the taken bits. The model and presenter are observed as fields 1 and 0, so their
 * changes come back through onFieldChange, and clicks on the action text reach onPositionClick.
 */
package unnamed;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.home.funds.home.FundsHomeViewModel;

public class FundsHomeBinding2 extends FundsHomeBindingBase2 implements PositionClickListener.Callback2 {

    /**
     * Created once in the constructor with id 1 and attached to the action text on a full refresh;
     * each click comes back as onPositionClick(1, view).
     */
    @Nullable
    public final View.OnClickListener clickListener;
    /**
     * Bits 0–9 mark changed inputs (see onFieldChange, setViewModel, invalidateAll);
     * executeBindings adds higher bits only to its local copy, to record which way each condition
     * went. Always read and written under synchronized(this).
     */
    public long mDirtyFlags;

    public FundsHomeBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Finds the six tagged views of the layout; index 0 is the ConstraintLayout, and indexes
        // 1–5 are handed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, null));
    }

    private FundsHomeBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // 2 is the number of observed fields: the presenter in slot 0 and the view model in slot
        // 1.
        super(bindingComponent, root, 2,
                (TextView) bindings[1], (TextView) bindings[2], (ProgressBar) bindings[5], (TextView) bindings[4], (TextView) bindings[3]);
        // -1 marks every bit, but invalidateAll below replaces it with 512, so the first pass runs
        // with only bit 9 set, which every view mask includes.
        this.mDirtyFlags = -1L;
        // Clears the tags mapBindings matched on, leaving each bound view's tag null.
        this.titleText.setTag(null);
        this.messageText.setTag(null);
        this.progressBar.setTag(null);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.descriptionText.setTag(null);
        this.actionText.setTag(null);
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        this.clickListener = new PositionClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FundsHomeViewModel entity) {
        // Moves observation to the new model (or to none for null) as field 1, so its later
        // property changes set bits through onFieldChange case 1.
        updateRegistration(1, entity);
        this.viewModel = entity;
        synchronized (this) {
            // Bit 1 is in every view mask except the click listener's, so a new model refreshes
            // all texts and visibilities.
            this.mDirtyFlags |= 2L;
        }
        // Reports variable 622, the same id setVariable accepts, to listeners of this binding.
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes and clears the pending bits in one locked step; a change arriving while views are
        // being written sets new bits for a later pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        FundsHomeViewModel viewModel = this.viewModel;
        String message = null;
        CallingPlanPresenter callingPlanViewModel = null;
        boolean showProgress = true;

        boolean somethingIsLoading;
        int titleVisibility;
        boolean callingPlanContainerVisible;
        boolean messageMissing;
        String title;
        String description;
        String actionLabel;

        // Each mask lists the input bits a result depends on, e.g. 0x282 = bits 1, 7 and 9 (new
        // model, model field 313, full refresh) for the title's visibility.
        if ((0x3ffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0x2bfL) != 0L) {
                if (viewModel != null) {
                    // A null model counts as not loading.
                    somethingIsLoading = viewModel.loading;
                } else {
                    somethingIsLoading = false;
                }

                // Records the outcome as 0x80000 (loading) or 0x40000 (not loading); 0x40000 later
                // decides whether the presenter's own loading flag is read.
                if ((dirtyFlags & 0x2a3L) != 0L) {
                    if (somethingIsLoading) {
                        dirtyFlags |= 0x80000L;
                    } else {
                        dirtyFlags |= 0x40000L;
                    }
                }

                if ((dirtyFlags & 0x282L) != 0L) {
                    if (somethingIsLoading) {
                        dirtyFlags |= 0x200000L;
                    } else {
                        dirtyFlags |= 0x100000L;
                    }
                }

                // Example: bit 1 set and the model loading gives INVISIBLE, so the title keeps its
                // space; every other case gives VISIBLE.
                titleVisibility = (dirtyFlags & 0x282L) != 0L && somethingIsLoading ? View.INVISIBLE : View.VISIBLE;

                if ((dirtyFlags & 0x29fL) != 0L) {
                    // The plan area counts as visible only while the model is not loading; the
                    // 0x20000000 bit then triggers the hasPlans check below.
                    callingPlanContainerVisible = !somethingIsLoading;
                    if (callingPlanContainerVisible) {
                        dirtyFlags |= 0x20000000L;
                    } else {
                        dirtyFlags |= 0x10000000L;
                    }
                } else {
                    callingPlanContainerVisible = false;
                }
            } else {
                somethingIsLoading = false;
                titleVisibility = 0;
                callingPlanContainerVisible = false;
            }

            // The title is the model's balance display; it stays null without a model.
            title = (dirtyFlags & 0x242L) != 0L && viewModel != null ? viewModel.getBalanceDisplay() : null;

            if ((dirtyFlags & 0x217L) != 0L) {
                if (viewModel != null) {
                    // Re-registering slot 0 with whatever paymentService is now means a replaced
                    // or null presenter drops the old observation.
                    callingPlanViewModel = viewModel.paymentService;
                }
                updateRegistration(0, callingPlanViewModel);

                if ((dirtyFlags & 0x213L) != 0L && callingPlanViewModel != null) {
                    description = callingPlanViewModel.getActivePlanSummary();
                } else {
                    description = null;
                }
                if ((dirtyFlags & 0x207L) != 0L && callingPlanViewModel != null) {
                    actionLabel = callingPlanViewModel.getTitleText();
                } else {
                    actionLabel = null;
                }
            } else {
                description = null;
                actionLabel = null;
            }

            if ((dirtyFlags & 0x382L) != 0L) {
                if (viewModel != null) {
                    // The message text is the currency code; a null code also hides the message
                    // further down.
                    message = viewModel.getCurrencyCode();
                }
                messageMissing = message == null;

                if (messageMissing) {
                    // 0x10000 (code present) makes the next step read loading again, which matters
                    // when only bit 8 changed and somethingIsLoading was left at false.
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            } else {
                messageMissing = false;
            }
        } else {
            // No input bit is set, so no view is written below; these defaults only give the
            // locals a value.
            somethingIsLoading = false;
            titleVisibility = 0;
            callingPlanContainerVisible = false;
            messageMissing = false;
            title = null;
            description = null;
            actionLabel = null;
        }

        // Example: only bit 8 changed and the code is non-null; loading was not read above, so it
        // is read here before the message visibility is decided.
        if ((dirtyFlags & 0x10000L) != 0L) {
            if (viewModel != null) {
                somethingIsLoading = viewModel.loading;
            }

            if ((dirtyFlags & 0x2a3L) != 0L) {
                if (somethingIsLoading) {
                    dirtyFlags |= 0x80000L;
                } else {
                    dirtyFlags |= 0x40000L;
                }
            }

            if ((dirtyFlags & 0x282L) != 0L) {
                if (somethingIsLoading) {
                    dirtyFlags |= 0x200000L;
                } else {
                    dirtyFlags |= 0x100000L;
                }
            }
        }

        boolean planAvailable;
        // hasPlans is asked only when the plan area is visible; otherwise no plans are assumed.
        if ((dirtyFlags & 0x20000000L) != 0L) {
            if (viewModel != null) {
                callingPlanViewModel = viewModel.paymentService;
            }
            updateRegistration(0, callingPlanViewModel);
            if (callingPlanViewModel != null) {
                planAvailable = callingPlanViewModel.hasPlans();
            } else {
                planAvailable = false;
            }
        } else {
            planAvailable = false;
        }

        int messageVisibility;
        if ((dirtyFlags & 0x382L) != 0L) {
            // The message is GONE when the code is missing or the model is loading; a present code
            // with the model idle gives VISIBLE.
            boolean hideMessage = messageMissing || somethingIsLoading;
            if (hideMessage) {
                dirtyFlags |= 0x800000L;
            } else {
                dirtyFlags |= 0x400000L;
            }
            messageVisibility = hideMessage ? View.GONE : View.VISIBLE;
        } else {
            messageVisibility = 0;
        }

        if ((dirtyFlags & 0x29fL) != 0L) {
            // planAvailable ends true only if the model is not loading and the presenter reports
            // plans.
            if (!callingPlanContainerVisible) {
                planAvailable = false;
            }
            if ((dirtyFlags & 0x28fL) != 0L) {
                if (planAvailable) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x29bL) != 0L) {
                if (planAvailable) {
                    dirtyFlags |= 0x2000L;
                } else {
                    dirtyFlags |= 0x1000L;
                }
            }
        } else {
            planAvailable = false;
        }

        boolean showDescription;
        boolean planLoading;
        boolean showAction;
        // Presenter values are read again only for outcomes that need them: 0x2000 and 0x800 for
        // the description and action when plans exist, 0x40000 for the presenter's loading flag
        // when the model is idle.
        if ((dirtyFlags & 0x42800L) != 0L) {
            if (viewModel != null) {
                callingPlanViewModel = viewModel.paymentService;
            }
            updateRegistration(0, callingPlanViewModel);

            if ((dirtyFlags & 0x2000L) != 0L) {
                if (callingPlanViewModel != null) {
                    description = callingPlanViewModel.getActivePlanSummary();
                }
                // Visible unless the summary is an empty string; a null summary leaves it true.
                showDescription = !(description != null ? description.isEmpty() : false);
            } else {
                showDescription = false;
            }

            planLoading = (dirtyFlags & 0x40000L) != 0L && callingPlanViewModel != null ? callingPlanViewModel.loading : false;

            if ((dirtyFlags & 0x800L) != 0L) {
                if (callingPlanViewModel != null) {
                    actionLabel = callingPlanViewModel.getTitleText();
                }
                showAction = !(actionLabel != null ? actionLabel.isEmpty() : false);
            } else {
                showAction = false;
            }
        } else {
            showAction = false;
            planLoading = false;
            showDescription = false;
        }

        int actionVisibility;
        if ((dirtyFlags & 0x28fL) != 0L) {
            if (!planAvailable) {
                showAction = false;
            }
            if (showAction) {
                dirtyFlags |= 0x8000L;
            } else {
                dirtyFlags |= 0x4000L;
            }
            // INVISIBLE rather than GONE, so the action text keeps its layout space when hidden.
            actionVisibility = showAction ? View.VISIBLE : View.INVISIBLE;
        } else {
            actionVisibility = 0;
        }

        int descriptionVisibility;
        if ((dirtyFlags & 0x29bL) != 0L) {
            if (!planAvailable) {
                showDescription = false;
            }
            if (showDescription) {
                dirtyFlags |= 0x2000000L;
            } else {
                dirtyFlags |= 0x1000000L;
            }
            descriptionVisibility = showDescription ? View.VISIBLE : View.INVISIBLE;
        } else {
            descriptionVisibility = 0;
        }

        int progressVisibility;
        if ((dirtyFlags & 0x2a3L) != 0L) {
            // The bar shows while the model loads; otherwise it follows the presenter's loading
            // flag. E.g. model idle and presenter loading gives VISIBLE, both idle gives GONE.
            if (!somethingIsLoading) {
                showProgress = planLoading;
            }
            if (showProgress) {
                dirtyFlags |= 0x8000000L;
            } else {
                dirtyFlags |= 0x4000000L;
            }
            progressVisibility = showProgress ? View.VISIBLE : View.GONE;
        } else {
            progressVisibility = 0;
        }

        if ((dirtyFlags & 0x242L) != 0L) {
            // Each view is written only when its mask overlaps the taken bits, so views with
            // unchanged inputs keep their state.
            TextViewBindingAdapter.setText(this.titleText, title);
        }
        if ((dirtyFlags & 0x282L) != 0L) {
            this.titleText.setVisibility(titleVisibility);
        }
        if ((dirtyFlags & 0x302L) != 0L) {
            TextViewBindingAdapter.setText(this.messageText, message);
        }
        if ((dirtyFlags & 0x382L) != 0L) {
            this.messageText.setVisibility(messageVisibility);
        }
        if ((dirtyFlags & 0x2a3L) != 0L) {
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x213L) != 0L) {
            TextViewBindingAdapter.setText(this.descriptionText, description);
        }
        if ((dirtyFlags & 0x29bL) != 0L) {
            this.descriptionText.setVisibility(descriptionVisibility);
        }
        if ((dirtyFlags & 0x207L) != 0L) {
            TextViewBindingAdapter.setText(this.actionText, actionLabel);
        }
        // The listener is attached only on a full refresh (bit 9); the same final instance serves
        // every later click.
        if ((dirtyFlags & 0x200L) != 0L) {
            this.actionText.setOnClickListener(this.clickListener);
        }
        if ((dirtyFlags & 0x28fL) != 0L) {
            this.actionText.setVisibility(actionVisibility);
        }
    }

    @Override
    public final void onPositionClick(int position, View view) {
        // The position is ignored; with no model set, a click does nothing.
        FundsHomeViewModel vm = this.viewModel;
        boolean vmBoolean = vm != null;

        if (vmBoolean) {
            vm.paymentService.showCallingPlans();
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces rather than adds the pending bits: bit 9 alone is enough because every view
            // mask includes it.
            this.mDirtyFlags = 512L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true records the change and makes the data-binding framework schedule a
        // rebind; field ids not listed return false and set no bits.
        boolean flag = false;
        switch (localFieldId) {
            case 0: {
                // Slot 0 is the presenter: id 0 (the whole object) sets bit 0, and ids 624, 424,
                // 623 and 335 set bits 2 to 5.
                CallingPlanPresenter cpvm = (CallingPlanPresenter) object;
                switch (fieldId) {
                    case 0: {
                        synchronized (this) {
                            this.mDirtyFlags |= 1L;
                        }
                        return true;
                    }
                    case 624: {
                        synchronized (this) {
                            this.mDirtyFlags |= 4L;
                        }
                        return true;
                    }
                    case 424: {
                        synchronized (this) {
                            this.mDirtyFlags |= 8L;
                        }
                        return true;
                    }
                    case 623: {
                        synchronized (this) {
                            this.mDirtyFlags |= 16L;
                        }
                        return true;
                    }
                    case 335: {
                        synchronized (this) {
                            this.mDirtyFlags |= 32L;
                        }
                        return true;
                    }
                }
                return flag;
            }
            case 1: {
                // Slot 1 is the model: id 0 sets bit 1, and ids 68, 313 and 178 set bits 6 to 8.
                FundsHomeViewModel vm = (FundsHomeViewModel) object;

                switch (fieldId) {
                    case 0: {
                        synchronized (this) {
                            this.mDirtyFlags |= 2L;
                        }
                        return true;
                    }
                    case 68: {
                        synchronized (this) {
                            this.mDirtyFlags |= 64L;
                        }
                        return true;
                    }
                    case 313: {
                        synchronized (this) {
                            this.mDirtyFlags |= 128L;
                        }
                        return true;
                    }
                    case 178: {
                        synchronized (this) {
                            this.mDirtyFlags |= 256L;
                        }
                        return true;
                    }
                }
            }
        }
        return flag;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable 622 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (622 == variableId) {
            setViewModel((FundsHomeViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
