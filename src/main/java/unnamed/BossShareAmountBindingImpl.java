/*
 * Binds a view model for sharing an amount with a selected contact to a fixed layout, and sends
 * the layout's clicks and text edits back to it. Each observed change only sets a bit in
 * mDirtyFlags. executeBindings later takes and clears that mask, recomputes just the values whose
 * masks overlap it, writes them to the views, and then runs the two included child bindings. Edits
 * in searchInput flow back through amountChangedListener into setAmount. Clicks arrive at
 * onPositionClick with id 1 (back), 2 (toggle autoRefresh) or 3 (start a transfer). setViewModel
 * must be called before any of these reach a view model; until then every path skips its work.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.EspressoIdlingResource;
import com.obnezo.app.payment.bossshare.api.response.TransferProduct;
import com.obnezo.app.payment.bossshare.api.response.TransferProducts;
import com.obnezo.app.payment.common.response.topup.TopUp;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.common.currency.CurrencyAmount;
import com.obnezo.sdk.data.Contact;

import java.util.Currency;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Binds the share-amount screen to a BossShareFundsViewModel and receives its click callbacks
 * through PositionClickListener, keyed by the ids given in the constructor.
 */
public class BossShareAmountBindingImpl extends SearchResultsBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;

    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        // Declares the two included layouts. The toolbar include under the root view (slot 0)
        // fills binding slot 13, and the avatar container include under view 5 fills slot 14. The
        // 25 is the total number of slots, the same count the public constructor passes to
        // mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(
                25);
        sIncludes.setIncludes(0, new String[]{"toolbar_boss_no_shadow"},
                new int[]{13}, new int[]{R.layout.toolbar_boss_no_shadow});
        sIncludes.setIncludes(5, new String[]{"contact_avatar_container"},
                new int[]{14}, new int[]{R.layout.contact_avatar_container});
        // Lists the views that have ids but no bound expressions, in slots 15 to 24, so
        // mapBindings can still place them in the array handed to the superclass.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.boss_share_amount_balance_label, 15);
        sViewsWithIds.put(R.id.boss_share_amount_message, 16);
        sViewsWithIds.put(R.id.boss_share_amount_guideline, 17);
        sViewsWithIds.put(R.id.boss_share_amount_divider_1, 18);
        sViewsWithIds.put(R.id.boss_share_custom_amount_label, 19);
        sViewsWithIds.put(R.id.boss_share_amount_divider_2, 20);
        sViewsWithIds.put(R.id.boss_share_amount_divider_3, 21);
        sViewsWithIds.put(R.id.boss_share_amount_left_guideline, 22);
        sViewsWithIds.put(R.id.boss_share_amount_right_guideline, 23);
        sViewsWithIds.put(R.id.boss_share_disclaimer, 24);
    }

    // views
    @NonNull
    public final ProgressBar progressBar;

    /**
     * Shows the balance's currency text from slot 2; executeBindings sets it to GONE whenever that
     * text is null.
     */
    @NonNull
    public final TextView titleView;
    // listeners

    @Nullable
    public final View.OnClickListener toggleClickListener;
    @Nullable
    public final View.OnClickListener sendClickListener;
    @Nullable
    public final View.OnClickListener backClickListener;
    // Inverse Binding Event Handlers
    public InverseBindingListener amountChangedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Reverse half of the two-way amount binding: each text change in searchInput is read
            // back as a string and pushed into the view model. The edit is dropped while no view
            // model is set.
            String amount = TextViewBindingAdapter.getTextString(searchInput);
            final BossShareFundsViewModel variable = viewModel;
            if (variable != null) {
                variable.setAmount(amount);
            }
        }
    };
    /**
     * Bits 0x1 and 0x2 mark changes to the two included bindings, 0x4 marks the whole view model,
     * 0x8 to 0x2000 mark single view-model properties, and 0x4000 forces a full refresh. The
     * constructor's invalidateAll replaces this initial all-ones value with 0x4000 alone. Every
     * change in this class is made under synchronized(this).
     */
    public long mDirtyFlags = -1L;

    /**
     * Remembers the watcher attached during the last currency rebind so it can be removed before a
     * new one is added. Without this, each rebind would add another formatter to the same field.
     */
    private PhoneFormatWatcher amountFormatWatcher;

    public BossShareAmountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree and fills a 25-entry array, indexed by slot, using
        // the include and id tables above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }

    private BossShareAmountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed local fields, matching ids 0 (avatar include), 1
        // (toolbar include) and 2 (view model) in onFieldChange. Each cast picks a view by its
        // slot in the bindings array.
        super(bindingComponent, root, 3
                , (ContactAvatarContainerBinding) bindings[14]
                , (TextView) bindings[1]
                , (TextView) bindings[15]
                , (TextView) bindings[7]
                , (View) bindings[18]
                , (View) bindings[20]
                , (View) bindings[21]
                , (Guideline) bindings[17]
                , (Guideline) bindings[22]
                , (TextView) bindings[16]
                , (TextView) bindings[11]
                , (Guideline) bindings[23]
                , (ConstraintLayout) bindings[5]
                , (EditText) bindings[4]
                , (TextView) bindings[19]
                , (TextView) bindings[24]
                , (ConstraintLayout) bindings[8]
                , (ImageView) bindings[9]
                , (TextView) bindings[10]
                , (RecyclerView) bindings[3]
                , (TextView) bindings[6]
                , (ToolbarBinding) bindings[13]
        );
        // Registers the included binding as a child of this one, so its changes and rebinds are
        // tied to this binding.
        setContainedBinding(this.headerLayout);
        // Clears the layout tags that mapBindings used to find each bound view, now that the views
        // are held in fields.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.emptyText.setTag(null);
        this.contentLayout.setTag(null);
        this.searchInput.setTag(null);
        this.searchContainer.setTag(null);
        this.clearButton.setTag(null);
        this.countText.setTag(null);
        this.resultsList.setTag(null);
        ((LinearLayout) bindings[0]).setTag(null);
        // progressBar (slot 12) and titleView (slot 2) are held by this class rather than the
        // superclass, so they are assigned here.
        this.progressBar = (ProgressBar) bindings[12];
        this.progressBar.setTag(null);
        this.titleView = (TextView) bindings[2];
        this.titleView.setTag(null);
        this.footerText.setTag(null);
        setContainedBinding(this.emptyState);
        // Links the root view back to this binding so it can be retrieved from the view.
        setRootTag(root);
        // listeners
        toggleClickListener = new PositionClickListener(this, 2);
        // Each PositionClickListener passes its id to onPositionClick, so the ids 2, 3 and 1 must
        // match the switch cases there.
        sendClickListener = new PositionClickListener(this, 3);
        backClickListener = new PositionClickListener(this, 1);
        // Sets only 0x4000, so the first executeBindings runs the one-time setup block as well as
        // every value block.
        invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable BossShareFundsViewModel viewModel) {
        // Slot 2 now watches the new view model and stops watching the old one. The 0x4 bit is
        // part of every recompute mask in executeBindings, so a new view model refreshes every
        // displayed value. 622 is the same id that setVariable accepts.
        updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns true only when a change was recorded as a dirty bit; any other local field id is
        // ignored.
        switch (localFieldId) {
            case 0:
                return onChangeHeaderLayout((ContactAvatarContainerBinding) object, fieldId);
            case 1:
                return onChangeToolbarLayout((ToolbarBinding) object, fieldId);
            case 2:
                return onChangeViewModel((BossShareFundsViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeaderLayout(ContactAvatarContainerBinding HeaderLayout, int fieldId) {
        // Only fieldId 0, a change to the whole child object, is recorded. Changes to single
        // properties of the avatar binding do not mark this binding dirty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeToolbarLayout(ToolbarBinding ToolbarLayout, int fieldId) {
        // Same rule as the header: only fieldId 0 is recorded, as bit 0x2.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Each recognised property id gets its own bit, doubling from 0x8 up to 0x2000. For example,
     * id 347 sets 0x400, which the 0x4404 mask in executeBindings turns into a new clearButton
     * drawable. Unlisted ids return false and cause no rebind.
     */
    private boolean onChangeViewModel(BossShareFundsViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 540) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 66) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 178) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 599) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 282) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 180) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 506) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 347) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 516) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 515) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 335) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Copying and clearing the mask under the lock means a change that arrives during this
        // pass sets a fresh bit and is picked up by the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        BossShareFundsViewModel viewModel = this.viewModel;
        int emptyTextVisibility;
        boolean viewModelShowNavigation;
        String viewModelBalanceText;
        String viewModelShareMessageText;
        List<TransferProduct> viewModelTransferProductsGetTiers;
        Drawable clearButtonDrawable;
        String viewModelMobileNumber;
        FundingTierAdapter viewModelTierSelector;
        boolean viewModelAmountValid;
        int progressBarVisibility;
        String viewModelCurrency;
        String viewModelCurrencySymbol;
        DisplayDetails viewModelSelectedContact;
        String viewModelBalanceCurrency;
        int titleViewVisibility;
        int viewModelCurrencyDivisor;
        String viewModelSelectedContactDisplayName;
        BaseActivity viewModelActivity;
        String viewModelPaymentControllerHint;
        String viewModelAmountText;

        // 0x7ffc covers bits 0x4 through 0x4000. When only 0x1 or 0x2 are set, nothing here is
        // recomputed and only the child bindings at the end run. Example: id 515 sets 0x1000,
        // which matches only the 0x5004 mask, so only the send button's enabled state is
        // rewritten.
        if ((dirtyFlags & 0x7ffcL) != 0L) {
            // The input hint is the payment controller's default balance text, recomputed when bit
            // 0x80 (id 282) is set.
            if ((dirtyFlags & 0x4084L) != 0L && viewModel != null) {
                viewModelPaymentControllerHint = viewModel.paymentController.getDefaultBalanceDisplay();
            } else {
                viewModelPaymentControllerHint = null;
            }
            // An amount that parses to zero counts as zero; any other non-empty amount enables the
            // send button.
            viewModelAmountValid = (dirtyFlags & 0x5004L) != 0L && viewModel != null
                    && !TextUtils.isEmpty(viewModel.getDisplayedAmount())
                    && !isZeroAmount(viewModel.getDisplayedAmount());
            // Currency values feed the amount formatter. The divisor comes from the view model
            // while it is positive and is otherwise looked up from the currency code. The symbol
            // likewise falls back to a lookup when it is empty.
            if ((dirtyFlags & 0x4004L) != 0L) {
                if (viewModel != null) {
                    viewModelSelectedContact = viewModel.selectedContact;
                    viewModelActivity = viewModel.activity;
                    viewModelCurrencyDivisor = viewModel.currencyDivisor;
                    if (viewModelCurrencyDivisor <= 0) {
                        viewModelCurrencyDivisor = CurrencyUtils.getCurrencyDivisor(viewModel.currency);
                    }
                    if (!TextUtils.isEmpty(viewModel.currencySymbol)) {
                        viewModelCurrencySymbol = viewModel.currencySymbol;
                    } else {
                        Currency currency = CurrencyUtils.getCurrency(viewModel.currency);
                        // fall back to the dollar sign when the currency code is unknown
                        viewModelCurrencySymbol = currency == null ? "$" : currency.getSymbol();
                    }
                    viewModelCurrency = viewModel.currency;
                } else {
                    viewModelCurrency = null;
                    viewModelActivity = null;
                    viewModelCurrencyDivisor = 0;
                    viewModelCurrencySymbol = null;
                    viewModelSelectedContact = null;
                }
                // The footer shows no name when no contact is selected.
                if (viewModelSelectedContact != null) {
                    viewModelSelectedContactDisplayName = viewModelSelectedContact.getDisplayName();
                } else {
                    viewModelSelectedContactDisplayName = null;
                }
            } else {
                viewModelCurrency = null;
                viewModelActivity = null;
                viewModelCurrencyDivisor = 0;
                viewModelCurrencySymbol = null;
                viewModelSelectedContact = null;
                viewModelSelectedContactDisplayName = null;
            }
            // The tier list and its adapter are re-read when bit 0x40 (id 599) is set.
            if ((dirtyFlags & 0x4044L) != 0L) {
                TransferProducts viewModelTransferProducts;
                if (viewModel != null) {
                    viewModelTierSelector = viewModel.tierSelector;
                    viewModelTransferProducts = viewModel.transferProducts;
                } else {
                    viewModelTierSelector = null;
                    viewModelTransferProducts = null;
                }
                if (viewModelTransferProducts != null) {
                    viewModelTransferProductsGetTiers = viewModelTransferProducts.getTiers();
                } else {
                    viewModelTransferProductsGetTiers = null;
                }
            } else {
                viewModelTierSelector = null;
                viewModelTransferProductsGetTiers = null;
            }
            long balanceCurrencyFlags = dirtyFlags & 0x4024L;
            // The currency text is taken only when the balance's symbol is exactly "$". Any other
            // symbol, or a missing balance, gives null, and the 378 branch then hides titleView
            // with GONE.
            if (balanceCurrencyFlags != 0L) {
                CurrencyAmount viewModelBalance;
                if (viewModel != null && (viewModelBalance = viewModel.balance) != null
                        && "$".equals(viewModelBalance.getCurrencySymbol())) {
                    viewModelBalanceCurrency = viewModel.balance.getCurrency();
                } else {
                    viewModelBalanceCurrency = null;
                }
                boolean balanceCurrencyMissing;
                if (viewModelBalanceCurrency == null) {
                    balanceCurrencyMissing = true;
                } else {
                    balanceCurrencyMissing = false;
                }
                if (balanceCurrencyFlags != 0L) {
                    dirtyFlags |= balanceCurrencyMissing ? 0x10000L : 0x8000L;
                }
                if (balanceCurrencyMissing) {
                    titleViewVisibility = View.GONE;
                } else {
                    titleViewVisibility = View.VISIBLE;
                }
            } else {
                viewModelBalanceCurrency = null;
                titleViewVisibility = View.VISIBLE;
            }
            long autoRefreshFlags = dirtyFlags & 0x4404L;
            // autoRefresh picks the clearButton image: the unselected oval drawable when false,
            // and a fixed resource id when true.
            if (autoRefreshFlags != 0L) {
                boolean viewModelAutoRefresh;
                if (viewModel != null) {
                    viewModelAutoRefresh = viewModel.autoRefresh;
                } else {
                    viewModelAutoRefresh = false;
                }
                if (autoRefreshFlags != 0L) {
                    dirtyFlags |= viewModelAutoRefresh ? 0x40000L : 0x20000L;
                }
                Context context;
                int drawableId;
                if (viewModelAutoRefresh) {
                    context = this.clearButton.getContext();
                    drawableId = 2131232493;
                } else {
                    context = this.clearButton.getContext();
                    drawableId = R.drawable.background_oval_button_unselected;
                }
                clearButtonDrawable = AppCompatResources.getDrawable(context, drawableId);
            } else {
                clearButtonDrawable = null;
            }
            long loadingFlags = dirtyFlags & 0x6004L;
            // While loading, the progress bar shows and emptyText (the send button) becomes
            // INVISIBLE. INVISIBLE keeps the button's layout space, whereas GONE would collapse
            // it.
            if (loadingFlags != 0L) {
                boolean viewModelIsLoading;
                if (viewModel != null) {
                    viewModelIsLoading = viewModel.isLoading();
                } else {
                    viewModelIsLoading = false;
                }
                if (loadingFlags != 0L) {
                    if (viewModelIsLoading) {
                        dirtyFlags = dirtyFlags | 0x100000L | 0x400000L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x80000L | 0x200000L;
                    }
                }
                emptyTextVisibility = viewModelIsLoading ? View.INVISIBLE : View.VISIBLE;
                progressBarVisibility = viewModelIsLoading ? View.VISIBLE : View.INVISIBLE;
            } else {
                // 0 equals View.VISIBLE. These defaults are used only when the 0x6004 mask is
                // clear, and in that case the visibility writes below are skipped too.
                progressBarVisibility = 0;
                emptyTextVisibility = 0;
            }
            // Navigation in the toolbar child follows bit 0x8 (id 540).
            if ((dirtyFlags & 0x400cL) != 0L && viewModel != null) {
                viewModelShowNavigation = viewModel.showNavigation;
            } else {
                viewModelShowNavigation = false;
            }
            // Shows the balance's display amount, or the payment controller's default text while
            // no balance is known.
            if ((dirtyFlags & 0x4014L) != 0L && viewModel != null) {
                CurrencyAmount viewModelBalance = viewModel.balance;
                if (viewModelBalance == null) {
                    viewModelBalanceText = viewModel.paymentController.getDefaultBalanceDisplay();
                } else {
                    viewModelBalanceText = viewModelBalance.getDisplayAmount();
                }
            } else {
                viewModelBalanceText = null;
            }
            // amountText is pushed into searchInput when bit 0x100 (id 180) is set.
            if ((dirtyFlags & 0x4104L) != 0L && viewModel != null) {
                viewModelAmountText = viewModel.amountText;
            } else {
                viewModelAmountText = null;
            }
            // The share message inserts the contact's first name and the view model's share
            // message into a string resource, and is recomputed for bit 0x800 (id 516).
            if ((dirtyFlags & 0x4804L) != 0L && viewModel != null && viewModel.selectedContact != null) {
                // Requires the view model's activity to be non-null; a null activity throws here.
                viewModelShareMessageText = viewModel.activity.getString(R.string.funds_boss_share_message_label,
                        viewModel.selectedContact.getFirstName(), viewModel.getShareMessage());
            } else {
                viewModelShareMessageText = null;
            }
            DisplayDetails selectedContact;
            Contact contact;
            if ((dirtyFlags & 0x4204L) != 0L && viewModel != null
                    && (selectedContact = viewModel.selectedContact) != null
                    && (contact = selectedContact.contact) != null) {
                // Shows the formatted number when the formatter returns text, and otherwise the
                // raw mobile number. The value is null when there is no selected contact or that
                // contact holds no Contact.
                String formattedNumber = PhoneFormatter.format(contact.mobileNumber, null);
                viewModelMobileNumber = !TextUtils.isEmpty(formattedNumber)
                        ? formattedNumber : viewModel.selectedContact.contact.mobileNumber;
            } else {
                viewModelMobileNumber = null;
            }
        } else {
            // Every write block below tests a mask within 0x7ffc, so none of these defaults ever
            // reaches a view.
            viewModelBalanceText = null;
            viewModelAmountText = null;
            emptyTextVisibility = 0;
            progressBarVisibility = 0;
            viewModelCurrencySymbol = null;
            viewModelActivity = null;
            viewModelAmountValid = false;
            viewModelMobileNumber = null;
            viewModelPaymentControllerHint = null;
            viewModelCurrency = null;
            viewModelSelectedContactDisplayName = null;
            viewModelSelectedContact = null;
            viewModelCurrencyDivisor = 0;
            viewModelShowNavigation = false;
            titleViewVisibility = 0;
            viewModelBalanceCurrency = null;
            viewModelTierSelector = null;
            viewModelTransferProductsGetTiers = null;
            viewModelShareMessageText = null;
            clearButtonDrawable = null;
        }
        // batch finished
        if ((dirtyFlags & 0x4004L) != 0L) {
            // On a new view model, the avatar item, the footer name and the toolbar's activity are
            // rebound, and the amount formatter is rebuilt for the current currency, symbol and
            // divisor after the old watcher is removed.
            this.headerLayout.setItem(viewModelSelectedContact);
            EditText amountInput = this.searchInput;
            if (amountFormatWatcher != null) {
                amountInput.removeTextChangedListener(amountFormatWatcher);
            }
            amountFormatWatcher = new PhoneFormatWatcher(amountInput, viewModelCurrency,
                    viewModelCurrencySymbol, viewModelCurrencyDivisor);
            amountInput.addTextChangedListener(amountFormatWatcher);
            amountInput.setCursorVisible(false);
            amountInput.setOnFocusChangeListener(new TextFocusListener(amountInput, viewModelCurrencySymbol));
            TextViewBindingAdapter.setText(this.footerText, viewModelSelectedContactDisplayName);
            this.emptyState.setViewModel(viewModelActivity);
        }
        // 0x4000 is set only by invalidateAll, so this block runs once per full refresh. It
        // installs the click listeners, the two-way text watcher, the avatar background and the
        // toolbar subtitle. setViewModel does not set 0x4000, so these stay in place across
        // view-model changes.
        if ((dirtyFlags & 0x4000L) != 0L) {
            this.headerLayout.setBackground(
                    AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            this.emptyText.setOnClickListener(this.sendClickListener);
            this.contentLayout.setOnClickListener(this.backClickListener);
            // Only the inverse listener is given, so each text change calls
            // amountChangedListener.onChange and writes the amount back.
            TextViewBindingAdapter.setTextWatcher(this.searchInput,
                    (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null,
                    (TextViewBindingAdapter.AfterTextChanged) null,
                    amountChangedListener);
            this.searchContainer.setOnClickListener(this.toggleClickListener);
            this.emptyState.setSubtitle(getRoot().getResources().getString(R.string.funds_boss_share_amount_title));
        }
        if ((dirtyFlags & 0x4014L) != 0L) {
            // Balance text refreshes for bit 0x10 (id 66).
            TextViewBindingAdapter.setText(this.titleText, viewModelBalanceText);
        }
        if ((dirtyFlags & 0x4204L) != 0L) {
            TextViewBindingAdapter.setText(this.subtitleText, viewModelMobileNumber);
        }
        if ((dirtyFlags & 0x5004L) != 0L) {
            // emptyText doubles as the send button; it is enabled only for a non-empty amount that
            // is not zero.
            this.emptyText.setEnabled(viewModelAmountValid);
        }
        if ((dirtyFlags & 0x6004L) != 0L) {
            this.emptyText.setVisibility(emptyTextVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
        }
        if ((dirtyFlags & 0x4084L) != 0L) {
            this.searchInput.setHint(viewModelPaymentControllerHint);
        }
        if ((dirtyFlags & 0x4104L) != 0L) {
            // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged,
            // which keeps this write and amountChangedListener from feeding each other endlessly.
            TextViewBindingAdapter.setText(this.searchInput, viewModelAmountText);
        }
        if ((dirtyFlags & 0x4404L) != 0L) {
            ImageViewBindingAdapter.setImageDrawable(this.clearButton, clearButtonDrawable);
        }
        if ((dirtyFlags & 0x4804L) != 0L) {
            TextViewBindingAdapter.setText(this.countText, viewModelShareMessageText);
        }
        if ((dirtyFlags & 0x4044L) != 0L) {
            // Binds the tier list with its adapter; the last two arguments are passed as false and
            // 0.
            BindingAdapters.bindItems(this.resultsList, viewModelTransferProductsGetTiers, viewModelTierSelector, false, 0);
        }
        if ((dirtyFlags & 0x4024L) != 0L) {
            // The text and visibility are written together, so a hidden titleView never keeps
            // stale currency text.
            TextViewBindingAdapter.setText(this.titleView, viewModelBalanceCurrency);
            this.titleView.setVisibility(titleViewVisibility);
        }
        if ((dirtyFlags & 0x400cL) != 0L) {
            this.emptyState.setShowNavigation(viewModelShowNavigation);
        }
        // The children run after this binding's writes, so the values just given to them through
        // setItem, setViewModel, setSubtitle and setShowNavigation are applied in the same pass.
        executeBindingsOn(emptyState);
        executeBindingsOn(headerLayout);
    }

    // callback impls
    @Override
    public final void onPositionClick(int callbackArg_0, View callbackArg_1) {
        // localize variables for thread safety
        // viewModel
        BossShareFundsViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;


        // The case numbers are the ids given to the three PositionClickListener instances in the
        // constructor.
        switch (callbackArg_0) {
            case 1: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    // viewModel.activity.onBackPressed()
                    viewModel.activity.onBackPressed();
                }
                break;
            }
            case 2: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {


                    // Flips autoRefresh, then notifies id 347. onChangeViewModel turns that into
                    // bit 0x400, so the next rebind swaps the clearButton drawable.
                    viewModel.autoRefresh ^= true;
                    viewModel.notifyPropertyChanged(347);
                }
                break;
            }
            case 3: {
                // viewModel != null
                viewModelJavaLangObjectNull = (viewModel) != (null);
                // viewModel != null
                if (viewModelJavaLangObjectNull) {
                    // drop any transfer still in flight before starting a new one
                    DisposableObserverBase<TopUp> previousObserver = viewModel.topUpObserver;
                    if (previousObserver != null) {
                        DisposableHelper.dispose(previousObserver.disposableRef);
                        viewModel.topUpObserver = null;
                    }
                    // The new observer is stored on the view model before subscribing, and
                    // topUpSubject is replaced, so this observer sees only the result of the
                    // request started below.
                    BossShareFundsViewModel.TopUpObserver observer = (BossShareFundsViewModel.TopUpObserver)
                            (viewModel.topUpObserver = viewModel.new TopUpObserver());
                    viewModel.topUpSubject = new SingleLiveEvent<>();
                    viewModel.topUpSubject.subscribe(observer);
                    try {
                        int currencyDivisor;
                        // Uses the same divisor rule as executeBindings unless a tier is selected,
                        // in which case the tier's own divisor and currency apply.
                        if (viewModel.getSelectedTier() != null) {
                            currencyDivisor = viewModel.getSelectedTier().currencyDivisor();
                        } else {
                            currencyDivisor = viewModel.currencyDivisor;
                            if (currencyDivisor <= 0) {
                                currencyDivisor = CurrencyUtils.getCurrencyDivisor(viewModel.currency);
                            }
                        }
                        // Rounds to the nearest minor unit: 12.345 × 100 = 1234.5 becomes 1235.
                        // Values beyond the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
                        int amountInMinorUnits = (int) Math.floor(CurrencyUtils.parseAmount(viewModel.getDisplayedAmount()).doubleValue()
                                * currencyDivisor + 0.5d);
                        String currency = viewModel.getSelectedTier() != null
                                ? viewModel.getSelectedTier().currency() : viewModel.currency;
                        // Both sides are in minor units. When the amount exceeds the balance, a
                        // sliding notification is shown and the method returns, which skips both
                        // the request and the 335 notification below.
                        if (amountInMinorUnits > viewModel.balance.getAmount()) {
                            SlidingNotification.Builder notification = SlidingNotification.newBuilder(viewModel.activity);
                            notification.message = new SlidingNotification.SimpleMessage(
                                    viewModel.activity.getString(R.string.funds_share_not_enough_money));
                            notification.build();
                            return;
                        }
                        // Increments the idling counter keyed by the view model's class name
                        // before the asynchronous work begins.
                        EspressoIdlingResource.increment(BossShareFundsViewModel.class.getName());
                        // The request runs on the IO scheduler and its result is delivered on the
                        // main thread into topUpSubject, which the new observer is watching.
                        viewModel.adController.fetchAdClicked("boss_share")
                                .flatMap(new BossShareTransferFunction(viewModel, amountInMinorUnits, currencyDivisor, currency))
                                .toObservable()
                                .subscribeOn(AppSchedulers.background)
                                .observeOn(MainThreadSchedulers.mainThread())
                                .subscribe(viewModel.topUpSubject);
                    } catch (Exception e) {
                        // A failure while parsing the amount or building the request is only
                        // printed; control then falls through to the 335 notification.
                        e.printStackTrace();
                    }
                    // Id 335 sets bit 0x2000, whose 0x6004 mask re-reads isLoading() and swaps the
                    // progress bar and send button.
                    viewModel.notifyPropertyChanged(335);
                }
                break;
            }
        }
    }

    private static boolean isZeroAmount(String displayedAmount) {
        // The literal "$0.00" is treated as zero without parsing. Otherwise "0" parses to 0 and
        // returns true, while unparseable text such as "abc" returns false and so counts as a
        // non-zero amount.
        if (displayedAmount.equals("$0.00")) {
            return true;
        }
        try {
            return CurrencyUtils.parseAmount(displayedAmount).doubleValue() == 0d;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work is any dirty bit in this binding or pending work in either child.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (emptyState.hasPendingBindings()) {
            return true;
        }
        if (headerLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces the mask rather than adding to it; 0x4000 alone is enough because every
            // recompute and write mask includes it. The children are invalidated separately before
            // a rebind is requested.
            mDirtyFlags = 0x4000L;
        }
        emptyState.invalidateAll();
        headerLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // The same lifecycle owner is passed to both included bindings so their observers follow
        // it too.
        super.setLifecycleOwner(lifecycleOwner);
        emptyState.setLifecycleOwner(lifecycleOwner);
        headerLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet;
        // Only variable id 622 is accepted, and a value of another type fails the cast. Any other
        // id returns false, which tells the caller this binding has no such variable.
        if (622 == variableId) {
            setViewModel((BossShareFundsViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }
}
