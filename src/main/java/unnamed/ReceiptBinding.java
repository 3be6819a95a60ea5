/*
 * Binds a mobile top-up receipt screen to a FundsImtuFlowViewModel and routes its four click
 * targets. Changes arrive as bits in dirtyFlags: setViewModel and invalidateAll set them directly,
 * and onFieldChange maps each observed view model property to its own bit. executeBindings
 * snapshots and clears those bits, recomputes only the values whose mask intersects them, pushes
 * those values to the views, and then runs the included toolbar and contact avatar bindings. All
 * four click listeners share onPositionClick, which switches on the position each listener was
 * created with.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.calling.CallActivity;
import com.obnezo.app.flutter.raf.RafFlutterActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.invite.InviteActivity;
import com.obnezo.app.payment.imtu.api.response.IMTUCarrier;
import com.obnezo.app.payment.imtu.api.response.MobileTopUpResponse;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

import net.synovo.um.android.bossrevapp.R;

public class ReceiptBinding extends ReceiptBindingBase implements PositionClickListener.Callback2 {
    /**
     * Places the toolbar and contact avatar layouts into binding slots 15 and 16, inside the views
     * at slots 0 and 1; it is filled in the static block.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    /**
     * Maps view resource ids to binding slots 17 to 29, for views that are looked up but receive
     * no bound values.
     */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with the
     * full-rebind bit 0x10000. Bits 1 and 2 mark changes in the child bindings, 4 marks a new view
     * model, 8 through 32768 mark single view model properties, and higher bits record branch
     * results during a pass.
     */
    public long dirtyFlags = -1L;
    /**
     * The listeners are built once in the constructor with positions 1 to 4 and are attached only
     * on a full rebind.
     */
    @Nullable
    public final View.OnClickListener termsClickListener;
    @Nullable
    public final View.OnClickListener callClickListener;
    @Nullable
    public final View.OnClickListener inviteClickListener;
    @Nullable
    public final View.OnClickListener chatClickListener;

    public ReceiptBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Collects the 30 views and included bindings of the layout into an array whose indices
        // match INCLUDES, VIEWS_WITH_IDS and the casts in the next constructor.
        this(component, root, ViewDataBinding.mapBindings(component, root, 30, INCLUDES, VIEWS_WITH_IDS));
    }

    private ReceiptBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        // The 3 is the number of observed local fields: 0 is the toolbar, 1 the contact avatar and
        // 2 the view model, which are the same cases onFieldChange handles.
        super(component, root, 3, (ContactAvatarContainerBinding)bindings[16],
                (Barrier)bindings[26], (ImageView)bindings[11], (TextView)bindings[25],
                (LinearLayout)bindings[12], (ImageView)bindings[27], (LinearLayout)bindings[14],
                (ImageView)bindings[29], (LinearLayout)bindings[13], (ImageView)bindings[28],
                (TextView)bindings[4], (TextView)bindings[9], (TextView)bindings[10],
                (View)bindings[23], (Guideline)bindings[19], (TextView)bindings[22],
                (TextView)bindings[21], (TextView)bindings[24], (TextView)bindings[8],
                (TextView)bindings[2], (TextView)bindings[3], (NestedScrollView)bindings[17],
                (ImageView)bindings[20], (TextView)bindings[6], (ImageView)bindings[5],
                (Guideline)bindings[18], (TextView)bindings[7], (ToolbarBinding)bindings[15]);
        // Attaches the included avatar binding to this binding as its container.
        this.setContainedBinding(this.contactAvatarContainer);
        // Clears the tags that mapBindings used to find the views, now that the views are held in
        // fields.
        this.carrierLogo.setTag(null);
        this.callButton.setTag(null);
        this.chatButton.setTag(null);
        this.inviteButton.setTag(null);
        this.countryLabel.setTag(null);
        this.currencyTitleLabel.setTag(null);
        this.localAmountValue.setTag(null);
        this.priceValue.setTag(null);
        ((LinearLayout)bindings[0]).setTag(null);
        ((ConstraintLayout)bindings[1]).setTag(null);
        this.contactNameLabel.setTag(null);
        this.orderIdLabel.setTag(null);
        this.statusLabel.setTag(null);
        this.statusIcon.setTag(null);
        this.statusDetailsLabel.setTag(null);
        this.setContainedBinding(this.toolbar);
        // Tags the root view with this binding so the binding can be looked up from the view
        // later.
        this.setRootTag(root);
        // One callback class serves every listener; the number passed here is the position that
        // onPositionClick switches on.
        this.termsClickListener = new PositionClickListener(this, 1);
        this.callClickListener = new PositionClickListener(this, 2);
        this.inviteClickListener = new PositionClickListener(this, 3);
        this.chatClickListener = new PositionClickListener(this, 4);
        // Sets the full-rebind bit so that the first executeBindings fills every view.
        this.invalidateAll();
    }

    @Override
    public void setViewModel(@Nullable FundsImtuFlowViewModel viewModel) {
        // Slot 2 observes the new view model and drops any earlier one, so its property changes
        // arrive in case 2 of onFieldChange.
        this.updateRegistration(2, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            // Bit 4 is part of every view model mask in executeBindings, so a new view model
            // causes all values to be recomputed.
            this.dirtyFlags |= 4L;
        }

        // 622 is the variable id that setVariable routes to this method.
        this.notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long flags;
        synchronized(this) {
            // Reading and clearing the flags under the lock means that changes made while binding
            // runs set fresh bits and trigger another pass, instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }

        FundsImtuFlowViewModel viewModel = this.viewModel;
        // This stays null and is the logo URL used when no carrier is found.
        String noImageUrl = null;
        int orderIdVisibility;
        IMTUCarrier carrier;
        boolean hasCarrier;
        String actionText;
        String statusDetails;
        String countryName;
        DisplayDetails displayDetails;
        String formattedOrderId;
        String currencyTitle;
        String contactName;
        Drawable statusDrawable;
        String statusText;
        int amountVisibility;
        String priceAmount;
        int inviteVisibility;
        BaseActivity activity;
        String phoneNumber;
        int chatVisibility;
        String localAmount;
        // 0x1fffc covers bits 4 through 0x10000, which are all the bits tied to the view model or
        // a full rebind. When only bits 1 or 2 are set, nothing here is recomputed and only the
        // included bindings run.
        if ((0x1fffcL & flags) != 0L) {
            // Each mask is 0x10000 plus bit 4 plus one property bit. Here 0x14004 adds 16384, so
            // invite visibility is recomputed on a full rebind, on a new view model, or when
            // property 320 changes.
            long inviteFlags = flags & 0x14004L;
            if (inviteFlags != 0L) {
                boolean showInvite;
                if (viewModel != null) {
                    Disposable disposable = viewModel.disposable;
                    // Invite is offered only when nothing is in progress and the contact is not confirmed
                    showInvite = !(disposable != null && !disposable.isDisposed())
                            && !viewModel.getOrderSummary().isConfirmedContact()
                            && !viewModel.isPendingOrderActive();
                } else {
                    showInvite = false;
                }

                if (inviteFlags != 0L) {
                    flags |= showInvite ? 4194304L : 2097152L;
                }

                inviteVisibility = showInvite ? View.VISIBLE : View.GONE;
            } else {
                // This value is never applied, because the invite visibility setter below checks
                // the same mask.
                inviteVisibility = 0;
            }

            // Status uses only bits 4 and 0x10000, so it changes only with a new view model or a
            // full rebind, never with a single property change.
            long statusFlags = flags & 0x10004L;
            if (statusFlags != 0L) {
                boolean queued;
                if (viewModel != null) {
                    activity = viewModel.activity;
                    queued = viewModel.isQueued();
                    ErrorMessageHolder orderState = viewModel.orderState;
                    // The number is null when there is no order state; otherwise it becomes the
                    // avatar title.
                    phoneNumber = orderState != null ? orderState.getNumber() : null;
                } else {
                    phoneNumber = null;
                    activity = null;
                    queued = false;
                }

                if (statusFlags != 0L) {
                    flags |= queued ? (0x1000000L | 67108864L) : (0x800000L | 33554432L);
                }

                // Queued and sent orders get different icons and texts; the two raw ids select the
                // icon for the queued case and for the sent case.
                statusDrawable = AppCompatResources.getDrawable(this.statusIcon.getContext(), queued ? 2131232632 : 2131232492);
                statusText = this.statusLabel.getResources()
                        .getString(queued ? R.string.mobile_topup_queued_new : R.string.mobile_topup_success_sent);
            } else {
                phoneNumber = null;
                statusDrawable = null;
                statusText = null;
                activity = null;
            }

            long termsFlags = flags & 0x1000cL;
            if (termsFlags != 0L) {
                boolean hasTerms;
                if (viewModel != null) {
                    // A non-empty pendingTag means there are terms to show: the terms label goes
                    // into the toolbar subtitle, and the terms click opens a page built from the
                    // same tag.
                    hasTerms = !TextUtils.isEmpty(viewModel.pendingTag);
                } else {
                    hasTerms = false;
                }

                if (termsFlags != 0L) {
                    flags |= hasTerms ? 1073741824L : 536870912L;
                }

                if (hasTerms) {
                    actionText = this.getRoot().getResources().getString(R.string.t_and_c);
                } else {
                    actionText = null;
                }
            } else {
                actionText = null;
            }

            // A queued order shows the queued text. Otherwise the transaction time is formatted
            // into the receipt time text, and with no response or no transaction the details stay
            // null.
            if ((flags & 0x10104L) != 0L && viewModel != null) {
                if (viewModel.isQueued()) {
                    statusDetails = viewModel.activity.getString(R.string.mobile_topup_success_queued);
                } else {
                    MobileTopUpResponse response = viewModel.topUpResponse;
                    if (response != null && response.getTransaction() != null) {
                        statusDetails = viewModel.activity.getString(R.string.imtu_receipt_time,
                                AppUtils.formatTime(viewModel.topUpResponse.getTransaction().getTimestamp(), viewModel.activity));
                    } else {
                        statusDetails = null;
                    }
                }
            } else {
                statusDetails = null;
            }

            long namelessFlags = flags & 0x10014L;
            if (namelessFlags != 0L) {
                if (viewModel != null) {
                    // The order summary feeds the avatar, and its nameless flag decides whether
                    // the order id label is shown.
                    displayDetails = viewModel.getOrderSummary();
                } else {
                    displayDetails = null;
                }

                boolean nameless;
                if (displayDetails != null) {
                    nameless = displayDetails.isNameless();
                } else {
                    nameless = false;
                }

                if (namelessFlags != 0L) {
                    flags |= nameless ? 4294967296L : 2147483648L;
                }

                // A nameless order hides the order id label; the contact name label then shows the
                // formatted order id instead, so the id does not appear twice.
                orderIdVisibility = nameless ? View.GONE : View.VISIBLE;
            } else {
                displayDetails = null;
                orderIdVisibility = 0;
            }

            if ((flags & 0x10404L) != 0L && viewModel != null) {
                MobileTopUpResponse response = viewModel.topUpResponse;
                String currency;
                if (response != null && response.getTransaction() != null
                        && viewModel.topUpResponse.getTransaction().getValue() != null) {
                    // The currency code is preferred and the symbol is the fallback. If both are
                    // null, an empty string is used, so the title shows no currency text.
                    currency = viewModel.topUpResponse.getTransaction().getValue().getCurrency();
                    if (currency == null) {
                        currency = viewModel.topUpResponse.getTransaction().getValue().getCurrencySymbol();
                    }
                } else {
                    currency = null;
                }

                String shownCurrency = TextUtils.isEmpty(currency) ? "" : currency;
                // For example, a currency of "usd" is upper-cased to "USD" before it is put into
                // the title string.
                currencyTitle = viewModel.activity.getString(R.string.mobile_topup_destination_currency_title,
                        shownCurrency.toUpperCase());
            } else {
                currencyTitle = null;
            }

            long carrierChanged = flags & 0x12004L;
            if (carrierChanged != 0L) {
                if (viewModel != null) {
                    MobileTopUpResponse response = viewModel.topUpResponse;
                    if (response != null && response.getTransaction() != null
                            && viewModel.topUpResponse.getTransaction().getCarrier() != null) {
                        // The carrier from the completed transaction takes priority over the one
                        // selected earlier in the flow.
                        carrier = viewModel.topUpResponse.getTransaction().getCarrier();
                    } else {
                        carrier = viewModel.selectedCarrier;
                    }
                } else {
                    carrier = null;
                }

                hasCarrier = carrier != null;

                if (carrierChanged != 0L) {
                    if (hasCarrier) {
                        // This bit is read below to decide whether the carrier image URL is
                        // fetched during this pass.
                        flags |= 0x100000L;
                    } else {
                        flags |= 0x80000L;
                    }
                }
            } else {
                hasCarrier = false;
                carrier = null;
            }

            long chatFlags = flags & 0x18004L;
            if (chatFlags != 0L) {
                boolean showChat;
                if (viewModel != null) {
                    Disposable disposable = viewModel.disposable;
                    // Chat is offered only when nothing is in progress and the contact is confirmed
                    showChat = !(disposable != null && !disposable.isDisposed())
                            && viewModel.getOrderSummary().isConfirmedContact()
                            && !viewModel.isPendingOrderActive();
                } else {
                    showChat = false;
                }

                if (chatFlags != 0L) {
                    flags |= showChat ? 268435456L : 134217728L;
                }

                chatVisibility = showChat ? View.VISIBLE : View.GONE;
            } else {
                chatVisibility = 0;
            }

            MobileTopUpResponse valueResponse;
            if ((flags & 0x11004L) != 0L && viewModel != null && (valueResponse = viewModel.topUpResponse) != null
                    && valueResponse.getTransaction() != null
                    && viewModel.topUpResponse.getTransaction().getValue() != null) {
                // The local amount comes from the transaction value's display amount and stays
                // null until that value exists.
                localAmount = viewModel.topUpResponse.getTransaction().getValue().getDisplayAmountThreshold();
            } else {
                localAmount = null;
            }

            if ((flags & 0x10044L) != 0L && viewModel != null) {
                formattedOrderId = viewModel.getFormattedOrderId();
            } else {
                formattedOrderId = null;
            }

            MobileTopUpResponse priceResponse;
            if ((flags & 0x10204L) != 0L && viewModel != null && (priceResponse = viewModel.topUpResponse) != null
                    && priceResponse.getTransaction() != null
                    && viewModel.topUpResponse.getTransaction().getPrice() != null) {
                // The price uses the same display amount getter, applied to the transaction price.
                priceAmount = viewModel.topUpResponse.getTransaction().getPrice().getDisplayAmountThreshold();
            } else {
                priceAmount = null;
            }

            // When the transaction has a value, both the currency title label and the local amount
            // label become visible; otherwise both are gone.
            long amountFlags = flags & 0x10804L;
            if (amountFlags != 0L) {
                MobileTopUpResponse amountResponse;
                boolean hasValue;
                if (viewModel != null && (amountResponse = viewModel.topUpResponse) != null
                        && amountResponse.getTransaction() != null
                        && viewModel.topUpResponse.getTransaction().getValue() != null) {
                    hasValue = true;
                } else {
                    hasValue = false;
                }

                if (amountFlags != 0L) {
                    flags |= hasValue ? 262144L : 131072L;
                }

                amountVisibility = hasValue ? View.VISIBLE : View.GONE;
            } else {
                amountVisibility = 0;
            }

            if ((flags & 0x10084L) != 0L && viewModel != null) {
                ErrorMessageHolder orderState = viewModel.orderState;
                // Starts as an empty string, so the label is blank when there is no number or no
                // region code.
                countryName = "";
                if (orderState != null && orderState.getNumber() != null) {
                    String region = PhoneFormatter.getRegionCode(viewModel.orderState.getNumber());
                    if (!TextUtils.isEmpty(region)) {
                        String language = AppUtils.getDeviceLanguage();
                        // The country is named in the device language; for example, region "FR"
                        // with language "en" gives "France".
                        countryName = new Locale(language, region).getDisplayCountry(new Locale(language));
                    }
                }
            } else {
                countryName = null;
            }

            if ((flags & 0x10024L) != 0L && viewModel != null) {
                // A nameless order shows the formatted order id in place of a contact name.
                contactName = viewModel.getOrderSummary().isNameless()
                        ? viewModel.getFormattedOrderId()
                        : viewModel.getOrderSummary().getDisplayName();
            } else {
                contactName = null;
            }
        } else {
            // Reached when only the child bindings changed. These defaults are not applied,
            // because every setter below needs a bit from 0x1fffc.
            localAmount = null;
            currencyTitle = null;
            countryName = null;
            displayDetails = null;
            carrier = null;
            phoneNumber = null;
            statusDrawable = null;
            statusText = null;
            activity = null;
            contactName = null;
            priceAmount = null;
            actionText = null;
            statusDetails = null;
            formattedOrderId = null;
            orderIdVisibility = 0;
            chatVisibility = 0;
            inviteVisibility = 0;
            amountVisibility = 0;
            hasCarrier = false;
        }

        // Bit 0x100000 was set above during this pass only when a carrier was found, so the URL is
        // read only in that case.
        String imageUrl = (flags & 0x100000L) != 0L && carrier != null ? carrier.getImageUrl() : null;
        long carrierFlags = flags & 0x12004L;
        // With no carrier, the logo is bound to null.
        String carrierImageUrl = carrierFlags != 0L && hasCarrier ? imageUrl : noImageUrl;
        if ((flags & 0x10014L) != 0L) {
            this.contactAvatarContainer.setItem(displayDetails);
            this.orderIdLabel.setVisibility(orderIdVisibility);
        }

        if ((flags & 0x10004L) != 0L) {
            // The avatar title is the order's phone number, and the toolbar receives the activity
            // as its view model.
            this.contactAvatarContainer.setTitle(phoneNumber);
            TextViewBindingAdapter.setText(this.statusLabel, statusText);
            ImageViewBindingAdapter.setImageDrawable(this.statusIcon, statusDrawable);
            this.toolbar.setViewModel(activity);
        }

        // One-time bindings set on a full rebind
        if ((0x10000L & flags) != 0L) {
            this.contactAvatarContainer.setBackground(
                    AppCompatResources.getDrawable(this.getRoot().getContext(), R.drawable.avatar_border_bg_grey));
            // Listeners are attached only on a full rebind, because their objects never change
            // after construction.
            this.callButton.setOnClickListener(this.callClickListener);
            this.chatButton.setOnClickListener(this.chatClickListener);
            this.inviteButton.setOnClickListener(this.inviteClickListener);
            // The toolbar click opens the terms page; the toolbar subtitle shows the terms label
            // only when pendingTag is set.
            this.toolbar.setClickListener(this.termsClickListener);
            this.toolbar.setShowNavigation(true);
            this.toolbar.setTitle(this.getRoot().getResources().getString(R.string.mobile_topup_receipt));
        }

        if (carrierFlags != 0L) {
            BindingAdapters.bindSrcFromUrlNoScaling(this.carrierLogo, carrierImageUrl);
        }

        if ((flags & 0x18004L) != 0L) {
            this.chatButton.setVisibility(chatVisibility);
        }

        if ((flags & 0x14004L) != 0L) {
            this.inviteButton.setVisibility(inviteVisibility);
        }

        if ((flags & 0x10084L) != 0L) {
            TextViewBindingAdapter.setText(this.countryLabel, countryName);
        }

        if ((flags & 0x10404L) != 0L) {
            TextViewBindingAdapter.setText(this.currencyTitleLabel, currencyTitle);
        }

        if ((0x10804L & flags) != 0L) {
            // A single visibility value drives both amount rows, so the title and the value appear
            // or vanish together.
            this.currencyTitleLabel.setVisibility(amountVisibility);
            this.localAmountValue.setVisibility(amountVisibility);
        }

        if ((0x11004L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.localAmountValue, localAmount);
        }

        if ((0x10204L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.priceValue, priceAmount);
        }

        if ((0x10024L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.contactNameLabel, contactName);
        }

        if ((0x10044L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.orderIdLabel, formattedOrderId);
        }

        if ((flags & 0x10104L) != 0L) {
            TextViewBindingAdapter.setText(this.statusDetailsLabel, statusDetails);
        }

        if ((flags & 0x1000cL) != 0L) {
            this.toolbar.setSubtitle(actionText);
        }

        // The included bindings run after this binding has pushed their values, so the toolbar and
        // avatar show those values in the same pass.
        ViewDataBinding.executeBindingsOn(this.toolbar);
        ViewDataBinding.executeBindingsOn(this.contactAvatarContainer);
    }

    // 1: terms, 2: call, 3: invite, 4: chat
    @Override
    public final void onPositionClick(int position, View view) {
        // Every listener of this binding lands here, and a null view model makes each case do
        // nothing.
        switch (position) {
            case 1: {
                FundsImtuFlowViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Opens the terms page with the label and pendingTag. It replaces the view
                    // model's container and adds the change to the back stack under the fragment
                    // tag, so Back returns to the receipt.
                    TermsAndConditionsFragment fragment = TermsAndConditionsFragment.newInstance(
                            viewModel.activity.getString(R.string.settings_privacy_terms_conditions_label),
                            viewModel.pendingTag, null);
                    FragmentTransaction transaction = SharedAdapter.beginTransactionWithAnimations(viewModel.activity,
                            R.anim.slide_in_from_end, R.anim.slide_out_to_start,
                            R.anim.slide_in_from_start, R.anim.slide_out_to_end);
                    int containerId = viewModel.getContainerId();
                    String tag = TermsAndConditionsFragment.TAG;
                    transaction.replace(containerId, fragment, tag).addToBackStack(tag).commit();
                }
                break;
            }
            case 2: {
                FundsImtuFlowViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // With an active pending order, the call button leads to the dialpad instead
                    // of placing a call. In HomeActivity it switches to tab 1; elsewhere it starts
                    // HomeActivity with the dialpad URI and finishes the current screen.
                    if (viewModel.isPendingOrderActive()) {
                        if (viewModel.activity instanceof HomeActivity) {
                            viewModel.navigator.openTab(1);
                        } else {
                            Uri uri = Uri.parse("brum://dialpad").buildUpon().build();
                            Intent intent = new Intent(viewModel.activity, HomeActivity.class);
                            // CLEAR_TOP removes any activities above an existing HomeActivity in
                            // the task, and NEW_TASK allows the start from the view model's
                            // activity reference.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setData(uri);
                            viewModel.activity.startActivity(intent);
                            viewModel.activity.finish();
                        }
                    } else {
                        ErrorMessageHolder orderState = viewModel.orderState;
                        // A call is placed only when the order state has a non-empty number.
                        if (orderState != null && !TextUtils.isEmpty(orderState.getNumber())) {
                            if (viewModel.activity instanceof CallActivity) {
                                // Inside CallActivity, the view model's onBackPressed runs before
                                // the new call is placed.
                                viewModel.onBackPressed();
                            }

                            CallRequestBuilder request = new CallRequestBuilder();
                            request.setDisplayDetails(viewModel.getOrderSummary());
                            request.setNormalizedNumber(viewModel.orderState.getNumber());
                            request.setOrigNumber(viewModel.orderState.originalNumber);
                            request.setScreen(viewModel.activity.getScreenName());
                            // The flag passed to placeCallFromBuilder is true only when the order
                            // number is among the summary's capable numbers.
                            if (viewModel.getOrderSummary().getCapableNumbers(null).contains(viewModel.orderState.getNumber())) {
                                viewModel.imtuRepository.placeCallFromBuilder(request, true);
                            } else {
                                viewModel.imtuRepository.placeCallFromBuilder(request, false);
                            }
                        }
                    }
                }
                break;
            }
            case 3: {
                FundsImtuFlowViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // The number stays null when there is no order state; the name comes from the
                    // summary.
                    String number = null;
                    String name = viewModel.getOrderSummary().getDisplayName();
                    ErrorMessageHolder orderState = viewModel.orderState;
                    if (orderState != null) {
                        number = orderState.getNumber();
                    }

                    // A remote config flag, false when absent, decides whether the Flutter invite
                    // screen is used instead of the native one.
                    if (viewModel.imtuRepository.remoteConfig.prefs.getBoolean("raf_feature_enabled", false)) {
                        Activity activity = viewModel.activity;
                        activity.startActivity(RafFlutterActivity.newIntentWithExtras(activity, number, name));
                    } else {
                        BaseActivity activity = viewModel.activity;
                        // In HomeActivity the invite page replaces the container with a fade; in
                        // any other activity, InviteActivity is started instead.
                        if (activity instanceof HomeActivity) {
                            FragmentTransaction transaction = SupportDetailsMapper.beginAnimatedTransaction(activity,
                                    android.R.anim.fade_in, android.R.anim.fade_out);
                            int containerId = viewModel.getContainerId();
                            InviteStartFragment fragment = InviteStartFragment.newInstance(number, name);
                            String tag = InviteStartFragment.TAG;
                            transaction.replace(containerId, fragment, tag).addToBackStack(tag).commit();
                        } else {
                            Intent intent = InviteActivity.createIntent(activity, number, name);
                            viewModel.activity.startActivity(intent);
                        }
                    }
                }
                break;
            }
            case 4: {
                FundsImtuFlowViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    // Opens chat using the summary's conversation id.
                    viewModel.imtuRepository.openChatScreen(viewModel.getOrderSummary().getConversationId(), null);
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding's own bits are checked first under the lock, then each included binding is
        // checked.
        synchronized(this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }

        if (this.toolbar.hasPendingBindings()) {
            return true;
        } else {
            if (this.contactAvatarContainer.hasPendingBindings()) {
                return true;
            }

            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigning instead of OR-ing is enough, because 0x10000 is in every mask of
            // executeBindings; the included bindings are invalidated separately.
            this.dirtyFlags = 65536L;
        }

        this.toolbar.invalidateAll();
        this.contactAvatarContainer.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true marks the change as handled, which requests a rebind; returning false
        // ignores it.
        switch (localFieldId) {
            case 0: {
                ToolbarBinding toolbarBinding = (ToolbarBinding)object;
                // Field id 0 stands for a change to all properties of the child binding.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 1L;
                    }

                    return true;
                }
                return false;
            }
            case 1: {
                ContactAvatarContainerBinding avatarBinding = (ContactAvatarContainerBinding)object;
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 2L;
                    }

                    return true;
                }
                return false;
            }
            case 2: {
                FundsImtuFlowViewModel viewModel = (FundsImtuFlowViewModel)object;
                // Each property id sets one bit. For example, 574 sets 8, which only the terms
                // mask 0x1000c contains, so only the toolbar subtitle is recomputed. Id 0 sets bit
                // 4, like a new view model, so everything is recomputed, and unknown ids return
                // false.
                if (fieldId == 0) {
                    synchronized(this) {
                        this.dirtyFlags |= 4L;
                    }
                } else if (fieldId == 574) {
                    synchronized(this) {
                        this.dirtyFlags |= 8L;
                    }
                } else if (fieldId == 209) {
                    synchronized(this) {
                        this.dirtyFlags |= 16L;
                    }
                } else if (fieldId == 364) {
                    synchronized(this) {
                        this.dirtyFlags |= 32L;
                    }
                } else if (fieldId == 510) {
                    synchronized(this) {
                        this.dirtyFlags |= 64L;
                    }
                } else if (fieldId == 200) {
                    synchronized(this) {
                        this.dirtyFlags |= 128L;
                    }
                } else if (fieldId == 552) {
                    synchronized(this) {
                        this.dirtyFlags |= 256L;
                    }
                } else if (fieldId == 338) {
                    synchronized(this) {
                        this.dirtyFlags |= 512L;
                    }
                } else if (fieldId == 202) {
                    synchronized(this) {
                        this.dirtyFlags |= 1024L;
                    }
                } else if (fieldId == 199) {
                    synchronized(this) {
                        this.dirtyFlags |= 2048L;
                    }
                } else if (fieldId == 198) {
                    synchronized(this) {
                        this.dirtyFlags |= 4096L;
                    }
                } else if (fieldId == 503) {
                    synchronized(this) {
                        this.dirtyFlags |= 8192L;
                    }
                } else if (fieldId == 320) {
                    synchronized(this) {
                        this.dirtyFlags |= 16384L;
                    }
                } else {
                    if (fieldId != 517) {
                        return false;
                    }

                    synchronized(this) {
                        this.dirtyFlags |= 32768L;
                    }
                }
                return true;
            }
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        super.setLifecycleOwner(owner);
        // The included bindings get the same lifecycle owner as this binding.
        this.toolbar.setLifecycleOwner(owner);
        this.contactAvatarContainer.setLifecycleOwner(owner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean handled;
        // 622 is the only variable this binding accepts; any other id returns false.
        if (622 == variableId) {
            this.setViewModel((FundsImtuFlowViewModel)value);
            handled = true;
        } else {
            handled = false;
        }

        return handled;
    }

    static {
        // The 30 matches the slot count passed to mapBindings.
        INCLUDES = new ViewDataBinding.IncludedLayouts(30);
        // The toolbar included in slot 0 is bound at index 15 and the avatar included in slot 1 at
        // index 16, matching the casts in the constructor.
        INCLUDES.setIncludes(0, new String[]{"toolbar_boss_no_shadow"}, new int[]{15},
                new int[]{R.layout.toolbar_boss_no_shadow});
        INCLUDES.setIncludes(1, new String[]{"contact_avatar_container"}, new int[]{16},
                new int[]{R.layout.contact_avatar_container});
        VIEWS_WITH_IDS = new SparseIntArray();
        // Indices 17 to 29 match the constructor casts, such as 26 for the barrier and 27 to 29
        // for the call, invite and chat icons.
        VIEWS_WITH_IDS.put(R.id.receipt_content, 17);
        VIEWS_WITH_IDS.put(R.id.start_guideline_05, 18);
        VIEWS_WITH_IDS.put(R.id.end_guideline_05, 19);
        VIEWS_WITH_IDS.put(R.id.receipt_icon, 20);
        VIEWS_WITH_IDS.put(R.id.heading_details, 21);
        VIEWS_WITH_IDS.put(R.id.heading_amount, 22);
        VIEWS_WITH_IDS.put(R.id.details_break, 23);
        VIEWS_WITH_IDS.put(R.id.local_amount_label, 24);
        VIEWS_WITH_IDS.put(R.id.carrier_label, 25);
        VIEWS_WITH_IDS.put(R.id.carrier_bottom_barrier, 26);
        VIEWS_WITH_IDS.put(R.id.contact_detail_call_icn, 27);
        VIEWS_WITH_IDS.put(R.id.contact_detail_invite_icn, 28);
        VIEWS_WITH_IDS.put(R.id.contact_detail_chat_icn, 29);
    }
}
