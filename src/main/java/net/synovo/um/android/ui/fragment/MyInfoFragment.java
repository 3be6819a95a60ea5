/*
 * Shows the signed-in account's email, account id, formatted mobile number, birthday, default
 * payment card and a masked passcode, and sends taps on those rows to the hosting activity or to a
 * card-funding screen. init fills the rows from the cached AccountData and hides or enables rows
 * from the LoginData excluded-feature flags. onResume, and the embedded edit-profile fragment
 * through notifyDataSetChanged, request a fresh account; AccountsEvent then passes it to
 * setAccountDataDisplay. When the account has cards and the flags allow, that method requests all
 * payment cards, and GetAllPaymentCardsEvent picks a card for the card row. The chosen card's id
 * is kept in paymentCardId for the card-edit intent, so the listeners write state that later
 * callbacks and clicks read.
 */
package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.obnezo.sdk.app.AppManager;
import com.obnezo.sdk.app.AppResponse;
import com.obnezo.sdk.app.UserListener;
import com.obnezo.sdk.app.UserManager;
import com.obnezo.sdk.data.User;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Locale;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.PaymentCardsAttempts;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.api.com.data.PaymentCard;
import net.synovo.um.android.api.com.data.PaymentCards;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.PaymentCardsListener;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.FundingCCActivity;
import net.synovo.um.android.ui.activity.MyInfoActivity;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.AvatarImageLayout;

/**
 * Implements UserListener only so it can register with the UserManager while logged in; all three
 * of its callbacks have empty bodies.
 */
public final class MyInfoFragment extends BaseFragment implements UserListener {

	public static final String TAG = MyInfoFragment.class.getSimpleName();

	private Picasso picasso;
	private ImageButton actionButton;

	private View editProfileView;
	private TextView emailLabel;

	private TextView emailText;
	private TextView accountIdText;
	private TextView mobileNumberText;
	private TextView birthdayText;
	TextView cardText;
	private TextView passcodeText;
	private View emailRow;
	private View accountNumberRow;
	private View mobileRow;
	View cardRow;
	private View passcodeRow;
	private ImageView cardArrow;
	private ImageView passcodeArrow;
	private View confirmButton;
	/**
	 * Id of the card chosen in GetAllPaymentCardsEvent, sent as the "ExtraCCToken" extra when the
	 * card row is tapped; while it is null or empty the extra is left out.
	 */
	String paymentCardId;
	private EditProfileFragment editProfileFragment;
	/**
	 * Set in onActivityCreated only when the hosting BaseActivity's listener is a
	 * MyInfoActivityListener; while null, taps on the passcode and edit-profile views do nothing.
	 */
	MyInfoActivity.MyInfoActivityListener myInfoActivityListener;
	private UserManager userManager;
	/**
	 * Last non-null account given to setAccountDataDisplay; GetAllPaymentCardsEvent fills the card
	 * row only while this is set, and onDestroy clears it.
	 */
	AccountData accountData;
	/**
	 * Assigned in init after init has already called setAccountDataDisplay, so on the first init
	 * that call sees null here and skips the card request; later AccountsEvent calls can make it.
	 */
	private LoginData loginData;
	private PhoneNumberUtil phoneNumberUtil;
	/**
	 * Upper-cased home country from AppSettings, used as the default region when parsing the
	 * mobile number; init shows the cached account before setting this, so the first display
	 * parses with a null region.
	 */
	private String homeCountry;

	/**
	 * Receives the results of refreshAccount; errors and update events are ignored, so the rows
	 * keep their earlier values when a refresh fails.
	 */
	private AccountListener accountListener = new AccountListener() {
		@Override
		public void ErrorEvent(String s, ErrorData errorData) {
			// Do nothing
		}

		@Override
		public void AccountsEvent(String s, AccountData accountData) {
			a_2.c("MyInfoFragment - AccountsEvent", 5);
			if (accountData != null) {
				final String strEmailAddr = accountData.emailAddr;
				a_2.c("MyInfoFragment - AccountEvent email =" + strEmailAddr, 5);
			}
			// setAccountDataDisplay returns early on a null account, so a null result leaves the
			// screen as it was.
			setAccountDataDisplay(accountData);
		}

		@Override
		public void AccountsUpdateEvent(String s, String s1) {
			// Do nothing
		}
	};

	/**
	 * Of these callbacks only GetAllPaymentCardsEvent changes the screen; the error and
	 * single-card events are only passed to a_2.c.
	 */
	private PaymentCardsListener paymentCardsListener = new PaymentCardsListener() {

		@Override
		public void ErrorEvent(String s, ErrorData errorData) {
			// Do nothing
		}

		@Override
		public void UpdateOrDeletePaymentCardEvent(String s, String s1) {
			// Do nothing
		}

		@Override
		public void PaymentCardErrorEvent(String s, ErrorData errorData) {
			a_2.c("MyInfoFragment - PaymentCardsListener - PaymentCardErrorEvent ", 5);
		}

		@Override
		public void GetPaymentCardEvent(String s, PaymentCard paymentCard) {
			a_2.c("MyInfoFragment - PaymentCardsListener - GetPaymentCardEvent ", 5);
		}

		@Override
		public void GetAllPaymentCardsEvent(String s, PaymentCards paymentCards) {
			a_2.c("MyInfoFragment - PaymentCardsListener - GetAllPaymentCardsEvent ", 5);
			if (paymentCards == null) {
				return;
			}
			final FragmentActivity activity = getActivity();
			// The result can arrive after the screen has closed; the activity is also needed for
			// the application context used below.
			if (activity == null || activity.isFinishing()) {
				return;
			}
			a_2.c("MyInfoFragment - PaymentCardsListener - GetAllPaymentCardsEvent " + paymentCards.toString(), 5);
			final ArrayList<PaymentCard> cards = paymentCards.getAllPaymentCards();
			PaymentCard defaultPaymentCard = null;

			if (cards != null) {
				// A single card is taken whether or not it is flagged default; if that entry is
				// null the guard below leaves the row untouched.
				if (cards.size() == 1) {
					defaultPaymentCard = cards.get(0);
				} else {
					// Take the first default card, else the last non-null one
					for (PaymentCard card : cards) {
						if (card != null) {
							defaultPaymentCard = card;
							if (defaultPaymentCard != null && defaultPaymentCard.isDefault) {
								break;
							}
						}

					}
				}
				// All four must be set; otherwise paymentCardId keeps its earlier value and the
				// row is not touched.
				if (accountData != null && defaultPaymentCard != null && cardRow != null && cardText != null) {
					paymentCardId = defaultPaymentCard.cardId;
					final Context context = activity.getApplicationContext();
					final boolean isPaidPurchaseEnabled = a_2.b(context);
					// When a_2.b is false the row is hidden even though a card was found, yet
					// paymentCardId is still stored.
					if (isPaidPurchaseEnabled) {
						a_2.c("MyInfoFragment - PaymentCardsListener - GetAllPaymentCardsEvent Default: " + defaultPaymentCard.toString(), 5);
						cardRow.setVisibility(View.VISIBLE);
						// For example cardType "VISA" and cardDisplay "1234" give "VISA 1234".
						final String text = defaultPaymentCard.cardType + " " + defaultPaymentCard.cardDisplay;
						cardText.setText(text);
					} else {
						cardRow.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public void CreatePaymentCardEvent(String s, PaymentCard paymentCard) {
			// Do Nothing
		}
	};

	/**
	 * Shared by the edit-profile view, the card row and the passcode row; the view id chooses the
	 * action, and an id matching none of the three does nothing.
	 */
	private SingleClickListener clickListener = new SingleClickListener() {
		@Override
		public void onSingleClick(View view) {
			if (view == null) {
				return;
			}
			final FragmentActivity activity = getActivity();
			if (activity == null || activity.isFinishing()) {
				return;
			}
			final int viewId = view.getId();
			if (viewId == as.hE) {
				// Edit your Passcode
				if (myInfoActivityListener != null) {
					myInfoActivityListener.requestEditCode();
				}
			} else if (viewId == as.hw) {
				// Edit your CC info
				final Context context = activity.getApplicationContext();
				if (context == null) {
					return;
				}
				final Intent intent = new Intent(context, FundingCCActivity.class);
				intent.setAction(Intent.ACTION_VIEW);
				// With CLEAR_TOP, an existing FundingCCActivity in the task is brought forward and
				// the activities above it are finished.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (!TextUtils.isEmpty(paymentCardId)) {
					intent.putExtra("ExtraCCToken", paymentCardId);
				}
				intent.putExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", 17);
				// The result for request 11 returns through onActivityResult, which forwards it to
				// the edit-profile fragment.
				startActivityForResult(intent, 11);
			} else if (viewId == as.or) {
				//edit the profile
				if (myInfoActivityListener != null) {
					myInfoActivityListener.requestEditProfile();
				}
			}
		}
	};

	/**
	 * Given to the embedded EditProfileFragment in onActivityCreated; each notification fetches
	 * the account again unless the fragment is being removed, the activity is finishing or
	 * isActivityRestarting reports true.
	 */
	private MyInfoListener myInfoListener = new MyInfoListener() {
		@Override
		public void notifyDataSetChanged() {
			a_2.c("MyInfoFragment - notifyAccountDataChanged", 5);
			if (getActivity() == null || getActivity().isFinishing() || isRemoving() || isActivityRestarting()) {
				return;
			}
			refreshAccount(getActivity());
		}
	};

	/**
	 * Returns null for a null context; otherwise Fragment.instantiate builds the fragment through
	 * its no-argument constructor, with no arguments bundle.
	 */
	public static Fragment newInstance (Context context) {
		if (context == null) {
			return null;
		}
		return Fragment.instantiate(context, MyInfoFragment.class.getName());
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The listener is added in onActivityCreated only while logged in, but onDestroy removes
		// it in every case.
		userManager = AppManager.getUserManager();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		a_2.c("MyInfoFragment - onCreateView", 5);
		View view = null;
		// If the inflater is null or inflation throws, null is returned and every view field stays
		// null, which is why later code checks each widget before use.
		if (inflater != null) {
			try {
				final View temp = inflater.inflate(bi.bu, container, false);
				view = temp;
			} catch (Throwable t) {
				// view stays null
			}
		}
		if (view != null) {
			confirmButton = view.findViewById(as.oi);
			actionButton = (ImageButton) view.findViewById(as.ov);
			editProfileView = view.findViewById(as.or);
			view.findViewById(as.hF);
			emailLabel = (TextView) view.findViewById(as.hz);
			emailRow = view.findViewById(as.hy);
			emailText = (TextView) view.findViewById(as.hx);
			accountNumberRow = view.findViewById(as.hr);
			accountIdText = (TextView) view.findViewById(as.hq);
			mobileRow = view.findViewById(as.hB);
			mobileNumberText = (TextView) view.findViewById(as.hA);
			birthdayText = (TextView) view.findViewById(as.ht);
			cardText = (TextView) view.findViewById(as.hv);
			view.findViewById(as.hs);
			cardRow = view.findViewById(as.hw);
			cardArrow = (ImageView) view.findViewById(as.hu);
			passcodeText = (TextView) view.findViewById(as.hD);
			passcodeRow = view.findViewById(as.hE);
			passcodeArrow = (ImageView) view.findViewById(as.hC);
		}
		return view;
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
		a_2.c("MyInfoFragment - onActivityCreated", 5);
		super.onActivityCreated(savedInstanceState);
		if (getActivity() != null && (getActivity() instanceof BaseActivity)) {
			final ActivityListener activityListener = ((BaseActivity) getActivity()).getActivityListener();
			// Any other listener type leaves myInfoActivityListener null, which turns the passcode
			// and profile taps into no-ops.
			if (activityListener != null && activityListener instanceof MyInfoActivity.MyInfoActivityListener) {
				myInfoActivityListener = (MyInfoActivity.MyInfoActivityListener) activityListener;
			}
		}
		if (actionButton != null) {
			actionButton.setImageResource(ao.y);
		}
		showToolbarView(View.VISIBLE);
		setFragToolbar2(View.VISIBLE, a_2.fI,  null);
		
		if (getActivity() != null) {
			picasso = Picasso.with(getActivity());
		}
		if (passcodeText != null) {
			// The passcode itself is never shown; the row always reads as four masked characters.
			passcodeText.setText("****");
		}
		if (userManager != null && userManager.isLoggedIn()) {
			userManager.addListener(this);
		}
		if (editProfileView != null) {
			editProfileView.setOnClickListener(clickListener);
		}

		final FragmentManager fragmentManager = getChildFragmentManager();
		if (fragmentManager != null) {
			final String tag = getString(a_2.dx);
			// Looked up by container id in the child fragment manager; when it is not found, the
			// confirm button and the refresh callback are never handed over.
			editProfileFragment = (EditProfileFragment) fragmentManager.findFragmentById(as.ir);
		}
		if (editProfileFragment != null) {
			a_2.c("MyInfoFragment - onActivityCreated - editProfileFragment is not null", 5);
			if (confirmButton == null) {
				a_2.c("MyInfoFragment - onActivityCreated - confirm is null", 5);
			}
			// The confirm button is passed even when null; the log line above only records that
			// case.
			editProfileFragment.setConfirmBtn(confirmButton);
			editProfileFragment.setMyInfoListener(myInfoListener);

		} else {
			a_2.c("MyInfoFragment - onActivityCreated - editProfileFragment is null", 5);
		}
	}

	@Override
	protected final void init() {
		a_2.c("MyInfoFragment - init", 5);
		super.init();
		final FragmentActivity activity = getActivity();
		if (activity == null || activity.getApplicationContext() == null) {
			return;
		}
		phoneNumberUtil = PhoneNumberUtil.getInstance();
		final Context context = activity.getApplicationContext();
		final AccountData account = AccountData.getInstance(context);
		setAccountDataDisplay(account);
		loginData = LoginData.getInstance(context);

		boolean isExcludePasscode = false;
		// The feature rules apply only once featuresLoaded is true; before that the rows keep
		// their layout defaults and the card row gets no click listener.
		if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded) {
			a_2.c("MyInfoFragment - init - set exclude features", 5);
			if (loginData.excludedFeatures.DisplayAcctNumOnInfo && accountNumberRow != null) {
				accountNumberRow.setVisibility(View.GONE);
			}
			a_2.c("MyInfoFragment - init - exclude DisplayPasscodeOnInfo=" + loginData.excludedFeatures.DisplayPasscodeOnInfo, 5);
			if (loginData.excludedFeatures.DisplayPasscodeOnInfo) {
				if (passcodeRow != null) {
					passcodeRow.setVisibility(View.GONE);
				}
				isExcludePasscode = true;
			}
			if (loginData.excludedFeatures.DisplayMobileNumOnInfo && mobileRow != null) {
				mobileRow.setVisibility(View.GONE);
			}
			// The card row hides when either its display flag is set or a_2.b returns false.
			if ((loginData.excludedFeatures.DisplayCCNumOnInfo || !a_2.b(context)) && cardRow != null) {
				cardRow.setVisibility(View.GONE);
			}
			if (cardRow != null && cardArrow != null) {
				if (!loginData.excludedFeatures.AllowCCNumChangeOnInfo) {
					cardRow.setOnClickListener(clickListener);
					cardArrow.setImageResource(ao.am);
				} else {
					cardRow.setOnClickListener(null);
					cardArrow.setImageResource(ao.a);
				}
			}
		}
		// Becomes true unless a_2.b is true, features are loaded and AllowEmailAddrChangeOnInfo is
		// false; in that one case the label's end drawable is also cleared. It stays false when
		// emailLabel is null.
		boolean isAllowEmail = false;
		if (emailLabel != null) {
			final boolean isPaidPurchaseEnabled = a_2.b(getActivity().getApplication());
			if (isPaidPurchaseEnabled && loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded) {
				if (!loginData.excludedFeatures.AllowEmailAddrChangeOnInfo) {
					emailLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else {
					emailLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, ao.a, 0);
					isAllowEmail = true;
				}
			} else {
				emailLabel.setCompoundDrawablesWithIntrinsicBounds(0, 0, ao.a, 0);
				isAllowEmail = true;
			}
		}
		final AppSettings appSettings = AppSettings.getInstance(context);
		if (appSettings != null) {
			final Locale locale;
			if (getResources() != null && getResources().getConfiguration() != null) {
				locale = getResources().getConfiguration().locale;
			} else {
				locale = null;
			}
			final String country = appSettings.getHomeCountry();
			if (!TextUtils.isEmpty(country)) {
				homeCountry = country.toUpperCase(locale);
			}
		}
		// Stays set only when features are loaded but paid purchase is disabled
		boolean isExcludeEmail = true;
		// Both the account and loaded features are needed; otherwise isExcludeEmail drops to false
		// and the passcode row keeps whatever state the steps above gave it.
		if (account != null && loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded) {
			final boolean isPaidPurchaseEnabled = a_2.b(getActivity().getApplicationContext());
			if (isPaidPurchaseEnabled) {
				// The row is shown again only if init did not hide it through
				// DisplayPasscodeOnInfo.
				if (!isExcludePasscode && passcodeRow != null && passcodeArrow != null) {
					if (!loginData.excludedFeatures.AllowPasscodeChangeOnInfo) {
						passcodeRow.setOnClickListener(clickListener);
						passcodeArrow.setImageResource(ao.am);
					} else {
						passcodeRow.setOnClickListener(null);
						passcodeArrow.setImageResource(ao.a);
					}
					passcodeRow.setVisibility(View.VISIBLE);
				}
				isExcludeEmail = false;
			} else if (passcodeRow != null) {
				passcodeRow.setOnClickListener(null);
				passcodeRow.setVisibility(View.GONE);
			}
		} else {
			isExcludeEmail = false;
		}

		if (emailRow != null) {
			// All four checks must pass; for example, with features loaded, a_2.b true and
			// AllowEmailAddrChangeOnInfo false, isAllowEmail is false and the row hides even when
			// DisplayEmailAddrOnInfo is false.
			if (!loginData.excludedFeatures.DisplayEmailAddrOnInfo && a_2.b(context) && isAllowEmail && !isExcludeEmail) {
				emailRow.setVisibility(View.VISIBLE);
			} else {
				emailRow.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		a_2.c("MyInfoFragment - onResume", 5);
		// Each resume starts a fresh account fetch whose result comes back through
		// accountListener.
		if (!isActivityRestarting()) {
			refreshAccount(getActivity());
		}
	}

	/**
	 * Synchronized on the fragment instance; it returns early once the screen is detached,
	 * finishing or being removed, and otherwise asks Accounts for a refreshed account.
	 */
	private synchronized void refreshAccount(Context context) {
		a_2.c("MyInfoFragment - RefreshAccount", 5);
		if (context == null || getActivity() == null || getActivity().isFinishing() || isRemoving()) {
			return;
		}
		final Context c = context.getApplicationContext();
		if (c != null) {
			final Accounts accounts = Accounts.getInstance(c);
			if (accounts != null) {
				accounts.getAccountDataRefresh(accountListener);
			}
		}
	}

	@Override
	public final void onPause() {
		super.onPause();
		boolean isFinishing = false;
		if (getActivity() != null) {
			isFinishing = getActivity().isFinishing();
		}
		// The keypad is removed here only when the activity is finishing; onDestroy removes it
		// again either way.
		if (editProfileFragment != null && isFinishing) {
			editProfileFragment.removeKeyPad();
		}
	}

	@Override
	public final void onDestroy() {
		a_2.c("MyInfoFragment - onDestroy", 5);
		super.onDestroy();
		if (userManager != null) {
			userManager.removeListener(this);
		}
		// After this, a card result that arrives late finds accountData null and skips the card
		// row.
		accountData = null;
		loginData = null;
		if (editProfileFragment != null) {
			editProfileFragment.removeKeyPad();
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every result, including request 11 started by the card row, goes to the edit-profile
		// fragment; this fragment does not handle it itself.
		if (editProfileFragment != null) {
			editProfileFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Stores the account, then fills the email, account id, mobile number and birthday rows, and
	 * either requests payment cards or writes the no-card text.
	 */
	private void setAccountDataDisplay(AccountData account) {
		a_2.c("MyInfoFragment - setAccountDataDisplay", 5);
		if (account == null || getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		accountData = account;
		final String strEmailAddr = account.emailAddr;
		a_2.c("MyInfoFragment - setAccountDataDisplay - email=" + strEmailAddr, 5);
		final String strAccountId = account.accountId;
		final String strMobilePhone = account.mobilePhone;
		final String strBday = account.bday;
		final String strFirst = account.firstName;
		final String strLast = account.lastName;
		final String strName;
		if (!TextUtils.isEmpty(strFirst) && !TextUtils.isEmpty(strLast)) {
			strName = strFirst + " " + strLast;
		} else {
			strName = null;
		}
		if (phoneNumberUtil == null) {
			phoneNumberUtil = PhoneNumberUtil.getInstance();
		}
		final Phonenumber.PhoneNumber number;
		if (phoneNumberUtil != null) {
			Phonenumber.PhoneNumber tempNumber = null;
			try {
				// The raw number is normalized, then parsed with homeCountry as the default
				// region; any exception or null result leaves number null and the raw string is
				// shown.
				final String phoneE164 = KeyboardHelper.normalizePhoneNumber(strMobilePhone);
				tempNumber = phoneNumberUtil.parse(phoneE164, homeCountry);
			} catch (Exception e) {
				// unparsable numbers are shown as they are
			}
			if (tempNumber != null) {
				number = tempNumber;
			} else {
				number = null;
			}
		} else {
			number = null;
		}
		final String numberText;
		if (number != null) {
			// INTERNATIONAL format puts the country code first, so with region "US" a ten-digit
			// national number is shown as +1 followed by the grouped digits.
			numberText = phoneNumberUtil.format(number, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
		} else {
			numberText = null;
		}
		a_2.c("MyInfoFragment - setAccountDataDisplay - mobileNumber=" + strMobilePhone +
				" region=" + homeCountry +  " number=" + number +
				" numberText=" + numberText, 5);
		if (emailText != null) {
			emailText.setText(strEmailAddr);
		}
		if (accountIdText != null) {
			accountIdText.setText(strAccountId);
		}
		if (mobileNumberText != null) {
			if (number != null) {
				mobileNumberText.setText(numberText);
			} else {
				mobileNumberText.setText(strMobilePhone);
			}
		}
		if (birthdayText != null) {
			birthdayText.setText(strBday);
		}
		final Context context = getActivity().getApplicationContext();
		// Cards are requested only when hasCards is set, a_2.b is true, features are loaded and
		// DisplayCCNumOnInfo is false; the string a_2.cy is written when hasCards or a_2.b is
		// false, and when only the feature check fails neither happens.
		if (account.hasCards && a_2.b(getActivity().getApplicationContext())) {
			if (loginData != null && loginData.excludedFeatures != null && loginData.excludedFeatures.featuresLoaded && !loginData.excludedFeatures.DisplayCCNumOnInfo) {//callPaymentCardsAPI
				final PaymentCardsAttempts paymentCardsAttempts = PaymentCardsAttempts.getInstance(context);
				if (paymentCardsAttempts != null) {
					a_2.c("MyInfoFragment - setAccountDataDisplay - getAllPaymentCards ", 5);
					paymentCardsAttempts.getAllPaymentCards(paymentCardsListener);
				}
			}
		} else {
			if (cardText != null) {
				cardText.setText(getResources().getString(a_2.cy));
			}
		}
	}

	private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			// The measured views are never assigned, so nothing below runs
			final View root = null;
			final AvatarImageLayout profileIcon = null;
			final TextView nameText = null;
			if (root != null) {
				// Removing itself on the first pass means the sizing runs once per layout; older
				// API levels use the earlier method name.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					root.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				final int layoutHeight = root.getHeight();
				int profileIconHeight = -1;
				if (profileIcon != null) {
					profileIconHeight = profileIcon.getHeight();
				}
				a_2.c("MyInfoFragment - layoutListener - layoutHeight=" + layoutHeight, 5);
				a_2.c("MyInfoFragment - layoutListener - profileIconHeight=" + profileIconHeight, 5);
				// Half of the height the icon leaves: a 300-pixel layout with a 100-pixel icon
				// gives 100, and with no icon the -1 gives (300 + 1) / 2 = 150.
				final int textHeight = (layoutHeight - profileIconHeight) / 2;
				a_2.c("MyInfoFragment - layoutListener - textHeight=" + textHeight, 5);
				if (textHeight > 0 && nameText != null) {
					nameText.setMaxHeight(textHeight);
					nameText.invalidate();
				}
			}
		}
	};

	/**
	 * The UserListener callbacks here have empty bodies, so registering with the UserManager
	 * changes nothing on this screen.
	 */
	@Override
	public final void onUserRequestFinished(AppResponse response) {
	}

	@Override
	public final void onVerificationCodeReceived(UserManager.VerificationCode verificationCode, String s) {
	}

	@Override
	public final void onUserStored(User user) {
	}

	/**
	 * Implemented by the myInfoListener field and handed to EditProfileFragment so it can ask this
	 * screen to fetch the account again.
	 */
	public interface MyInfoListener {
		void notifyDataSetChanged();
	}
}
