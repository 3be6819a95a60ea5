/*
 * Keeps the mobile top-up order screen in step with an IMTUOrderViewModel: it maps the layout's
 * views once, then recomputes and pushes only the view values whose inputs changed. Changes arrive
 * through setViewModel and onFieldChange, which set bits in two long dirty words. A later
 * executeBindings takes and clears those words under the lock, derives visibilities, texts and
 * lists, and applies them. Three included layouts (toolbar, card payment options, contact avatar)
 * are rebound after this screen's own views. Clicks from six listeners come back through
 * onPositionClick, which calls into the view model and announces the properties the click changed,
 * so the next pass refreshes them.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.home.funds.imtu.IMTUOrderViewModel;
import com.obnezo.app.home.funds.imtu.ImtuProductSelection;
import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import com.obnezo.app.payment.imtu.api.response.IMTUProduct;
import com.obnezo.app.payment.imtu.api.response.IMTUProductsResponse;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

public class FragmentImtuOrderBinding extends ImtuOrderBindingBase implements PositionClickListener.Callback2 {

    /**
     * Table of included layouts, filled in the static block. mapBindings reads it to create a
     * child binding for each include and place it in the bindings array.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that carry an id but no binding expression, each mapped to its slot in the bindings
     * array.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(34);
        // The root view (index 0) includes the toolbar and the card payment options layouts. Their
        // bindings land in slots 28 and 29, which the constructor casts to ToolbarBinding and
        // FundsOptionsCcBinding.
        sIncludes.setIncludes(0, 
            new String[] {"toolbar_boss_no_shadow", "layout_funds_options_cc"},
            new int[] {28, 29},
            new int[] {R.layout.toolbar_boss_no_shadow,
                R.layout.layout_funds_options_cc});
        // The view at index 6 includes the contact avatar layout, whose binding lands in slot 30
        // and becomes contactAvatar.
        sIncludes.setIncludes(6, 
            new String[] {"contact_avatar_container"},
            new int[] {30},
            new int[] {R.layout.contact_avatar_container});
        sViewsWithIds = new SparseIntArray();
        // Slots 31 to 33 hold the card, the barrier and the divider; the constructor only hands
        // them to the base class, and no value is bound to them.
        sViewsWithIds.put(R.id.first_order_card, 31);
        sViewsWithIds.put(R.id.user_details_bottom_barrier, 32);
        sViewsWithIds.put(R.id.carrier_icon_top_divider, 33);
    }
    // dirty flags are split over two words
    public long mDirtyFlags = -1L;
    /**
     * Both words start with every bit set, but the constructor ends with invalidateAll, which
     * replaces them with the full-rebind bit before any pass runs. In the shown code this second
     * word is only ever cleared; executeBindings sets bits in its local copy to record which
     * branch a derived value took.
     */
    public long mDirtyFlags_1 = -1L;
    // views
    @NonNull
    public final View contentView;
    @NonNull
    public final ProgressBar loadingProgress;
    // listeners
    @Nullable
    public final View.OnClickListener clickCallback3;
    @Nullable
    public final View.OnClickListener clickCallback6;
    @Nullable
    public final View.OnClickListener clickCallback5;
    @Nullable
    public final View.OnClickListener clickCallback2;
    @Nullable
    public final View.OnClickListener clickCallback1;
    @Nullable
    public final View.OnClickListener clickCallback4;

    /**
     * Fills a 34-slot array from the inflated root using the include and id tables, then hands it
     * to the private constructor, which casts each slot.
     */
    public FragmentImtuOrderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 34, sIncludes, sViewsWithIds));
    }
    /**
     * Casts the mapped slots into the base class fields, clears tags on bound views, registers the
     * included bindings as children, creates the click listeners and schedules the first full
     * bind.
     */
    private FragmentImtuOrderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed slots, matching local field ids 0 to 3 handled in
        // onFieldChange. The remaining arguments are the slots in the order the base class
        // expects.
        super(bindingComponent, root, 4
            , (ContactAvatarContainerBinding) bindings[30]
            , (TextView) bindings[25]
            , (TextView) bindings[1]
            , (View) bindings[14]
            , (View) bindings[33]
            , (View) bindings[27]
            , (TextView) bindings[9]
            , (TextView) bindings[15]
            , (CardView) bindings[31]
            , (RecyclerView) bindings[18]
            , (View) bindings[19]
            , (FundsOptionsCcBinding) bindings[29]
            , (TextView) bindings[7]
            , (NestedScrollView) bindings[5]
            , (TextView) bindings[8]
            , (TextView) bindings[20]
            , (TextView) bindings[22]
            , (View) bindings[21]
            , (RecyclerView) bindings[23]
            , (GifImageView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[16]
            , (ImageView) bindings[13]
            , (ConstraintLayout) bindings[10]
            , (ImageView) bindings[11]
            , (TextView) bindings[12]
            , (ToolbarBinding) bindings[28]
            , (Barrier) bindings[32]
            , (RecyclerView) bindings[17]
            );
        // Each included binding is registered as contained by this one; the same is done for
        // fundsOptionsCc and toolbar further down.
        setContainedBinding(this.contactAvatar);
        // mapBindings found these views by the tags written into the layout; resetting each tag to
        // null leaves the views' tags free once mapping is done.
        this.actionButton.setTag(null);
        this.paymentTitle.setTag(null);
        this.carrierBottomDivider.setTag(null);
        this.loadingOverlay.setTag(null);
        this.recipientCountry.setTag(null);
        this.noProductsMessage.setTag(null);
        this.productsList.setTag(null);
        this.productDetailsDivider.setTag(null);
        setContainedBinding(this.fundsOptionsCc);
        ((ConstraintLayout) bindings[0]).setTag(null);
        this.contentView = (View) bindings[24];
        this.contentView.setTag(null);
        this.loadingProgress = (ProgressBar) bindings[26];
        this.loadingProgress.setTag(null);
        ((ConstraintLayout) bindings[6]).setTag(null);
        this.recipientName.setTag(null);
        this.orderScrollView.setTag(null);
        this.recipientNumber.setTag(null);
        this.productDescription.setTag(null);
        this.productDetailsToggle.setTag(null);
        this.productDetailsToggleDivider.setTag(null);
        this.productInfoList.setTag(null);
        this.initialLoadingImage.setTag(null);
        this.initialLoadingAction.setTag(null);
        this.initialLoadingMessage.setTag(null);
        this.carrierListTitle.setTag(null);
        this.changeCarrierButton.setTag(null);
        this.carrierContainer.setTag(null);
        this.carrierIcon.setTag(null);
        this.carrierName.setTag(null);
        setContainedBinding(this.toolbar);
        this.carrierList.setTag(null);
        // Stores this binding on the root view, so the binding can be found from the view later.
        setRootTag(root);
        // listeners
        this.clickCallback4 = new PositionClickListener(this, 4);
        this.clickCallback5 = new PositionClickListener(this, 5);
        this.clickCallback1 = new PositionClickListener(this, 1);
        this.clickCallback2 = new PositionClickListener(this, 2);
        this.clickCallback3 = new PositionClickListener(this, 3);
        this.clickCallback6 = new PositionClickListener(this, 6);
        // Sets only the full-rebind bit and asks for a rebind, so the first pass computes and
        // applies every value.
        invalidateAll();
    }

    /**
     * Sets 0x8000000, the bit that every mask in executeBindings includes. A pass after this
     * recomputes all values and also runs the one-time setup block guarded by that bit alone. The
     * second word is cleared because its bits are only recorded during a pass. The included
     * bindings are invalidated too before a rebind is requested.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8000000L;
                mDirtyFlags_1 = 0L;
        }
        toolbar.invalidateAll();
        fundsOptionsCc.invalidateAll();
        contactAvatar.invalidateAll();
        requestRebind();
    }

    /**
     * Reports true if either dirty word of this binding has a bit set, or if any of the three
     * included bindings has work pending. The flag check is made under the lock, so both words are
     * read as one consistent pair.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0 || mDirtyFlags_1 != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (fundsOptionsCc.hasPendingBindings()) {
            return true;
        }
        if (contactAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Accepts only variable id 622, the view model. For any other id nothing is stored and false
     * is returned, so the caller knows the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (622 == variableId) {
            setViewModel((IMTUOrderViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * Replacing the model moves observation in slot 3 to the new object, so its property changes
     * reach onChangeViewModel. Bit 0x8 is in every compute mask, so the next pass rederives all
     * model values. A null model is accepted, and the pass then computes from no model.
     */
    @Override
    public void setViewModel(@Nullable IMTUOrderViewModel ViewModel) {
        updateRegistration(3, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * Passes the same owner to the three included bindings, so they run under the same lifecycle
     * owner as this binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        toolbar.setLifecycleOwner(lifecycleOwner);
        fundsOptionsCc.setLifecycleOwner(lifecycleOwner);
        contactAvatar.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Routes a change notification by observed slot. Slots 0 to 2 (the included bindings) mark
     * only bits 0x1 to 0x4, which the 0xffffff8 guard in executeBindings ignores; slot 3 marks
     * view model bits. Returning true tells the base class a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeFundsOptionsCc((FundsOptionsCcBinding) object, fieldId);
            case 1 :
                return onChangeToolbar((ToolbarBinding) object, fieldId);
            case 2 :
                return onChangeContactAvatar((ContactAvatarContainerBinding) object, fieldId);
            case 3 :
                return onChangeViewModel((IMTUOrderViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Property id 0 stands for a change of the whole object, so it marks bit 0x1; other property
     * ids of the included binding are ignored and return false. The toolbar and avatar handlers
     * below follow the same rule with bits 0x2 and 0x4.
     */
    private boolean onChangeFundsOptionsCc(FundsOptionsCcBinding FundsOptionsCc, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeToolbar(ToolbarBinding Toolbar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeContactAvatar(ContactAvatarContainerBinding ContactAvatar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Maps each view model property id to one bit in the first dirty word. Id 0, a change of all
     * properties, sets 0x8, which every compute mask includes. Other ids pick single values: for
     * example 435 sets 0x20000, so only mask 0x8020008 hits. The next pass then redoes the details
     * divider, the description visibility and the toggle text.
     */
    private boolean onChangeViewModel(IMTUOrderViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 574) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 268) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 404) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 209) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 364) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 510) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 200) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 503) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 115) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 228) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 114) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 432) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 436) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 435) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 433) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 434) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 439) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        else if (fieldId == 450) {
            synchronized(this) {
                    mDirtyFlags |= 0x200000L;
            }
            return true;
        }
        else if (fieldId == 81) {
            synchronized(this) {
                    mDirtyFlags |= 0x400000L;
            }
            return true;
        }
        else if (fieldId == 79) {
            synchronized(this) {
                    mDirtyFlags |= 0x800000L;
            }
            return true;
        }
        else if (fieldId == 80) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        else if (fieldId == 335) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000000L;
            }
            return true;
        }
        else if (fieldId == 139) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000000L;
            }
            return true;
        }
        // Unmatched ids return false, so no rebind is requested for them.
        return false;
    }

    /**
     * Runs in two phases: it first derives every needed value into locals, then writes to views.
     * Each write is guarded by the same mask that decided whether its value was computed, so a
     * value that was not recomputed is never written. The full-rebind bit 0x8000000 and the model
     * bit 0x8 are in every mask.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        long dirtyFlags_1;
        // Takes and clears both words under the lock. A change that arrives while this pass runs
        // sets fresh bits and so leads to another pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
            dirtyFlags_1 = mDirtyFlags_1;
            mDirtyFlags_1 = 0L;
        }
        // The model is read once into a local, so the whole pass works on one object even if
        // setViewModel runs meanwhile.
        IMTUOrderViewModel viewModel = mViewModel;
        String productDetailsToggleText;
        int notInitialLoadingVisibility;
        int noProductsVisibility;
        List productInfoItems;
        CarrierAdapter carrierClickHandler;
        String recipientNameText;
        int recipientNumberVisibility;
        String recipientNumberText;
        int actionVisibility;
        IMTUOrderViewModel.OrderUiState orderState;
        String noProductsText;
        IMTUCarrier selectedCarrier;
        ImtuProductSelection productClickHandler;
        boolean loading;
        int loadingOverlayVisibility;
        String productDescriptionText;
        boolean actionEnabled;
        DisplayDetails recipient;
        BaseActivity activity;
        int actionTextColor;
        String countryDisplayName;
        String actionText;
        List<IMTUProduct> products;
        boolean actionAvailable;
        ContactListAdapter productInfoAdapter;
        boolean hasCarrier;
        String termsLabel;
        List<IMTUCarrier> carriers;
        int paymentVisibility;
        int carrierVisibility;
        int productListVisibility;
        int initialLoadingVisibility;
        int carrierListVisibility;
        int productDetailsVisibility;
        int productDetailsToggleVisibility;
        // 0xffffff8 covers the model bit, every property bit and the full-rebind bit, but not the
        // included-binding bits 0x1 to 0x4. When only an included binding changed, every local is
        // reset in the final else and all the writes below are skipped.
        if ((dirtyFlags & 0xffffff8L) != 0L) {
            // Each derived value first masks the dirty word with the bits of its inputs; here 0x10
            // (property 574) plus the model and full-rebind bits.
            long dirtyTerms = dirtyFlags & 0x8000018L;
            if (dirtyTerms != 0L) {
                IMTUProductsResponse productsResponse;
                boolean showTerms;
                // The subtitle shows only in PRODUCT_LIST with a products response whose terms
                // content is not empty; otherwise termsLabel stays null and the toolbar subtitle
                // is set to null.
                if (viewModel != null && viewModel.uiState == IMTUOrderViewModel.OrderUiState.PRODUCT_LIST
                        && (productsResponse = viewModel.productsResponse) != null
                        && !TextUtils.isEmpty(productsResponse.getTermsContent())) {
                    showTerms = true;
                } else {
                    showTerms = false;
                }
                if (dirtyTerms != 0L) {
                    // Branch results are recorded in high bits of the local word, and sometimes of
                    // the second word. Some of these are tested further down to decide whether a
                    // dependent value must be computed, such as the carrier bits read when
                    // building the icon URL and name.
                    dirtyFlags |= showTerms ? 0x8000000000000000L : 0x4000000000000000L;
                }
                if (showTerms) {
                    termsLabel = getRoot().getResources().getString(R.string.t_and_c);
                } else {
                    termsLabel = null;
                }
            } else {
                termsLabel = null;
            }
            // Info list items come from the model only when 0x200000 (property 450) or a model or
            // full change is set; null otherwise.
            productInfoItems = (dirtyFlags & 0x8200008L) != 0L && viewModel != null ? viewModel.listItems : null;
            // 0x8001848 joins the masks of every carrier-dependent value, so the selected carrier
            // is read once for all of them.
            if ((dirtyFlags & 0x8001848L) != 0L) {
                if (viewModel != null) {
                    selectedCarrier = viewModel.selectedCarrier;
                } else {
                    selectedCarrier = null;
                }
                hasCarrier = selectedCarrier != null;
                // With a selected carrier, bits are recorded that later allow reading its image
                // URL (0x8000000000000) and display name (bit 8 of the second word); with none,
                // the opposite bits are set and both lookups are skipped.
                if ((dirtyFlags & 0x8000808L) != 0L) {
                    if (hasCarrier) {
                        dirtyFlags = dirtyFlags | 0x8000000000000L | 0x200000000000000L;
                        dirtyFlags_1 |= 8L;
                    } else {
                        dirtyFlags = dirtyFlags | 0x4000000000000L | 0x100000000000000L;
                        dirtyFlags_1 |= 4L;
                    }
                }
                // Recorded so that the carrier count is only looked up when a carrier exists.
                if ((dirtyFlags & 0x8001808L) != 0L) {
                    if (hasCarrier) {
                        dirtyFlags |= 0x80000000000000L;
                    } else {
                        dirtyFlags |= 0x40000000000000L;
                    }
                }
                // Bit 0x200 of the second word lets the carrier container check the state only
                // when a carrier exists.
                if ((dirtyFlags & 0x8000848L) != 0L) {
                    if (hasCarrier) {
                        dirtyFlags_1 |= 0x200L;
                    } else {
                        dirtyFlags_1 |= 0x100L;
                    }
                }
                // Icon, name and bottom divider hide only when the carrier mask hit and no carrier
                // is selected. View.VISIBLE is 0, the same value the outer else branch uses.
                if ((dirtyFlags & 0x8000808L) != 0L && !hasCarrier) {
                    carrierVisibility = View.GONE;
                } else {
                    carrierVisibility = View.VISIBLE;
                }
            } else {
                selectedCarrier = null;
                hasCarrier = false;
                carrierVisibility = 0;
            }
            // Maps CARRIER_LIST to the OK label and PRODUCT_LIST to the top-up send label; the
            // strings come from the model's activity, so its activity must be set.
            if ((dirtyFlags & 0x9000008L) != 0L && viewModel != null) {
                // viewModel.uiState must not be null here, because switching on a null enum
                // throws NullPointerException. States other than the two lists get an empty label.
                switch (viewModel.uiState) {
                    case CARRIER_LIST:
                        actionText = viewModel.activity.getString(R.string.app_button_ok);
                        break;
                    case PRODUCT_LIST:
                        actionText = viewModel.activity.getString(R.string.imtu_send_topup_btn_label);
                        break;
                    default:
                        actionText = "";
                        break;
                }
            } else {
                actionText = null;
            }
            // Loading mask 0xa400008 covers properties 335 and 81. When loading is true, bit 0x80
            // of the second word asks for isResultsVisible to be read after this block, even when
            // the action mask did not hit.
            long dirtyLoading = dirtyFlags & 0xa400008L;
            if (dirtyLoading != 0L) {
                if (viewModel != null) {
                    loading = viewModel.isLoading();
                } else {
                    loading = false;
                }
                if (dirtyLoading != 0L) {
                    if (loading) {
                        dirtyFlags_1 |= 0x80L;
                    } else {
                        dirtyFlags_1 |= 0x40L;
                    }
                }
            } else {
                loading = false;
            }
            // The action button and the content view share one visibility, taken from
            // isResultsVisible (property 81).
            long dirtyAction = dirtyFlags & 0x8400008L;
            if (dirtyAction != 0L) {
                if (viewModel != null) {
                    actionAvailable = viewModel.isResultsVisible();
                } else {
                    actionAvailable = false;
                }
                if (dirtyAction != 0L) {
                    if (actionAvailable) {
                        dirtyFlags |= 0x2000000000000000L;
                    } else {
                        dirtyFlags |= 0x1000000000000000L;
                    }
                }
                if (actionAvailable) {
                    actionVisibility = View.VISIBLE;
                } else {
                    actionVisibility = View.GONE;
                }
            } else {
                actionVisibility = 0;
                actionAvailable = false;
            }
            // The carrier list and its click handler (the model's carrierSubject) are read
            // together, because both are bound in one call below.
            if ((dirtyFlags & 0x8005008L) != 0L && viewModel != null) {
                carrierClickHandler = viewModel.carrierSubject;
                carriers = viewModel.getCarriers();
            } else {
                carrierClickHandler = null;
                carriers = null;
            }
            // With a model but no products response, an empty list is bound instead of null. Null
            // is bound only when there is no model or the mask did not hit.
            if ((dirtyFlags & 0x8018008L) != 0L && viewModel != null) {
                productClickHandler = viewModel.productSubject;
                IMTUProductsResponse productsResponse = viewModel.productsResponse;
                if (productsResponse != null) {
                    products = productsResponse.getProducts();
                } else {
                    products = new ArrayList<>();
                }
            } else {
                products = null;
                productClickHandler = null;
            }
            // The overlay shows while loading in any state but INITIAL_LOADING, where the initial
            // loading views are shown instead. For example, loading in PRODUCT_LIST gives VISIBLE,
            // and loading in INITIAL_LOADING gives GONE.
            long dirtyOverlay = dirtyFlags & 0xc000008L;
            if (dirtyOverlay != 0L) {
                boolean showOverlay;
                if (viewModel != null && viewModel.isLoading()
                        && viewModel.uiState != IMTUOrderViewModel.OrderUiState.INITIAL_LOADING) {
                    showOverlay = true;
                } else {
                    showOverlay = false;
                }
                if (dirtyOverlay != 0L) {
                    dirtyFlags |= showOverlay ? 0x800000000000000L : 0x400000000000000L;
                }
                if (!showOverlay) {
                    loadingOverlayVisibility = View.GONE;
                } else {
                    loadingOverlayVisibility = View.VISIBLE;
                }
            } else {
                loadingOverlayVisibility = 0;
            }
            // The details toggle and its divider show only in PRODUCT_LIST when the selected
            // product has a non-empty description.
            long dirtyToggle = dirtyFlags & 0x8080008L;
            if (dirtyToggle != 0L) {
                IMTUProduct selectedProduct;
                boolean hasDescription;
                if (viewModel != null && viewModel.uiState == IMTUOrderViewModel.OrderUiState.PRODUCT_LIST
                        && (selectedProduct = viewModel.selectedProduct) != null
                        && !TextUtils.isEmpty(selectedProduct.getDescription())) {
                    hasDescription = true;
                } else {
                    hasDescription = false;
                }
                if (dirtyToggle != 0L) {
                    dirtyFlags |= hasDescription ? 0x20000000000L : 0x10000000000L;
                }
                if (!hasDescription) {
                    productDetailsToggleVisibility = View.GONE;
                } else {
                    productDetailsToggleVisibility = View.VISIBLE;
                }
            } else {
                productDetailsToggleVisibility = 0;
            }
            // An empty or null ISO code gives an empty country name, not null, so the country view
            // is cleared.
            if ((dirtyFlags & 0x8000408L) != 0L && viewModel != null) {
                String countryCode = viewModel.selectedCountryIsoCode();
                if (TextUtils.isEmpty(countryCode)) {
                    countryDisplayName = "";
                } else {
                    // The device language is lowercased and passed through
                    // AppUtils.supportedLanguageOrDefault. Both the country Locale and the display
                    // Locale use the result, so the name is in that language. For code "DE" and
                    // language "en", the result is "Germany".
                    String language = AppUtils.supportedLanguageOrDefault(Locale.getDefault().getLanguage().toLowerCase(Locale.getDefault()));
                    countryDisplayName = new Locale(language, countryCode).getDisplayCountry(new Locale(language));
                }
            } else {
                countryDisplayName = null;
            }
            IMTUProduct selectedProduct;
            // The description text is null when there is no model or no selected product.
            if ((dirtyFlags & 0x8040008L) != 0L && viewModel != null && (selectedProduct = viewModel.selectedProduct) != null) {
                productDescriptionText = selectedProduct.getDescription();
            } else {
                productDescriptionText = null;
            }
            // The info list adapter is the model's itemCache; it is set on the list below under
            // mask 0x8100008.
            if ((dirtyFlags & 0x8100008L) != 0L && viewModel != null) {
                productInfoAdapter = viewModel.itemCache;
            } else {
                productInfoAdapter = null;
            }
            // The name line shows the recipient's display name, or the display number when the
            // recipient account is empty. In that case recipientNumberVisibility below hides the
            // number line, so the number is not shown twice.
            recipientNameText = (dirtyFlags & 0x8000108L) != 0L && viewModel != null
                    ? viewModel.getRecipientAccount().isEmpty() ? viewModel.getRecipientDisplayNumber() : viewModel.getRecipientAccount().getDisplayName()
                    : null;
            // Details count as expanded only when the toggle would be visible and the model's
            // productDetailsExpanded flag is set. Example: a product with a description,
            // collapsed, gives GONE details and the "see details" text.
            long dirtyDetails = dirtyFlags & 0x8020008L;
            if (dirtyDetails != 0L) {
                IMTUProduct expandedProduct;
                boolean detailsExpanded;
                if (viewModel != null && viewModel.uiState == IMTUOrderViewModel.OrderUiState.PRODUCT_LIST
                        && (expandedProduct = viewModel.selectedProduct) != null
                        && !TextUtils.isEmpty(expandedProduct.getDescription()) && viewModel.productDetailsExpanded) {
                    detailsExpanded = true;
                } else {
                    detailsExpanded = false;
                }
                if (dirtyDetails != 0L) {
                    long detailsFlag_1;
                    if (detailsExpanded) {
                        dirtyFlags |= 0x200000000000L;
                        detailsFlag_1 = 32L;
                    } else {
                        dirtyFlags |= 0x100000000000L;
                        detailsFlag_1 = 16L;
                    }
                    dirtyFlags_1 |= detailsFlag_1;
                }
                if (detailsExpanded) {
                    productDetailsToggleText = productDetailsToggle.getResources().getString(R.string.imtu_close_product_details);
                } else {
                    productDetailsToggleText = productDetailsToggle.getResources().getString(R.string.imtu_see_product_details);
                }
                // The description and its divider share this visibility, so they open and close
                // together.
                productDetailsVisibility = detailsExpanded ? View.VISIBLE : View.GONE;
            } else {
                productDetailsToggleText = null;
                productDetailsVisibility = 0;
            }
            // The activity has no property bit of its own. It changes only with a new model or a
            // full rebind.
            if ((dirtyFlags & 0x8000008L) != 0L && viewModel != null) {
                activity = viewModel.activity;
            } else {
                activity = null;
            }
            // A null recipient counts as not empty, so the number line stays visible.
            long dirtyRecipient = dirtyFlags & 0x8000088L;
            if (dirtyRecipient != 0L) {
                if (viewModel != null) {
                    recipient = viewModel.getRecipientAccount();
                } else {
                    recipient = null;
                }
                boolean unnamed;
                if (recipient != null) {
                    unnamed = recipient.isEmpty();
                } else {
                    unnamed = false;
                }
                if (dirtyRecipient != 0L) {
                    dirtyFlags |= unnamed ? 0x8000000000L : 0x4000000000L;
                }
                recipientNumberVisibility = unnamed ? View.GONE : View.VISIBLE;
            } else {
                recipientNumberVisibility = 0;
                recipient = null;
            }
            // The number text is read on its own bit, 0x200, separately from its visibility, which
            // follows 0x80.
            recipientNumberText = (dirtyFlags & 0x8000208L) != 0L && viewModel != null ? viewModel.getRecipientDisplayNumber() : null;
            // Each view group is tied to one uiState: CARRIER_LIST shows the carrier list and
            // title, INITIAL_LOADING shows the loading image, action and message, PRODUCT_LIST
            // shows the products and info lists, and NO_PRODUCTS shows the message. The scroll
            // view shows in every state but INITIAL_LOADING, including when there is no model and
            // the state is null.
            long dirtyState = dirtyFlags & 0x8000048L;
            if (dirtyState != 0L) {
                if (viewModel != null) {
                    orderState = viewModel.uiState;
                } else {
                    orderState = null;
                }
                boolean carrierListState = orderState == IMTUOrderViewModel.OrderUiState.CARRIER_LIST;
                IMTUOrderViewModel.OrderUiState initialLoadingState = IMTUOrderViewModel.OrderUiState.INITIAL_LOADING;
                boolean initialLoadingState1 = orderState == initialLoadingState;
                boolean productListState = orderState == IMTUOrderViewModel.OrderUiState.PRODUCT_LIST;
                boolean notInitialLoadingState = orderState != initialLoadingState;
                boolean noProductsState = orderState == IMTUOrderViewModel.OrderUiState.NO_PRODUCTS;
                if (dirtyState != 0L) {
                    dirtyFlags |= carrierListState ? 0x800000000L : 0x400000000L;
                }
                if ((dirtyFlags & 0x8000048L) != 0L) {
                    dirtyFlags |= initialLoadingState1 ? 0x80000000000L : 0x40000000000L;
                }
                if ((dirtyFlags & 0x8000048L) != 0L) {
                    dirtyFlags |= productListState ? 0x20000000000000L : 0x10000000000000L;
                }
                if ((dirtyFlags & 0x8000048L) != 0L) {
                    dirtyFlags |= notInitialLoadingState ? 0x20000000L : 0x10000000L;
                }
                if ((dirtyFlags & 0x8000048L) != 0L) {
                    dirtyFlags |= noProductsState ? 0x2000000000L : 0x1000000000L;
                }
                if (carrierListState) {
                    carrierListVisibility = View.VISIBLE;
                } else {
                    carrierListVisibility = View.GONE;
                }
                initialLoadingVisibility = initialLoadingState1 ? View.VISIBLE : View.GONE;
                productListVisibility = productListState ? View.VISIBLE : View.GONE;
                notInitialLoadingVisibility = notInitialLoadingState ? View.VISIBLE : View.GONE;
                noProductsVisibility = noProductsState ? View.VISIBLE : View.GONE;
            } else {
                orderState = null;
                carrierListVisibility = 0;
                notInitialLoadingVisibility = 0;
                productListVisibility = 0;
                noProductsVisibility = 0;
                initialLoadingVisibility = 0;
            }
            // The payment title and card options show only when the model reports a stored credit
            // card; without a model both are GONE.
            long dirtyPayment = dirtyFlags & 0x8000028L;
            if (dirtyPayment != 0L) {
                boolean hasCreditCard;
                if (viewModel != null) {
                    hasCreditCard = viewModel.hasCreditCard;
                } else {
                    hasCreditCard = false;
                }
                if (dirtyPayment != 0L) {
                    dirtyFlags_1 |= hasCreditCard ? 2L : 1L;
                }
                if (!hasCreditCard) {
                    paymentVisibility = View.GONE;
                } else {
                    paymentVisibility = View.VISIBLE;
                }
            } else {
                paymentVisibility = 0;
            }
            // The model's pendingError becomes the no-products message text.
            if ((dirtyFlags & 0x8002008L) != 0L && viewModel != null) {
                noProductsText = viewModel.pendingError;
            } else {
                noProductsText = null;
            }
            // The button is enabled in CARRIER_LIST only with a selected carrier and no carrier
            // request still running (disposable null or disposed). The same holds in PRODUCT_LIST
            // with a selected product and the products request. Other states disable it. This
            // switch also needs a non-null uiState.
            long dirtyActionEnabled = dirtyFlags & 0x8800008L;
            if (dirtyActionEnabled != 0L) {
                if (viewModel != null) {
                    switch (viewModel.uiState) {
                        case CARRIER_LIST:
                            if (viewModel.selectedCarrier != null) {
                                Disposable carrierDisposable = viewModel.carriersDisposable;
                                if (carrierDisposable == null || carrierDisposable.isDisposed()) {
                                    actionEnabled = true;
                                    break;
                                }
                            }
                            actionEnabled = false;
                            break;
                        case PRODUCT_LIST:
                            if (viewModel.selectedProduct != null) {
                                Disposable productDisposable = viewModel.productsDisposable;
                                if (productDisposable == null || productDisposable.isDisposed()) {
                                    actionEnabled = true;
                                    break;
                                }
                            }
                            actionEnabled = false;
                            break;
                        default:
                            actionEnabled = false;
                            break;
                    }
                } else {
                    actionEnabled = false;
                }
                if (dirtyActionEnabled != 0L) {
                    dirtyFlags |= actionEnabled ? 0x800000000000L : 0x400000000000L;
                }
                if (actionEnabled) {
                    actionTextColor = ViewDataBinding.getColorFromResource(actionButton, R.color.app_white);
                } else {
                    actionTextColor = ViewDataBinding.getColorFromResource(actionButton, R.color.app_mid_gray);
                }
            } else {
                actionTextColor = 0;
                actionEnabled = false;
            }
        } else {
            // No model input changed, so every local gets a neutral value, and all the view writes
            // below are skipped.
            actionText = null;
            activity = null;
            recipient = null;
            actionTextColor = 0;
            recipientNumberVisibility = 0;
            carrierVisibility = 0;
            paymentVisibility = 0;
            actionEnabled = false;
            actionVisibility = 0;
            orderState = null;
            termsLabel = null;
            selectedCarrier = null;
            productInfoAdapter = null;
            carriers = null;
            actionAvailable = false;
            productDetailsToggleVisibility = 0;
            productDescriptionText = null;
            hasCarrier = false;
            loading = false;
            productDetailsToggleText = null;
            productDetailsVisibility = 0;
            products = null;
            productClickHandler = null;
            noProductsText = null;
            countryDisplayName = null;
            loadingOverlayVisibility = 0;
            productInfoItems = null;
            carrierClickHandler = null;
            noProductsVisibility = 0;
            productListVisibility = 0;
            notInitialLoadingVisibility = 0;
            initialLoadingVisibility = 0;
            carrierListVisibility = 0;
            recipientNameText = null;
            recipientNumberText = null;
        }
        // Reached only when loading was found true. isResultsVisible is read here because the
        // action block may have skipped it; the recorded bit is set only if the action mask hit.
        if ((dirtyFlags_1 & 0x80L) != 0L) {
            if (viewModel != null) {
                actionAvailable = viewModel.isResultsVisible();
            }
            if ((dirtyFlags & 0x8400008L) != 0L) {
                dirtyFlags |= !actionAvailable ? 0x1000000000000000L : 0x2000000000000000L;
            }
        }
        // The image URL is read only when the carrier branch recorded a selected carrier.
        String carrierImageUrl = (dirtyFlags & 0x8000000000000L) != 0L && selectedCarrier != null ? selectedCarrier.getImageUrl() : null;
        boolean multipleCarriers;
        // The carriers are read again from the model because the carrier list block may not have
        // run for this mask. For example, 3 carriers gives true and 1 gives false.
        if ((dirtyFlags & 0x80000000000000L) != 0L) {
            if (viewModel != null) {
                carriers = viewModel.getCarriers();
            }
            int size;
            if (carriers != null) {
                size = carriers.size();
            } else {
                size = 0;
            }
            multipleCarriers = size > 1;
        } else {
            multipleCarriers = false;
        }
        String carrierDisplayName = (dirtyFlags_1 & 8L) != 0L && selectedCarrier != null ? selectedCarrier.getDisplayName() : null;
        boolean notCarrierList;
        // The state comes from the model when present; otherwise from orderState, which is null
        // without a model.
        if ((dirtyFlags_1 & 0x200L) != 0L
                && (viewModel != null ? viewModel.uiState : orderState) != IMTUOrderViewModel.OrderUiState.CARRIER_LIST) {
            notCarrierList = true;
        } else {
            notCarrierList = false;
        }
        String carrierIconUrl;
        String carrierNameText;
        // Without a carrier, null is passed for the icon URL and the name, so they are cleared as
        // well as hidden.
        if ((dirtyFlags & 0x8000808L) != 0L) {
            carrierIconUrl = !hasCarrier ? null : carrierImageUrl;
            carrierNameText = hasCarrier ? carrierDisplayName : null;
        } else {
            carrierNameText = null;
            carrierIconUrl = null;
        }
        // The change button shows only with a selected carrier and more than one carrier.
        long dirtyChangeCarrier = dirtyFlags & 0x8001808L;
        int changeCarrierVisibility;
        if (dirtyChangeCarrier != 0L) {
            if (!hasCarrier) {
                multipleCarriers = false;
            }
            if (dirtyChangeCarrier != 0L) {
                dirtyFlags |= multipleCarriers ? 0x200000000L : 0x100000000L;
            }
            changeCarrierVisibility = multipleCarriers ? View.VISIBLE : View.GONE;
        } else {
            changeCarrierVisibility = 0;
        }
        // The progress bar shows only when loading and results are visible; with loading false,
        // actionAvailable is forced false. For example, loading true with isResultsVisible true
        // gives VISIBLE, while loading false gives GONE whatever the results.
        long dirtyProgress = dirtyFlags & 0xa400008L;
        int progressVisibility;
        if (dirtyProgress != 0L) {
            if (!loading) {
                actionAvailable = false;
            }
            if (dirtyProgress != 0L) {
                dirtyFlags |= actionAvailable ? 0x2000000000000L : 0x1000000000000L;
            }
            progressVisibility = actionAvailable ? View.VISIBLE : View.GONE;
        } else {
            progressVisibility = 0;
        }
        // The carrier container shows only with a selected carrier, outside CARRIER_LIST.
        long dirtyCarrierContainer = dirtyFlags & 0x8000848L;
        int carrierContainerVisibility;
        if (dirtyCarrierContainer != 0L) {
            if (!hasCarrier) {
                notCarrierList = false;
            }
            if (dirtyCarrierContainer != 0L) {
                dirtyFlags |= notCarrierList ? 0x80000000L : 0x40000000L;
            }
            carrierContainerVisibility = notCarrierList ? View.VISIBLE : View.GONE;
        } else {
            carrierContainerVisibility = 0;
        }
        // From here values are written to views; the avatar item and number visibility both follow
        // the recipient bits.
        if ((dirtyFlags & 0x8000088L) != 0L) {
            contactAvatar.setItem(recipient);
            recipientNumber.setVisibility(recipientNumberVisibility);
        }
        // A new model or a full rebind passes the model to the card payment options and the
        // model's activity to the toolbar.
        if ((dirtyFlags & 0x8000008L) != 0L) {
            fundsOptionsCc.setViewModel(viewModel);
            toolbar.setViewModel(activity);
        }
        // Guarded only by the full-rebind bit, so the listeners, avatar background, toolbar title
        // and navigation are set in the first pass and again after invalidateAll, but not on
        // property changes.
        if ((dirtyFlags & 0x8000000L) != 0L) {
            contactAvatar.setBackground(AppCompatResources.getDrawable(getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            actionButton.setOnClickListener(clickCallback6);
            productDetailsToggle.setOnClickListener(clickCallback5);
            initialLoadingAction.setOnClickListener(clickCallback2);
            changeCarrierButton.setOnClickListener(clickCallback4);
            carrierContainer.setOnClickListener(clickCallback3);
            toolbar.setClickListener(clickCallback1);
            toolbar.setShowNavigation(true);
            toolbar.setTitle(getRoot().getResources().getString(R.string.mobile_app_mobile_topup_title));
        }
        // The enabled state and its color are written together, so the text color always matches
        // whether the button can be pressed.
        if ((dirtyFlags & 0x8800008L) != 0L) {
            actionButton.setEnabled(actionEnabled);
            actionButton.setTextColor(actionTextColor);
        }
        if ((dirtyFlags & 0x9000008L) != 0L) {
            TextViewBindingAdapter.setText(actionButton, actionText);
        }
        // One visibility drives both the action button and the content view.
        if ((dirtyFlags & 0x8400008L) != 0L) {
            actionButton.setVisibility(actionVisibility);
            contentView.setVisibility(actionVisibility);
        }
        // The included card options layout is shown or hidden through its root view.
        if ((dirtyFlags & 0x8000028L) != 0L) {
            paymentTitle.setVisibility(paymentVisibility);
            fundsOptionsCc.getRoot().setVisibility(paymentVisibility);
        }
        if ((dirtyFlags & 0x8000808L) != 0L) {
            carrierBottomDivider.setVisibility(carrierVisibility);
            carrierIcon.setVisibility(carrierVisibility);
            // The icon image is bound from the carrier's URL, which is null when no carrier is
            // selected.
            BindingAdapters.bindSrcFromUrl(carrierIcon, carrierIconUrl);
            TextViewBindingAdapter.setText(carrierName, carrierNameText);
            carrierName.setVisibility(carrierVisibility);
        }
        if ((dirtyFlags & 0xc000008L) != 0L) {
            loadingOverlay.setVisibility(loadingOverlayVisibility);
        }
        if ((dirtyFlags & 0x8000408L) != 0L) {
            TextViewBindingAdapter.setText(recipientCountry, countryDisplayName);
        }
        if ((dirtyFlags & 0x8002008L) != 0L) {
            TextViewBindingAdapter.setText(noProductsMessage, noProductsText);
        }
        // Every state-tied view is written in one block, so after a state change exactly the
        // groups for the new state are visible.
        if ((dirtyFlags & 0x8000048L) != 0L) {
            noProductsMessage.setVisibility(noProductsVisibility);
            productsList.setVisibility(productListVisibility);
            orderScrollView.setVisibility(notInitialLoadingVisibility);
            productInfoList.setVisibility(productListVisibility);
            initialLoadingImage.setVisibility(initialLoadingVisibility);
            initialLoadingAction.setVisibility(initialLoadingVisibility);
            initialLoadingMessage.setVisibility(initialLoadingVisibility);
            carrierListTitle.setVisibility(carrierListVisibility);
            carrierList.setVisibility(carrierListVisibility);
        }
        // The products and their click handler (the model's productSubject) go to the list
        // together; the last two arguments are fixed.
        if ((dirtyFlags & 0x8018008L) != 0L) {
            BindingAdapters.bindItems(productsList, products, productClickHandler, false, 0);
        }
        if ((dirtyFlags & 0x8020008L) != 0L) {
            productDetailsDivider.setVisibility(productDetailsVisibility);
            productDescription.setVisibility(productDetailsVisibility);
            TextViewBindingAdapter.setText(productDetailsToggle, productDetailsToggleText);
        }
        if ((dirtyFlags & 0xa400008L) != 0L) {
            loadingProgress.setVisibility(progressVisibility);
        }
        if ((dirtyFlags & 0x8000108L) != 0L) {
            TextViewBindingAdapter.setText(recipientName, recipientNameText);
        }
        if ((dirtyFlags & 0x8000208L) != 0L) {
            TextViewBindingAdapter.setText(recipientNumber, recipientNumberText);
        }
        if ((dirtyFlags & 0x8040008L) != 0L) {
            TextViewBindingAdapter.setText(productDescription, productDescriptionText);
        }
        if ((dirtyFlags & 0x8080008L) != 0L) {
            productDetailsToggle.setVisibility(productDetailsToggleVisibility);
            productDetailsToggleDivider.setVisibility(productDetailsToggleVisibility);
        }
        if ((dirtyFlags & 0x8100008L) != 0L) {
            // The adapter is set before the items below, so the items are handed over after the
            // list has its current adapter.
            productInfoList.setAdapter(productInfoAdapter);
        }
        if ((dirtyFlags & 0x8200008L) != 0L) {
            // The items are handed to ContactPickerViewModel.bindContacts for the info list.
            ContactPickerViewModel.bindContacts(productInfoList, productInfoItems);
        }
        if ((dirtyFlags & 0x8001808L) != 0L) {
            changeCarrierButton.setVisibility(changeCarrierVisibility);
        }
        if ((dirtyFlags & 0x8000848L) != 0L) {
            carrierContainer.setVisibility(carrierContainerVisibility);
        }
        // The terms label becomes the toolbar subtitle, or null when terms are not shown.
        if ((dirtyFlags & 0x8000018L) != 0L) {
            toolbar.setSubtitle(termsLabel);
        }
        if ((dirtyFlags & 0x8005008L) != 0L) {
            BindingAdapters.bindItems(carrierList, carriers, carrierClickHandler, false, 0);
        }
        // The included bindings are executed last, after the values they receive above (avatar
        // item, models, title, subtitle, click listener) have been set.
        executeBindingsOn(toolbar);
        executeBindingsOn(fundsOptionsCc);
        executeBindingsOn(contactAvatar);
    }

    /**
     * Dispatches by the id given to each listener in the constructor. Each case reads mViewModel
     * at click time and does nothing when there is none.
     */
    @Override
    public final void onPositionClick(int sourceViewId, View callbackArg_0) {
        switch(sourceViewId) {
            case 1: {
                IMTUOrderViewModel viewModel = mViewModel;
                // terms are only opened while no loading is shown over the content
                if (viewModel != null
                        && !(viewModel.isLoading() && viewModel.uiState != IMTUOrderViewModel.OrderUiState.INITIAL_LOADING)) {
                    // The guard above is the inverse of the overlay rule in executeBindings. The
                    // fragment gets the terms title and the products response's terms content, or
                    // null content when there is no response.
                    String title = viewModel.activity.getString(R.string.settings_privacy_terms_conditions_label);
                    IMTUProductsResponse productsResponse = viewModel.productsResponse;
                    TextContentFragment fragment = TextContentFragment.newInstance(title,
                            productsResponse != null ? productsResponse.getTermsContent() : null, null);
                    // The transaction uses slide animations in both directions, so the fragment
                    // slides in, and when popped slides back out.
                    FragmentTransaction transaction = SharedAdapter.beginTransactionWithAnimations(viewModel.activity, R.anim.slide_in_from_end,
                            R.anim.slide_out_to_start, R.anim.slide_in_from_start, R.anim.slide_out_to_end);
                    int containerId = viewModel.getContainerId();
                    String tag = TextContentFragment.TAG;
                    // Added on top of the model's container and put on the back stack under its
                    // tag, so back removes it.
                    transaction.add(containerId, fragment, tag).addToBackStack(tag).commit();
                }
                break;
            }
            case 2: {
                IMTUOrderViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    // The initial loading action retries loading the products.
                    viewModel.loadProducts();
                }
                break;
            }
            // Cases 3 and 4, the carrier container and the change carrier button, both open the
            // carrier list.
            case 3: {
                IMTUOrderViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.showCarrierList();
                }
                break;
            }
            case 4: {
                IMTUOrderViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.showCarrierList();
                }
                break;
            }
            // Flips the expanded flag and announces properties 435, 434 and 433. These set bits
            // 0x20000, 0x80000 and 0x40000: details visibility and toggle text, toggle visibility,
            // and description text.
            case 5: {
                IMTUOrderViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.productDetailsExpanded ^= true;
                    viewModel.notifyPropertyChanged(435);
                    viewModel.notifyPropertyChanged(434);
                    viewModel.notifyPropertyChanged(433);
                }
                break;
            }
            // CARRIER_LIST confirms the carrier by loading products. PRODUCT_LIST either asks for
            // a card when none is stored or starts the purchase. Other states only announce the
            // properties below.
            case 6: {
                IMTUOrderViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    IMTUOrderViewModel.OrderUiState orderState = viewModel.uiState;
                    if (orderState == IMTUOrderViewModel.OrderUiState.CARRIER_LIST) {
                        viewModel.loadProducts();
                    } else if (orderState == IMTUOrderViewModel.OrderUiState.PRODUCT_LIST) {
                        if (!viewModel.hasCreditCard) {
                            // No fragment transaction is started for a finishing or destroyed
                            // activity. This break leaves the switch, so the action state is
                            // not refreshed on this path.
                            if (viewModel.activity.isFinishing() || viewModel.activity.isDestroyed()) {
                                break;
                            }
                            // The card input fragment gets null as its first argument, the
                            // add-card title string and "imtu" as its nav key.
                            Fragment fragment = CreditCardInputFragment.newInstanceWithNavKey(null, R.string.funds_add_credit_card_title, "imtu");
                            // The host fragment found by FundsFragmentTags.TAG becomes the target,
                            // with 5551230 as the request code.
                            fragment.setTargetFragment(viewModel.activity.getSupportFragmentManager()
                                    .findFragmentByTag(FundsFragmentTags.TAG), 5551230);
                            // Added over the model's container with slide animations and a back
                            // stack entry named "FundsAddCreditCard".
                            SharedAdapter.beginTransactionWithAnimations(viewModel.activity, R.anim.slide_in_from_end, R.anim.slide_out_to_start,
                                    R.anim.slide_in_from_start, R.anim.slide_out_to_end)
                                    .add(viewModel.getContainerId(), fragment, CreditCardInputFragment.TAG)
                                    .addToBackStack("FundsAddCreditCard").commit();
                        } else {
                            // With a card on file the purchase starts directly, with null as its
                            // argument.
                            viewModel.startPurchase(null);
                        }
                    }
                    // Properties 81, 79 and 80 set bits 0x400000, 0x800000 and 0x1000000, so the
                    // next pass redoes the action visibility, enabled state and text.
                    viewModel.notifyPropertyChanged(81);
                    viewModel.notifyPropertyChanged(79);
                    viewModel.notifyPropertyChanged(80);
                }
                break;
            }
            default:
                break;
        }
    }
}
