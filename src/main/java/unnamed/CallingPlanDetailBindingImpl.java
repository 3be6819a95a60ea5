/*
 * Binds a calling-plan detail screen to its view model using the data-binding dirty-bit scheme.
 * Setters and field-change callbacks set low bits in mDirtyFlags. executeBindings takes and clears
 * those bits, computes the text, visibility, colour and adapter contents for each group of views
 * whose bits are set, and then writes only those views. Bit 0x1 means the view model was replaced
 * or changed as a whole. Bits 0x2, 0x4 and 0x8 follow three observed fields, and 0x10 means a full
 * invalidation. Buttons carry numbered click listeners that call back into onPositionClick, which
 * acts on the current view model: closing the screen, selecting the plan, opening the add-number
 * fragment or showing the unsubscribe dialog.
 */
package unnamed;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.payment.calling_plan.api.response.CallingPlan;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanActive;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDestination;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanDetail;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanFootNote;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class CallingPlanDetailBindingImpl extends CallingPlanDetailBinding implements PositionClickListener.Callback2 {

	/**
	 * Holds views that have no binding expressions, mapped to their slots 18 to 22 in the 23-entry
	 * array that mapBindings fills. Slot 20 is cast to the NestedScrollView in the constructor.
	 */
	@Nullable
	public static final SparseIntArray VIEW_ID_INDEX_MAP = new SparseIntArray();

	static {
		VIEW_ID_INDEX_MAP.put(R.id.header, 18);
		VIEW_ID_INDEX_MAP.put(R.id.plan_header_title, 19);
		VIEW_ID_INDEX_MAP.put(com.hbb20.R.id.content, 20);
		VIEW_ID_INDEX_MAP.put(R.id.detail_separator, 21);
		VIEW_ID_INDEX_MAP.put(R.id.available_countries, 22);
	}

	/**
	 * Starts with every bit set, then the constructor's invalidateAll replaces it with 0x10.
	 */
	public long mDirtyFlags = -1L;

	@NonNull
	public final ProgressBar mLoadingIndicator;

	@Nullable
	public final View.OnClickListener mDetailsClickListener;
	@Nullable
	public final View.OnClickListener mUnsubscribeClickListener;
	@Nullable
	public final View.OnClickListener mBackClickListener;
	@Nullable
	public final View.OnClickListener mAutoRenewOnClickListener;
	@Nullable
	public final View.OnClickListener mAutoRenewOffClickListener;

	/**
	 * mapBindings walks the layout once and returns 23 slots; slot 0 is the root ConstraintLayout
	 * and slot 17 the progress bar.
	 */
	public CallingPlanDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(
				bindingComponent,
				root,
				mapBindings(bindingComponent, root, 23, null, VIEW_ID_INDEX_MAP));
	}

	/**
	 * The array indices must match the order of the superclass constructor parameters. The 1 is
	 * the number of observed local fields, and only field 0, the view model, is registered.
	 */
	private CallingPlanDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] objects) {
		super(bindingComponent, root, 1,
				(TextView) objects[22],
				(ImageView) objects[1],
				(NestedScrollView) objects[20],
				(View) objects[21],
				(View) objects[13],
				(View) objects[18],
				(RecyclerView) objects[14],
				(RecyclerView) objects[11],
				(RecyclerView) objects[15],
				(TextView) objects[8],
				(TextView) objects[7],
				(TextView) objects[12],
				(TextView) objects[10],
				(TextView) objects[4],
				(TextView) objects[19],
				(TextView) objects[9],
				(TextView) objects[6],
				(TextView) objects[2],
				(TextView) objects[3],
				(TextView) objects[5],
				(TextView) objects[16]);

		// Clears the tags on the bound views and the root once they have been located through
		// mapBindings.
		backButton.setTag(null);
		dnlSeparator.setTag(null);
		destinationsList.setTag(null);
		dnlNumbersList.setTag(null);
		footNotesList.setTag(null);
		((ConstraintLayout) objects[0]).setTag(null);

		// The progress bar is not one of the superclass fields, so this class keeps its own
		// reference.
		mLoadingIndicator = (ProgressBar) objects[17];
		mLoadingIndicator.setTag(null);

		subscribeButton.setTag(null);
		descriptionText.setTag(null);
		addNumberButton.setTag(null);
		dnlNumbersLabel.setTag(null);
		expiresOnLabel.setTag(null);
		buyButton.setTag(null);
		shortDescriptionText.setTag(null);
		priceLabel.setTag(null);
		subscribedLabel.setTag(null);
		titleText.setTag(null);
		unsubscribeButton.setTag(null);

		setRootTag(root);

		// The numbers passed here are the ids that onPositionClick switches on. Id 4 opens the
		// add-number screen, id 5 the unsubscribe dialog, id 1 closes the screen, and ids 2 and 3
		// call selectPlan with true and false.
		mDetailsClickListener = new PositionClickListener(this, 4);
		mUnsubscribeClickListener = new PositionClickListener(this, 5);
		mBackClickListener = new PositionClickListener(this, 1);
		mAutoRenewOnClickListener = new PositionClickListener(this, 2);
		mAutoRenewOffClickListener = new PositionClickListener(this, 3);

		invalidateAll();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Non-zero means at least one group still has to be written by executeBindings.
			return mDirtyFlags != 0;
		}
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			// 0x10 is part of every group mask used in executeBindings (0x11, 0x13, 0x15, 0x19),
			// so all groups refresh; it alone also triggers attaching the click listeners.
			mDirtyFlags = 16;
		}
		requestRebind();
	}

	@Override
	public void executeBindings() {
		long dirtyFlags;
		synchronized (this) {
			// The bits are copied and cleared under the lock, so a change that arrives during this
			// pass sets new bits for the next pass instead of being lost.
			dirtyFlags = mDirtyFlags;
			mDirtyFlags = 0;
		}

		final CallingPlanDetailsViewModel viewModel = this.viewModel;
		CallingPlanFootNote[] footNotes = null;
		int notesVisibility;
		boolean autoRenewable;
		CallingPlanDestination[] destinationsArray;
		boolean isAutoRenewActive;
		boolean isActive;
		int tvColor;
		CallingPlanFootNoteAdapter footNoteAdapter;
		String subscribedText;
		int subscribedVisibility;
		int priceVisibility;
		String shortDescription;
		int shortDescVisibility;
		DestinationAdapter activeAdapter;
		int loadingIndicatorVisibility;
		String priceText;
		String description;
		boolean buttonsEnabled;
		String detailText;
		CallingPlan callingPlan;
		int expiresVisibility;
		String expiresText;
		List<CallingPlanItem> items;
		int unsubscribeVisibility;
		String title;
		CallingPlanAdapter planAdapter;

		// 0x1f covers all five low bits; if none is set, every value falls to its default and no
		// view is written below.
		if ((dirtyFlags & 0x1fL) != 0x0L) {

			// The text group refreshes only when the view model itself changed (0x1) or on a full
			// invalidation (0x10).
			long textDirtyFlags = dirtyFlags & 0x11L;
			if (textDirtyFlags != 0x0L) {
				if (viewModel != null) {
					CallingPlanPresenter purchaseHelper = viewModel.loadingState;
					CallingPlan plan = viewModel.callingPlan;
					Objects.requireNonNull(purchaseHelper);
					// The subscribed label is filled only for an active plan whose auto-renew is
					// on; any other plan gets an empty string, which hides the label.
					if (plan instanceof CallingPlanActive && ((CallingPlanActive) plan).isAutoRenewActive()) {
						subscribedText = purchaseHelper.activity.getString(R.string.calling_plan_subscribed_label);
					} else {
						subscribedText = "";
					}
					CallingPlan currentPlan = viewModel.callingPlan;
					String expirationDate;
					// The expiry label needs an active plan with auto-renew off and a non-empty
					// expiration date, which getString formats into the label text.
					if (currentPlan instanceof CallingPlanActive && !currentPlan.isAutoRenewActive()
							&& !TextUtils.isEmpty(expirationDate = ((CallingPlanActive) viewModel.callingPlan).getExpirationDate())) {
						expiresText = viewModel.activity.getString(R.string.calling_plan_expires_on_label, expirationDate);
					} else {
						expiresText = "";
					}
					priceText = viewModel.loadingState.getFormattedPriceText(viewModel.callingPlan);
					detailText = viewModel.loadingState.getSubscribeLabel(viewModel.callingPlan);
				} else {
					subscribedText = null;
					expiresText = null;
					priceText = null;
					detailText = null;
				}
				// A null text, which happens only when there is no view model, counts as not empty
				// and leaves the label visible. The high bits set here record which branch was
				// taken and are not read again in this method.
				boolean subscribedEmpty = subscribedText != null ? subscribedText.isEmpty() : false;
				if (textDirtyFlags != 0x0L) {
					dirtyFlags |= subscribedEmpty ? 4096L : 2048L;
				}
				boolean expiresEmpty = expiresText != null ? expiresText.isEmpty() : false;
				if ((dirtyFlags & 0x11L) != 0x0L) {
					dirtyFlags |= expiresEmpty ? 1024L : 512L;
				}
				boolean priceEmpty = priceText != null ? priceText.isEmpty() : false;
				if ((dirtyFlags & 0x11L) != 0x0L) {
					dirtyFlags |= priceEmpty ? 256L : 128L;
				}
				subscribedVisibility = subscribedEmpty ? View.GONE : View.VISIBLE;
				expiresVisibility = expiresEmpty ? View.GONE : View.VISIBLE;
				priceVisibility = priceEmpty ? View.GONE : View.VISIBLE;
			} else {
				subscribedText = null;
				expiresText = null;
				priceText = null;
				detailText = null;
				expiresVisibility = 0;
				subscribedVisibility = 0;
				priceVisibility = 0;
			}

			// The plan group refreshes on 0x1, on field bit 0x2 or on a full invalidation.
			long planDirtyFlags = dirtyFlags & 0x13L;
			if (planDirtyFlags != 0x0L) {
				if (viewModel != null) {
					callingPlan = viewModel.callingPlan;
					footNoteAdapter = viewModel.inactiveAdapter;
					activeAdapter = viewModel.activeAdapter;
				} else {
					activeAdapter = null;
					footNoteAdapter = null;
					callingPlan = null;
				}
				CallingPlanDetail callingPlanDetail;
				boolean disabled;
				// With no plan, every text is null and every flag false, which hides the
				// unsubscribe button and the foot notes and shows the short description as
				// empty-hidden.
				if (callingPlan != null) {
					title = callingPlan.getTitle();
					isActive = callingPlan.isActive();
					isAutoRenewActive = callingPlan.isAutoRenewActive();
					description = callingPlan.getDescription();
					callingPlanDetail = callingPlan.getCallingPlanDetail();
					shortDescription = callingPlan.getShortDescription();
					disabled = callingPlan.isDisable();
					autoRenewable = callingPlan.isAutoRenewable();
				} else {
					title = null;
					description = null;
					callingPlanDetail = null;
					shortDescription = null;
					isActive = false;
					isAutoRenewActive = false;
					disabled = false;
					autoRenewable = false;
				}
				// 0x4000 records an active plan and is read later to decide the buy button's
				// visibility.
				if (planDirtyFlags != 0x0L) {
					if (isActive) {
						dirtyFlags |= 0x4000L;
					} else {
						dirtyFlags |= 0x2000L;
					}
				}
				if ((dirtyFlags & 0x13L) != 0x0L) {
					dirtyFlags |= isAutoRenewActive ? 16777216L : 8388608L;
				}
				if ((dirtyFlags & 0x13L) != 0x0L) {
					dirtyFlags |= disabled ? 1048576L : 524288L;
				}
				// 0x400000 records an auto-renewable plan and, together with 0x4000, is one of the
				// only two high bits read later in this method.
				if ((dirtyFlags & 0x13L) != 0x0L) {
					if (autoRenewable) {
						dirtyFlags |= 0x400000L;
					} else {
						dirtyFlags |= 0x200000L;
					}
				}
				// Unsubscribe is shown only while auto-renew is on. For example, an active plan
				// with auto-renew off gets GONE here.
				unsubscribeVisibility = isAutoRenewActive ? View.VISIBLE : View.GONE;
				boolean shortDescriptionEmpty = TextUtils.isEmpty(shortDescription);
				buttonsEnabled = !disabled;
				// A disabled plan disables the subscribe and buy buttons and draws the buy text in
				// the medium colour instead of the primary colour.
				tvColor = ViewDataBinding.getColorFromResource(buyButton,
						disabled ? R.color.app_medium : R.color.app_primary);
				if ((dirtyFlags & 0x13L) != 0x0L) {
					dirtyFlags |= shortDescriptionEmpty ? 64L : 32L;
				}
				if (callingPlanDetail != null) {
					footNotes = callingPlanDetail.getFootNotes();
					destinationsArray = callingPlanDetail.getDestinations();
				} else {
					footNotes = null;
					destinationsArray = null;
				}
				shortDescVisibility = shortDescriptionEmpty ? View.GONE : View.VISIBLE;
				// A null foot-note array counts as length 0, so the notes list is hidden.
				boolean hasFootNotes = (footNotes != null ? footNotes.length : 0) > 0;
				if ((dirtyFlags & 0x13L) != 0x0L) {
					dirtyFlags |= hasFootNotes ? 268435456L : 134217728L;
				}
				notesVisibility = hasFootNotes ? View.VISIBLE : View.GONE;
			} else {
				activeAdapter = null;
				title = null;
				footNoteAdapter = null;
				footNotes = null;
				callingPlan = null;
				description = null;
				destinationsArray = null;
				shortDescription = null;
				notesVisibility = 0;
				tvColor = 0;
				unsubscribeVisibility = 0;
				isActive = false;
				isAutoRenewActive = false;
				shortDescVisibility = 0;
				autoRenewable = false;
				buttonsEnabled = false;
			}

			// The loading indicator follows loadingState.loading and refreshes on 0x1, on field
			// bit 0x8 or on a full invalidation.
			long loadingDirtyFlags = dirtyFlags & 0x19L;
			if (loadingDirtyFlags != 0x0L) {
				boolean isLoading;
				if (viewModel != null) {
					isLoading = viewModel.loadingState.loading;
				} else {
					isLoading = false;
				}
				if (loadingDirtyFlags != 0x0L) {
					dirtyFlags |= isLoading ? 65536L : 32768L;
				}
				loadingIndicatorVisibility = isLoading ? View.VISIBLE : View.GONE;
			} else {
				loadingIndicatorVisibility = 0;
			}

			// The header adapter and its items are read only when 0x1, field bit 0x4 or 0x10 is
			// set.
			if ((dirtyFlags & 0x15L) != 0x0L && viewModel != null) {
				planAdapter = viewModel.headerAdapter;
				items = viewModel.items;
			} else {
				items = null;
				planAdapter = null;
			}
		} else {
			callingPlan = null;
			items = null;
			title = null;
			description = null;
			footNoteAdapter = null;
			planAdapter = null;
			activeAdapter = null;
			shortDescription = null;
			subscribedText = null;
			priceText = null;
			expiresText = null;
			detailText = null;
			destinationsArray = null;
			buttonsEnabled = false;
			notesVisibility = 0;
			shortDescVisibility = 0;
			unsubscribeVisibility = 0;
			tvColor = 0;
			subscribedVisibility = 0;
			expiresVisibility = 0;
			isActive = false;
			isAutoRenewActive = false;
			loadingIndicatorVisibility = 0;
			autoRenewable = false;
			priceVisibility = 0;
		}

		boolean showSubscribe;
		// Subscribe can show only for an auto-renewable plan whose auto-renew is off; otherwise it
		// stays false.
		if ((dirtyFlags & 0x400000L) != 0x0L) {
			showSubscribe = !isAutoRenewActive;
		} else {
			showSubscribe = false;
		}

		// Only an active plan reaches this step. Its buy button is VISIBLE when canRenew is true
		// and GONE otherwise.
		long activeDirtyFlags = dirtyFlags & 0x4000L;
		int buyVisibility;
		if (activeDirtyFlags != 0x0L) {
			boolean canRenew;
			if (callingPlan != null) {
				canRenew = callingPlan.getCanRenew();
			} else {
				canRenew = false;
			}
			if (activeDirtyFlags != 0x0L) {
				dirtyFlags |= canRenew ? 67108864L : 33554432L;
			}
			buyVisibility = canRenew ? View.VISIBLE : View.GONE;
		} else {
			buyVisibility = 0;
		}

		// This is the final visibility decision. View.VISIBLE is 0, so an inactive plan's buy
		// button is forced visible whatever canRenew returned above.
		long planFlags = dirtyFlags & 0x13L;
		int subscribeVisibility;
		if (planFlags != 0x0L) {
			// an inactive plan always shows the buy button
			if (!isActive) {
				buyVisibility = 0;
			}
			// A plan that is not auto-renewable never shows the subscribe button, even when
			// auto-renew is off.
			if (!autoRenewable) {
				showSubscribe = false;
			}
			if (planFlags != 0x0L) {
				dirtyFlags |= showSubscribe ? 262144L : 131072L;
			}
			subscribeVisibility = showSubscribe ? View.VISIBLE : View.GONE;
		} else {
			subscribeVisibility = 0;
			buyVisibility = 0;
		}

		// 0x10 is set only by invalidateAll, so the listeners are attached on the first pass and
		// again after each full invalidation, not on ordinary field changes.
		if ((dirtyFlags & 0x10L) != 0x0L) {
			backButton.setOnClickListener(mBackClickListener);
			subscribeButton.setOnClickListener(mAutoRenewOnClickListener);
			addNumberButton.setOnClickListener(mDetailsClickListener);
			buyButton.setOnClickListener(mAutoRenewOffClickListener);
			unsubscribeButton.setOnClickListener(mUnsubscribeClickListener);
		}

		if ((dirtyFlags & 0x13L) != 0x0L) {
			// The separator, the numbers list and the numbers label each get their visibility from
			// the same view-model helper, based on the plan.
			CallingPlanDetailsViewModel.setDnlNumbersVisibility(dnlSeparator, callingPlan);
			// The plan's destinations replace the adapter's contents before it is attached. If
			// either the adapter or the array is null, the list keeps what it had.
			if (activeAdapter != null && destinationsArray != null) {
				List destinationList = Arrays.asList(destinationsArray);
				activeAdapter.destinations.clear();
				activeAdapter.destinations.addAll(destinationList);
				activeAdapter.notifyDataSetChanged();
				destinationsList.setAdapter(activeAdapter);
			}
			CallingPlanDetailsViewModel.setDnlNumbersVisibility(dnlNumbersList, callingPlan);
			footNotesList.setVisibility(notesVisibility);
			if (footNoteAdapter != null && footNotes != null) {
				List footNoteList = Arrays.asList(footNotes);
				footNoteAdapter.footNotes.clear();
				footNoteAdapter.footNotes.addAll(footNoteList);
				footNoteAdapter.notifyDataSetChanged();
				footNotesList.setAdapter(footNoteAdapter);
			}
			subscribeButton.setEnabled(buttonsEnabled);
			subscribeButton.setVisibility(subscribeVisibility);
			TextViewBindingAdapter.setText(descriptionText, description);
			boolean isActivePlan = callingPlan instanceof CallingPlanActive;
			// The button shows (0) only for an active plan holding fewer numbers than allowed;
			// otherwise it is GONE (8). For example, 2 numbers of 3 allowed shows it, and 3 of 3
			// hides it.
			addNumberButton.setVisibility(isActivePlan
					&& callingPlan.getPlanDestinationNumbers().length < callingPlan.getNumberOfDestinationAllowed() ? 0 : 8);
			if (isActivePlan) {
				// Exactly one allowed number gets a singular label, and more than one gets a
				// plural label formatted with the count. Zero or a negative count leaves the label
				// text unchanged.
				if (callingPlan.getNumberOfDestinationAllowed() == 1) {
					dnlNumbersLabel.setText(R.string.dnl_number_on_this_plan);
				} else if (callingPlan.getNumberOfDestinationAllowed() > 0) {
					dnlNumbersLabel.setText(dnlNumbersLabel.getContext()
							.getString(R.string.calling_plan_dnl_numbers_on_plan,
									Integer.valueOf(callingPlan.getNumberOfDestinationAllowed())));
				}
			}
			CallingPlanDetailsViewModel.setDnlNumbersVisibility(dnlNumbersLabel, callingPlan);
			buyButton.setEnabled(buttonsEnabled);
			buyButton.setTextColor(tvColor);
			buyButton.setVisibility(buyVisibility);
			// A free plan gets a fixed label. Otherwise an active plan reads as an extension and
			// an inactive one as a purchase, both formatted with the plan's display price.
			if (callingPlan != null) {
				if (callingPlan.isFree()) {
					buyButton.setText(R.string.plans_free_plan_button_label);
				} else {
					buyButton.setText(callingPlan.isActive()
							? buyButton.getContext()
							.getString(R.string.calling_plan_extend_one_time_for, callingPlan.getPriceDisplayAmount())
							: buyButton.getContext()
							.getString(R.string.calling_plan_buy_one_time_for, callingPlan.getPriceDisplayAmount()));
				}
			}
			TextViewBindingAdapter.setText(shortDescriptionText, shortDescription);
			shortDescriptionText.setVisibility(shortDescVisibility);
			TextViewBindingAdapter.setText(titleText, title);
			unsubscribeButton.setVisibility(unsubscribeVisibility);
		}

		// The header adapter's items are replaced with the view model's list and the adapter is
		// set on the numbers list; if either is null, the list is left alone.
		if ((dirtyFlags & 0x15L) != 0x0L) {
			if (planAdapter != null && items != null) {
				planAdapter.items.clear();
				planAdapter.items.addAll(items);
				planAdapter.notifyDataSetChanged();
				dnlNumbersList.setAdapter(planAdapter);
			}
		}

		if ((dirtyFlags & 0x19L) != 0x0L) {
			mLoadingIndicator.setVisibility(loadingIndicatorVisibility);
		}

		// The subscribe button's text comes from getSubscribeLabel, while its visibility and
		// enabled state come from the plan group above.
		if ((dirtyFlags & 0x11L) != 0x0L) {
			TextViewBindingAdapter.setText(subscribeButton, detailText);
			TextViewBindingAdapter.setText(expiresOnLabel, expiresText);
			expiresOnLabel.setVisibility(expiresVisibility);
			TextViewBindingAdapter.setText(priceLabel, priceText);
			priceLabel.setVisibility(priceVisibility);
			TextViewBindingAdapter.setText(subscribedLabel, subscribedText);
			subscribedLabel.setVisibility(subscribedVisibility);
		}
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object value) {
		// Only the view-model variable id is accepted; any other id returns false so the caller
		// knows it was not handled.
		if (622 == variableId) {
			setViewModel((CallingPlanDetailsViewModel) value);
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void setViewModel(@Nullable CallingPlanDetailsViewModel viewModel) {
		// Registers the model as observed local field 0, so its property changes reach
		// onFieldChange.
		updateRegistration(0, viewModel);
		this.viewModel = viewModel;
		synchronized (this) {
			mDirtyFlags |= 0x1;
		}
		notifyPropertyChanged(622);
		super.requestRebind();
	}

	/**
	 * A change to the whole object (field 0) marks 0x1, field 106 marks 0x2, field 107 marks 0x4
	 * and field 335 marks 0x8. Any other field returns false and schedules no rebind.
	 */
	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		if (localFieldId != 0) {
			return false;
		}

		CallingPlanDetailsViewModel model = (CallingPlanDetailsViewModel) object;
		if (fieldId != 0) {
			if (fieldId == 106) {
				synchronized (this) {
					mDirtyFlags |= 0x2;
				}
			} else if (fieldId == 107) {
				synchronized (this) {
					mDirtyFlags |= 0x4;
				}
			} else if (fieldId == 335) {
				synchronized (this) {
					mDirtyFlags |= 0x8;
				}
			} else {
				return false;
			}
		} else {
			synchronized (this) {
				mDirtyFlags |= 0x1;
			}
		}
		return true;
	}

	/**
	 * Each case reads the current view model and does nothing when it is null.
	 */
	@Override
	public final void onPositionClick(int id, View button) {
		switch (id) {
			case 1: {
				final CallingPlanDetailsViewModel vm = viewModel;
				if (vm != null) {
					vm.closeScreen();
				}
				break;
			}
			case 2: {
				final CallingPlanDetailsViewModel vm = viewModel;
				if (vm != null) {
					// Cases 2 and 3 differ only in the boolean passed to selectPlan, true here and
					// false for the buy button.
					vm.loadingState.selectPlan(vm.callingPlan.getPlanId(), true, "CallingPlanDetail");
				}
				break;
			}
			case 3: {
				final CallingPlanDetailsViewModel vm = viewModel;
				if (vm != null) {
					vm.loadingState.selectPlan(vm.callingPlan.getPlanId(), false, "CallingPlanDetail");
				}
				break;
			}
			case 4: {
				final CallingPlanDetailsViewModel vm = viewModel;
				if (vm != null) {
					// Replaces the home content container with the add-number fragment, passing
					// the plan under "planExtra" and adding the transaction to the back stack.
					FragmentTransaction trans = vm.activity.getSupportFragmentManager().beginTransaction();
					CallingPlan plan = vm.callingPlan;
					Fragment details = new CallingPlanAddNumberFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelable("planExtra", plan);
					details.setArguments(bundle);
					trans.replace(R.id.boss_home_content, details, PlanDetailFragment.TAG).addToBackStack("CallingPlanDetail").commit();
				}
				break;
			}
			case 5: {
				final CallingPlanDetailsViewModel vm = viewModel;
				if (vm != null) {
					final CallingPlan plan = vm.callingPlan;
					// Only an active plan opens the dialog. It gets a transparent window
					// background and a binding that holds the dialog, a cancel handler built from
					// the view model, and the plan.
					if (plan instanceof CallingPlanActive) {
						CallingPlanActive active = (CallingPlanActive) plan;
						final Dialog dialog = new Dialog(vm.activity);
						if (dialog.getWindow() != null) {
							dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
						}
						CallingPlanUnsubscribeBindingBase binding = DataBindingUtil.inflate(
								vm.activity.getLayoutInflater(),
								R.layout.unsubscribe_auto_renew_calling_plan_dialog,
								null, false);
						binding.setDialog(dialog);
						binding.setState(new CancelPlanClickListener(vm));
						binding.setCallingPlan(active);
						dialog.setContentView(binding.getRoot());
						dialog.show();
					}
				}
				break;
			}
			default: {
				break;
			}
		}
	}
}
