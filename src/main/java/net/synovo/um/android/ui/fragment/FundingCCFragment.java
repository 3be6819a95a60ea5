package net.synovo.um.android.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import net.synovo.um.android.api.com.Accounts;
import net.synovo.um.android.api.com.PaymentCardsAttempts;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.config.MobileApiLocation;
import net.synovo.um.android.api.com.config.MobileApiLocations;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.AddressFormat;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.data.PaymentCard;
import net.synovo.um.android.api.com.data.PaymentCards;
import net.synovo.um.android.api.com.listener.AccountListener;
import net.synovo.um.android.api.com.listener.CCTokenListener;
import net.synovo.um.android.api.com.listener.PaymentCardsListener;
import net.synovo.um.android.api.com.tasks.GetCCToken;
import net.synovo.um.android.api.com.util.ValidateCreditCard;
import net.synovo.um.android.util.KeyboardHelper;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.activity.BaseActivity;
import net.synovo.um.android.ui.activity.FundingCCActivity;
import net.synovo.um.android.ui.widget.SpinnerWithHint;
import net.synovo.um.android.ui.widget.UMV3CustomEditTextLayout;

import org.apache.commons.lang.math.NumberUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the listener for its own text, click, focus, touch, spinner and editor events and for
 * the account, token and payment-card callbacks. Every view wired in onCreateView and every
 * request started here therefore reports back to a method of this one instance.
 */
public final class FundingCCFragment extends BaseFragment implements
		TextWatcher, View.OnClickListener, View.OnFocusChangeListener, View.OnTouchListener,
		AdapterView.OnItemSelectedListener, TextView.OnEditorActionListener, 
		AccountListener, CCTokenListener, PaymentCardsListener {
	
    /**
     * Key under which onResume adds keyboardHandler to a KeyboardHandlerHost activity, and under
     * which onPause removes it again.
     */
    public static final String TAG = FundingCCFragment.class.getSimpleName();
    /**
     * The current instance.
     */
    private static FundingCCFragment currentInstance;
    /** The scrollView layout containing your text fields */
    private ScrollView scrollView;
    /** The credit card visa logo image view */
    private ImageView visaIcon;
    /** The credit card amex logo image view */
    private ImageView amexIcon;
    /** The credit card discover logo image view */
    private ImageView discoverIcon;
    /** The credit card mastercard logo image view */
    private ImageView masterCardIcon;
    /** The credit card type */
    private String cardType;
    /** The application cache labels */
    CacheLabels cacheLabels;
    /** The application settings */
    AppSettings appSettings;
    /** The mobile api account model class */
    Accounts accounts;
    /** The mobile api account data */
    AccountData accountData;
    /** The mobile api locations modelclass */
    private MobileApiLocations mobileApiLocations;
    /** The submit button */
    private Button submitButton;
    /** The clear button */
    private TextView clearButton;
    /** The credit card token */
    String cardToken;
    /** The clear field toggle label */
    TextView clearLabel;
    /** The address1 field */
    UMV3CustomEditTextLayout address1Field;
    /** The credit card cvc field */
    UMV3CustomEditTextLayout cvcField;
    /** The address postal field */
    UMV3CustomEditTextLayout postalCodeField;
    /** The credit card number field */
    UMV3CustomEditTextLayout cardNumberField;
    /** The credit card last name field */
    UMV3CustomEditTextLayout lastNameField;
    /** The credit card first name field */
    UMV3CustomEditTextLayout firstNameField;
    /** The address address2 field */
    UMV3CustomEditTextLayout address2Field;
    /** The address city field */
    UMV3CustomEditTextLayout cityField;
    /** The address region field */
    UMV3CustomEditTextLayout regionField;
    /** The address format model class */
    private AddressFormat addressFormat;
    /** The app top toolbar icon */
    private ImageButton iconButton;
    /** The app bottom toolbar submit button */
    private View submitView;
	/** The expire month spinner */
	SpinnerWithHint monthSpinner;
    /** The expire year spinner */
    SpinnerWithHint yearSpinner;
    /** The city spinner */
    SpinnerWithHint citySpinner;
    /** The state spinner */
    SpinnerWithHint stateSpinner;
    /** The country view */
    private TextView countryView;

    /** The layout resourece id */
    private final int layoutResId = bi.aU;
    /** The visa flag */
    private boolean hasVisa = false;
    /** The mastercard flag */
    private boolean hasMasterCard = false;
    /** The discover flag */
    private boolean hasDiscover = false;
    /** The amex flag */
    private boolean hasAmex = false;
    /** The finish activity on complete flag */
    private boolean finishActivityOnComplete = false;
    /** The keyboard visibility handler */
    private KeyboardDismissListener keyboardHandler = new KeyboardDismissListener() {
        // Reached through the registration made in onResume. It posts only while an activity
        // exists and is not finishing, and the posted Runnable leaves the form untouched.
        @Override
        public void requestKeyboardDismiss() {

            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing to do on dismiss
                    }
                });
            }
        }
    };

	/**
	 * Get a new instance of this fragment.
	 * 
	 * @return This <tt>FundingCCFragment</tt>
	 */
	public static synchronized FundingCCFragment newInstance(String cardToken) {
			
		// Replaces the shared currentInstance, so a later getInstance returns this fragment. The
		// token goes under "cardId", which onCreate reads back into cardToken to put the form in
		// edit mode. Because "funding_finish_activity" is absent, finishActivityOnComplete reads
		// as false.
		currentInstance = new FundingCCFragment();

        final Bundle bundle = new Bundle();
        bundle.putString("cardId", cardToken);
        currentInstance.setArguments(bundle);		
		
		return currentInstance;
	}

    /**
     * Get a new instance of this fragment.
     *
     * @return This <tt>FundingCCFragment</tt>
     */
   public static synchronized FundingCCFragment newInstance(boolean finishActivityOnComplete) {

        // Also replaces currentInstance but stores no "cardId", so cardToken stays null and the
        // form adds a new card. The flag later decides in CreatePaymentCardEvent between finishing
        // the activity and refreshing its cards before finishFragment2.
        currentInstance = new FundingCCFragment();

        final Bundle bundle = new Bundle();
        a_2.c("FundingCCFragment - newInstance - finishActivityOnComplete=" + finishActivityOnComplete, 5);
        bundle.putBoolean("funding_finish_activity", finishActivityOnComplete);
       currentInstance.setArguments(bundle);

        return currentInstance;
    }

	/**
	 * Get the current instance of <tt>FundingCCFragment</tt>.
	 * 
	 * @return This <tt>FundingCCFragment/tt>
	 */
	public static synchronized FundingCCFragment getInstance() {
		// Creates an argument-less fragment only when none exists yet. Such an instance has a null
		// cardToken and a false finishActivityOnComplete after onCreate.
		if (currentInstance == null) {
			currentInstance = new FundingCCFragment();
		}
		return currentInstance;
	}

	@Override
	public final void onCreate(final Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
        final Bundle bundle = this.getArguments();
		// Each newInstance overload writes only one of the two keys, so the other falls back to
		// null for getString or to false for getBoolean. Without arguments, both fields keep their
		// initial values.
		if (bundle != null) {

			cardToken = bundle.getString("cardId");
            finishActivityOnComplete = bundle.getBoolean("funding_finish_activity");
			a_2.c("FundingCCFragment - onCreate - bundle cardToken:"
					+ cardToken + " finishActivityOnComplete:"
					+ finishActivityOnComplete, 5);
		}
	}

	@Override
	public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// iconButton and submitView are bound in onCreateView, which the fragment lifecycle runs
		// before this method, so they are null here only when inflation failed.
		if (iconButton != null) {
			iconButton.setImageResource(ao.y);
		}
		
		showToolbarView(0);
		setFragToolbar2(0, a_2.cA, null);
		
		if (submitView != null) {
			// The bottom bar's id, as.oi, is one of the two ids that onClick treats as a submit.
			submitView.setOnClickListener(this);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		a_2.c("FundingCCFragment - onCreateView", 5);

		View view = null;
		// Any Throwable from inflation is caught and passed to a_2.a. The view then stays null, no
		// field below is bound, and null is returned.
		try {

			if (inflater != null) {
				view = inflater.inflate(layoutResId, container, false);
			}
		
		} catch (Throwable e) {
			a_2.c("FundingCCFragment - onCreateView - exception", 5);
			a_2.a(e);
		}

		if (view != null) {

			// Toolbar
			iconButton = (ImageButton) view
					.findViewById(as.ov);
			// Bottom bar
			submitView = view.findViewById(as.oi);
			// Clear view
			clearLabel = (TextView) view.findViewById(as.ja);
			// ScrollView
			scrollView = (ScrollView) view.findViewById(as.nr);
			// First name text field
			firstNameField = (UMV3CustomEditTextLayout) view.findViewById(as.jL);
			// The name, number and cvc fields are used without null checks, so the layout must
			// contain their ids or a NullPointerException is thrown while the view is built.
			firstNameField.setOnEditorActionListener(this);
			firstNameField.setOnFocusChangeListener(this);
			// Last name text field
			lastNameField = (UMV3CustomEditTextLayout) view.findViewById(as.jM);
			lastNameField.setOnEditorActionListener(this);
			lastNameField.setOnFocusChangeListener(this);
			// Credit card number text field
			cardNumberField = (UMV3CustomEditTextLayout) view.findViewById(as.jF);
			cardNumberField.setOnEditorActionListener(this);
			cardNumberField.setOnFocusChangeListener(this);
			// Only the card number field gets this TextWatcher, which is why onTextChanged reads
			// cardNumberField directly instead of using its arguments.
			cardNumberField.addTextChangedListener(this);
			
			// Get the current date
			Calendar calendar = Calendar.getInstance();
			// The year is kept as text so it can be compared with the string entries of the year
			// spinner's adapter.
			String currentYear = String.valueOf(calendar.get(Calendar.YEAR));
			int currentMonth = calendar.get(Calendar.MONTH);
			// Month required spinner
			monthSpinner = (SpinnerWithHint) view
					.findViewById(as.jJ);
			a_2.c("FundingCCFragment - onCreateView - set month required spinner", 5);
			// The month adapter is filled from a string-array resource. If the spinner is missing
			// from the layout, the month setup is skipped and no month is selected.
			if (monthSpinner != null) {
				// Create an ArrayAdapter using the string array and a default
				// spinner layout
                final ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(getActivity(), a_2.E,
								android.R.layout.simple_spinner_item);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(bi.cM);
				// Apply the adapter to the spinner
				monthSpinner.setAdapter(adapter);
				// Set default month
				if (monthSpinner.getAdapter() != null
						&& !monthSpinner.getAdapter().isEmpty()) {

					// Find the position
					if (monthSpinner.getAdapter().getCount() >= currentMonth) {

						monthSpinner.setSelection(currentMonth - 1, true, true);
					}
				}

				// Registered after the default selection. onItemSelected moves focus from this
				// spinner to the year spinner.
				monthSpinner.setOnItemSelectedListener(this);
				monthSpinner.setOnTouchListener(this);
			}
			// Year required spinner
            a_2.c("FundingCCFragment - onCreateView - set year required spinner", 5);
			yearSpinner = (SpinnerWithHint) view.findViewById(as.jK);
			if (yearSpinner != null) {
				// Create an ArrayAdapter using the string array and a default
				// spinner layout
                final ArrayAdapter<CharSequence> adapter = ArrayAdapter
						.createFromResource(getActivity(), a_2.F,
								android.R.layout.simple_spinner_item);
				// Specify the layout to use when the list of choices appears
				adapter.setDropDownViewResource(bi.cM);
				// Apply the adapter to the spinner
				yearSpinner.setAdapter(adapter);
				// Declared outside the loop so its final value can be read: it stops at the index
				// of the matching entry, or equals the count when nothing matches. With entries
				// "2024", "2025", "2026" and year "2025" it stops at 1 and that entry is selected.
				// With year "2030" it ends at 3, the check below fails, and the selection is left
				// as it was.
				int yearPosition;
				// Set default current year
				if (yearSpinner.getAdapter() != null
						&& !yearSpinner.getAdapter().isEmpty()) {

					// Find the position
					for (yearPosition = 0; yearPosition < yearSpinner
							.getAdapter().getCount(); yearPosition++) {

						if (((String) yearSpinner.getAdapter().getItem(
								yearPosition)).equals(currentYear)) {

							break;
						}
					}
					if (yearPosition < yearSpinner.getCount()) {

						yearSpinner.setSelection(yearPosition, true, true);
					}
				}

				// A year selection moves focus to the cvc field and opens the soft keyboard there.
				yearSpinner.setOnItemSelectedListener(this);
				yearSpinner.setOnTouchListener(this);
			}
			// Credit card cvc field
			cvcField = (UMV3CustomEditTextLayout) view
					.findViewById(as.jP);
			cvcField.setOnEditorActionListener(this);
			cvcField.setOnFocusChangeListener(this);
			
			// Both address hints come from cached labels keyed "ADDR1" and "ADDR2", read from
			// CacheLabels rather than from the layout.
			String address1Label = CacheLabels.getInstance(
					getActivity().getApplicationContext()).getLabelValue(
					"ADDR1");
			String address2Label = CacheLabels.getInstance(
					getActivity().getApplicationContext()).getLabelValue(
					"ADDR2");

			// Address address1
			address1Field = (UMV3CustomEditTextLayout) view
					.findViewById(as.jC);
			address1Field.setOnEditorActionListener(this);
			address1Field.setOnFocusChangeListener(this);
			address1Field.setHint(address1Label);
			// Address address2
			address2Field = (UMV3CustomEditTextLayout) view
					.findViewById(as.jD);
			// The second address line gets only a focus listener, so its editor actions are not
			// routed to onEditorAction.
			address2Field.setOnFocusChangeListener(this);
			address2Field.setHint(address2Label);

			// Address city
			addressFormat = new AddressFormat();
			a_2.c("FundingCCFragment - onCreateView - addressFormat=" + addressFormat.toString(), 5);
			// addressFormat.city holds a code. After trimming, "F" or "O" shows the free-text
			// cityField, "L" shows citySpinner with the "CITYLIST" values, and null or any other
			// code hides both. For example, " L " trims to "L", so cityRequired stays false and
			// districtRequired becomes true: the field is hidden and the spinner shown.
			String addressFormatCity = addressFormat.city;
			if (addressFormatCity != null) {

				addressFormatCity = addressFormatCity.trim();
			}
			boolean cityRequired = false;
			if (addressFormatCity != null
					&& (addressFormatCity.equals("F") || addressFormatCity
							.equals("O"))) {

				cityRequired = true;
			}
			a_2.c(
					"FundingCCFragment - onCreateView - city required: "
							+ cityRequired, 5);
			cityField = (UMV3CustomEditTextLayout) view
					.findViewById(as.jG);
			String cityLabel = CacheLabels.getInstance(
					getActivity().getApplicationContext()).getLabelValue(
					"CITYVAL");
			// The visible city field also gets the editor-action listener, so onEditorAction can
			// jump from it to the postal code.
			if (cityRequired) {
				if (cityField != null) {
					cityField.setVisibility(View.VISIBLE);
					cityField.setOnEditorActionListener(this);
					cityField.setOnFocusChangeListener(this);
					cityField.setHint(cityLabel);
				}
			} else {
				if (cityField != null) {
					cityField.setVisibility(View.GONE);
				}
			}
			// Address district
			boolean districtRequired = false;
			if (addressFormatCity != null && addressFormatCity.equals("L")) {

				districtRequired = true;
			}
			a_2.c(
					"FundingCCFragment - onCreateView - district required: "
							+ districtRequired, 5);
            citySpinner = (SpinnerWithHint) view
					.findViewById(as.jI);
			// The "CITYVAL" label doubles as the spinner's prompt, so the same hint appears
			// whichever of the two city controls is visible.
			if (districtRequired) {
				if (citySpinner != null) {
					ArrayList<String> cityListValues = CacheLabels
							.getInstance(getActivity().getApplicationContext())
							.getLabelValueAsArray("CITYLIST");

					// Set the hint
					citySpinner.setPrompt(cityLabel);
					// Set the city values
					citySpinner.setObjects(cityListValues);

					citySpinner.setVisibility(View.VISIBLE);

					citySpinner.setOnItemSelectedListener(this);
					citySpinner.setOnTouchListener(this);
				}
			} else {
				if (citySpinner != null) {
					citySpinner.setVisibility(View.GONE);
				}
			}
			// Address state region
			String addressFormatState = addressFormat.state;
			// The state code follows the city scheme: "F" or "O" shows regionField, "L" shows
			// stateSpinner with the "STATELIST" values, and anything else hides both. The
			// "STATEVAL" label serves as both hint and prompt.
			if (addressFormatState != null) {

				addressFormatState = addressFormatState.trim();
			}
			boolean regionRequired = false;
			if (addressFormatState != null
					&& (addressFormat.state.trim().equals("F") || addressFormat.state
							.trim().equals("O"))) {

				regionRequired = true;
			}
			a_2.c(
					"FundingCCFragment - onCreateView - region required: "
							+ regionRequired, 5);
			regionField =  (UMV3CustomEditTextLayout) view
					.findViewById(as.jO);
			String regionLabel = CacheLabels.getInstance(
					getActivity().getApplicationContext()).getLabelValue(
					"STATEVAL");
			if (regionRequired) {
				if (regionField != null) {
					regionField.setVisibility(View.VISIBLE);
					regionField.setVisibility(View.VISIBLE);
					regionField.setOnFocusChangeListener(this);
					regionField.setHint(regionLabel);
				}
			} else {
				if (regionField != null) {
					regionField.setVisibility(View.GONE);
				}
			}
			// Address state region
			boolean stateRequired = false;
			// Uses the trimmed code, so " L " also selects the spinner.
			if (addressFormatState != null && addressFormatState.equals("L")) {

				stateRequired = true;
			}
			a_2.c(
					"FundingCCFragment - onCreateView - state required: "
							+ stateRequired, 5);
            stateSpinner = (SpinnerWithHint) view
					.findViewById(as.jQ);
			if (stateRequired) {
				if (stateSpinner != null) {
					ArrayList<String> stateListValues = CacheLabels.getInstance(
							getActivity().getApplicationContext())
							.getLabelValueAsArray("STATELIST");

					// Set the state values list
					stateSpinner.setObjects(stateListValues);
					// Set the hint
					stateSpinner.setPrompt(regionLabel);

					stateSpinner.setVisibility(View.VISIBLE);
					stateSpinner.setOnItemSelectedListener(this);
					stateSpinner.setOnTouchListener(this);
				}
			} else {
				if (stateSpinner != null) {
					stateSpinner.setVisibility(View.GONE);
				}
			}
			// Address country
			countryView = (TextView) view.findViewById(as.jH);
			// The country is shown read-only, as the upper-cased home country from AppSettings.
			// Submission reads AppSettings again rather than this view's text.
			if (countryView != null) {

				countryView.setVisibility(View.VISIBLE);
				// Disable
				countryView.setEnabled(false);
				// Get the app settings home country
				String country = "";
				country = AppSettings
						.getInstance(getActivity().getApplicationContext())
						.getHomeCountry().toUpperCase();

				countryView.setText(country);
			}

			String addressFormatZip = addressFormat.zip;
			if (addressFormatZip != null) {

				addressFormatZip = addressFormatZip.trim();
			}

			// Address zip
			boolean zipRequired = false;
			// Here "F" must match exactly, while "O" is compared ignoring case, so "o" also shows
			// the postal field.
			if (addressFormatZip != null
					&& (addressFormatZip.equals("F") || addressFormatZip
							.equalsIgnoreCase("O"))) {

				zipRequired = true;
			}
			a_2.c("FundingCCFragment - onCreateView - zip required: "
					+ zipRequired, 5);
			String zipLabel = CacheLabels.getInstance(
					getActivity().getApplicationContext()).getLabelValue(
					"POSTCODE");
			postalCodeField = (UMV3CustomEditTextLayout) view
					.findViewById(as.jS);
			// The postal field gets no listeners. Its error state is set and cleared only by
			// ensureHandler.
			if (zipRequired) {
				if (postalCodeField != null) {
					postalCodeField.setVisibility(View.VISIBLE);
					postalCodeField.setHint(zipLabel);
				}
			} else {
				if (postalCodeField != null) {
					postalCodeField.setVisibility(View.GONE);
				}
			}

			// All four card icons start hidden. init reveals those whose type appears in the
			// account's accepted card list.
			visaIcon = (ImageView) view
					.findViewById(as.jv);
			visaIcon.setVisibility(View.GONE);
			amexIcon = (ImageView) view.findViewById(as.js);
			amexIcon.setVisibility(View.GONE);
			discoverIcon = (ImageView) view
					.findViewById(as.jt);
			discoverIcon.setVisibility(View.GONE);
			masterCardIcon = (ImageView) view
					.findViewById(as.ju);
			masterCardIcon.setVisibility(View.GONE);

			// Find the submit button
			submitButton = (Button) view.findViewById(as.bN);
			if (submitButton != null) {
				submitButton.setOnClickListener(this);
			}

			// Uses the same view id as clearLabel, so clearButton and clearLabel name one view.
			// Hiding clearLabel elsewhere also hides this clear control.
			clearButton = (TextView) view.findViewById(as.ja);
			if (clearButton != null) {

				clearButton.setOnClickListener(this);
			}
		}

		return view;
	}

    /**
     * Runs only with an attached activity. It caches the CacheLabels, AppSettings, AccountData,
     * Accounts and MobileApiLocations singletons that the submit, token and auto-recharge code
     * read, and it needs both account data and a created view before touching any widget.
     */
    @Override
	protected final void init() {

		final StringBuilder sb = new StringBuilder();
		sb.append("FundingCCFragment - init");

        final Context appContext;
		if (getActivity() != null) {

			appContext = getActivity().getApplicationContext();
		} else {

			appContext = null;
		}

		if (appContext == null) {

			a_2.c(sb.append(" - appContext is null").toString(),
					5);

		} else {

			cacheLabels = CacheLabels.getInstance(appContext);
			appSettings = AppSettings.getInstance(appContext);
			accountData = AccountData.getInstance(appContext);
			accounts = Accounts.getInstance(appContext);
			mobileApiLocations = MobileApiLocations.getInstance(appContext);

			// getView() must be non-null because the icons and fields used below were bound in
			// onCreateView.
			if (accountData == null || getView() == null) {

				a_2.c(sb.append(" - invalid argument").toString(),
						5);

			} else {

				a_2.c(sb.toString(), 5);

                boolean signedIn = false;
				// When a_2.F returns false, the code treats the user as signed in. The submit
				// button then gets the a_2.eo string here, and ensureHandler asks for confirmation
				// before fetching a token.
				if (!a_2.F(getActivity())) {

                    signedIn = true;
                }
				
				// Change the submit button text
				if (signedIn) {
					if (submitButton != null) {
						// Change the placard text
                        submitButton.setText(getActivity().getString(a_2.eo));
                    }
                }
                // Clear label text
                if (clearLabel != null) {

                    // The clear control is hidden when a_2.h returns true. GetPaymentCardEvent
                    // applies the same test when it shows the loaded card.
                    if (a_2.h(getActivity().getApplicationContext())) {

                        clearLabel.setVisibility(View.GONE);
                    }
                }
				// Set allowed credit card types - credit cards icons
				int creditCardSize = accountData.creditCardTypes.creditCards.size();
				// Each accepted type is matched by its first letter, "V", "M", "D" or "A", which
				// sets the has* flag that onTextChanged checks and shows that icon. With a list of
				// "VISA" and "MASTERCARD", only those two icons show, and a number starting with 6
				// triggers showInvalidCard. An empty entry makes substring throw. The flags are
				// set only here and only to true.
				for (int i = 0; i < creditCardSize; i ++) {

					a_2.c("FundingCCFragment - init - credit card type " + (String) accountData.creditCardTypes.creditCards.get(i), 5);
					if (accountData.creditCardTypes.creditCards.get(i).substring(0, 1).equals("V")) {

						hasVisa = true;
						visaIcon.setVisibility(View.VISIBLE);

					}
					if (accountData.creditCardTypes.creditCards.get(i).substring(0, 1).equals("M")) {

						hasMasterCard = true;
						masterCardIcon.setVisibility(View.VISIBLE);
					}
					if (accountData.creditCardTypes.creditCards.get(i).substring(0, 1).equals("D")) {

						hasDiscover = true;
						discoverIcon.setVisibility(View.VISIBLE);
					}
					if (accountData.creditCardTypes.creditCards.get(i).substring(0, 1).equals("A")) {

						hasAmex = true;
						amexIcon.setVisibility(View.VISIBLE);
					}
				}
				
				// Make sure the first name field holds focus
				if (firstNameField != null) {

					if (!firstNameField.hasFocus()) {

						firstNameField.requestFocus();						
					}
				}

				// When editing an existing card, load it from the API
				if (!TextUtils.isEmpty(cardToken)) {
					
					// In edit mode the progress dialog stays up until GetPaymentCardEvent or
					// ErrorEvent hides it. The request is made with this fragment as its
					// PaymentCardsListener.
					showProgressDialog(true);
					// Get the single payment card
					a_2.c("FundingCCFragment - init - get payment card - cardToken:" + cardToken, 5);
					PaymentCardsAttempts attempts = PaymentCardsAttempts.getInstance(getActivity().getApplicationContext());
					attempts.getPaymentCard(this, cardToken);
				}
			}
		}
	}

	@Override
	public final void onResume() {
		
		a_2.c("FundingCCFragment - onResume", 5);
		
		super.onResume();
		
		// Registration happens only when the host implements KeyboardHandlerHost. onPause removes
		// the same TAG, so the handler is active only while the fragment is resumed.
		if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
			((KeyboardHandlerHost)getActivity()).addKeyboardHandler(TAG, keyboardHandler);
		}
	}

	@Override
	public final void onPause() {
		
		super.onPause();
		
		if (getActivity() != null && getActivity() instanceof KeyboardHandlerHost) {
			((KeyboardHandlerHost)getActivity()).removeKeyboardHandler(TAG);
		}
	}

	@Override
	public final void onSaveInstanceState(Bundle bundle) {
		// No form state is written here. cardToken and the finish flag survive recreation through
		// the arguments bundle that onCreate reads.
		super.onSaveInstanceState(bundle);
		
		a_2.c("FundingCCFragment - onSaveInstanceState", 5);
	}

	@Override
	public final void onDestroy() {
		
		super.onDestroy();
		
		// Dropping the singletons makes a later CCTokenEvent stop at its null check, and
		// turnOffAutoRechargeInline finds no account data and does nothing.
		appSettings = null;
		accounts = null;
		accountData = null;
		cacheLabels = null;
		mobileApiLocations = null;
	}

    /**
     * Get the trimmed text of the selected spinner item.
     *
     * @return The text or <tt>null</tt> if nothing is selected
     */
    private static String getSpinnerText(Spinner spinner) {

        // Returns null when the spinner is missing or has no selection. Otherwise it returns the
        // selected item's toString, trimmed when it is not empty.
        String text = null;
        if (spinner != null && (spinner).getSelectedItem() != null) {

            text = (spinner).getSelectedItem().toString();
            if (!TextUtils.isEmpty(text)) {

                text = text.trim();
            }
        }

        return text;
    }

    /**
     * Get the trimmed text of a field.
     *
     * @return The text or <tt>null</tt>
     */
    private static String getFieldText(UMV3CustomEditTextLayout editText) {

        // Returns null when the field or its Editable is missing, and otherwise the trimmed text.
        // A field holding "  Ann " yields "Ann". One holding only spaces yields "", which
        // TextUtils.isEmpty in ensureHandler treats as missing.
        String text = null;
        if (editText != null) {

            Editable editable = editText.getText();
            if (editable != null) {

                text = editable.toString();
            }
            if (!TextUtils.isEmpty(text)) {

                text = text.trim();
            }
        }

        return text;
    }

    /**
     * Delete the current card.
     */
    private void deletePaymentCard() {

        // Sends the delete for the current cardToken through a fresh PaymentCardsAttempts with an
        // anonymous listener rather than this fragment. Success here finishes the whole activity
        // instead of running the fragment's own UpdateOrDeletePaymentCardEvent.
        a_2.c("FundingCCFragment - deletePaymentCard", 5);
        // Show progress
        showProgressDialog(true);

        PaymentCardsAttempts cards = PaymentCardsAttempts
                .createInstance();
        cards.deletePaymentCard(new PaymentCardsListener() {

            @Override
            public void GetPaymentCardEvent(
                    String arg0, PaymentCard arg1) {

            }

            @Override
            public void GetAllPaymentCardsEvent(
                    String arg0, PaymentCards arg1) {

            }

            @Override
            public void CreatePaymentCardEvent(
                    String arg0, PaymentCard arg1) {

            }

            @Override
            public void UpdateOrDeletePaymentCardEvent(
                    String arg0, String arg1) {

                // On success the token is cleared first, so this fragment no longer counts as
                // editing. Then the clear control is hidden, auto-recharge is switched off and the
                // hosting FundingCCActivity is finished. The cast throws ClassCastException if
                // another activity hosts the fragment.
                a_2.c(
                        "FundingCCFragment - UpdateOrDeletePaymentCardEvent",
                        5);
                hideProgressDialog(false);
                // Clear
                cardToken = null;
                if (clearLabel != null) {

                    clearLabel
                            .setVisibility(View.GONE);
                }

                FundingCCFragment.this.turnOffAutoRechargeInline();
                // Finish
                FundingCCActivity activity = (FundingCCActivity) getActivity();
                if (activity != null
                        && !activity.isFinishing()) {
                    // Finish the activity
                    activity.finish();
                }
            }

            @Override
            public void ErrorEvent(String arg0,
                    ErrorData arg1) {

                try {

                    a_2.c("FundingCCFragment ErrorEvent status "
                            + arg0, 5);
                    // A failed delete wipes the form and hides the clear control but leaves
                    // cardToken set. A dialog appears only for DlgErrorData carrying a dlgLabel,
                    // with message key "E" followed by its errorCode.
                    hideProgressDialog(false);

                    // Clear label text
                    if (clearLabel != null) {
                        clearLabel
                                .setVisibility(View.GONE);
                    }

                    FundingCCFragment.this.refreshFieldsInline();
                    if (this != null && getActivity() != null
                            && !getActivity().isFinishing()) {

                        if (arg1 != null
                                && (arg1 instanceof DlgErrorData)) {

                            DlgErrorData errorMessage = (DlgErrorData)arg1;
                            if (errorMessage != null
                                    && errorMessage.dlgLabel != null) {

                                a_2
                                        .c("ErrorEvent - dlgLabel: "
                                                + errorMessage.dlgLabel
                                                        .toString(),
                                                5);
                                ((BaseActivity)getActivity()).startAlertDialog(null,
                                        errorMessage.dlgLabel,
                                        "E"
                                                + errorMessage.errorCode,
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {

                                                a_2.c("FundingCCFragment - ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
                                                ((BaseActivity) getActivity()).stopAlertDialog();
                                            }

                                        });
                            }
                        }
                    }
                } catch (Exception e) {

                    a_2.a(e);
                }
            }

            // Payment-card errors on the delete call lead to no form change here.
            @Override
            public void PaymentCardErrorEvent(
                    String arg0, ErrorData arg1) {

                a_2.c("FundingCCFragment - PaymentCardErrorEvent", 5);
            }

        }, FundingCCFragment.this.cardToken);
    }

    /**
     * Clear all fields and reset the spinners.
     */
    private void refreshFieldsInline() {

        // Empties every text field and makes the card number editable and focusable again after
        // GetPaymentCardEvent locked it. It reloads the city and state lists from cacheLabels,
        // skipped once onDestroy has cleared it, and reselects the date spinners the same way
        // onCreateView does. Emptying the card number fires onTextChanged, which with under four
        // characters enables all icons again.
        a_2.c("FundingCCFragment - refreshFields", 5);
        if (firstNameField != null) {
            firstNameField.setText("");
        }
        if (lastNameField != null) {
            lastNameField.setText("");
        }
        if (address1Field != null) {
            address1Field.setText("");
        }
        if (address2Field != null) {
            address2Field.setText("");
        }
        if (cityField != null) {
            cityField.setText("");
        }
        if (postalCodeField != null) {
            postalCodeField.setText("");
        }
        if (regionField != null) {
            regionField.setText("");
        }
        if (cardNumberField != null) {
            cardNumberField.setText("");
            // Allow editing again
            cardNumberField.setEnabled(true);
            // GetPaymentCardEvent clears only focusable; both focus flags are restored here so
            // touch focus works again.
            cardNumberField.setFocusable(true);
            cardNumberField.setFocusableInTouchMode(true);
        }
        if (cvcField != null) {
            cvcField.setText("");
        }
        if (citySpinner != null && cacheLabels != null) {
            ArrayList<String> cityListValues = cacheLabels.getLabelValueAsArray("CITYLIST");
            citySpinner.setObjects(cityListValues);
        }
        if (stateSpinner != null && cacheLabels != null) {
            ArrayList<String> stateListValues = cacheLabels.getLabelValueAsArray("STATELIST");
            stateSpinner.setObjects(stateListValues);
        }
        Calendar calendar = Calendar.getInstance();
        int calendarYear = calendar.get(Calendar.YEAR);
        String currentYear = String.valueOf(calendarYear);
        int currentMonth = calendar.get(Calendar.MONTH);
        a_2.c("FundingCCFragment - refreshFields - year=" + calendarYear + " month=" + currentMonth, 5);
        if (monthSpinner != null && monthSpinner.getAdapter() != null && !monthSpinner.getAdapter().isEmpty()
                && monthSpinner.getAdapter().getCount() >= currentMonth) {

            monthSpinner.setSelection(currentMonth - 1, true, true);
        }
        // Same search as in onCreateView: the loop index ends at the matching entry or at the
        // count, and only a found entry is selected.
        if (yearSpinner != null && yearSpinner.getAdapter() != null && !yearSpinner.getAdapter().isEmpty()) {

            // Find the position
            int yearPosition;
            for (yearPosition = 0; yearPosition < yearSpinner.getAdapter().getCount(); yearPosition++) {

                if (((String) yearSpinner.getAdapter().getItem(yearPosition)).equals(currentYear)) {

                    break;
                }
            }
            if (yearPosition < yearSpinner.getCount()) {

                yearSpinner.setSelection(yearPosition, true, true);
            }
        }
    }

    /**
     * Turn off auto recharge if it is enabled.
     */
    private void turnOffAutoRechargeInline() {

        // Acts only when the cached account shows auto recharge enabled. It sends an account
        // update whose autoRecharge has isEnabled "false" and a zero threshold and amount, all as
        // strings, along with the phone, the last name, and the home language and country from
        // AppSettings. null is passed as the listener, and any exception, including a
        // JSONException, is caught below.
        StringBuilder sb = new StringBuilder();
        sb.append("FundingCCFragment - turnOffAutoRecharge");
        try {
            Context appContext = null;
            if (getActivity() != null) {

                appContext = getActivity().getApplicationContext();
            }
            if (appContext == null) {

                sb.append(" - appContext is null");
                a_2.c(sb.toString(), 5);
            } else if (accountData != null && accountData.autoRechargeSettings != null
                    && accountData.autoRechargeSettings.isEnabled) {

                // This check only records the problem and does not stop. A null appSettings or
                // accounts makes the next dereference throw, which the catch below handles.
                if (appSettings == null || accounts == null) {

                    sb.append(" - invalid mobileapi data");
                    a_2.c(sb.toString(), 5);
                }
                JSONObject account = new JSONObject();
                JSONObject autoRecharge = new JSONObject();
                autoRecharge.put("isEnabled", "false");
                autoRecharge.put("rawThreshold", "0");
                autoRecharge.put("rawAmount", "0");
                account.put("autoRecharge", autoRecharge);
                account.put("mobilePhone", accountData.mobilePhone);
                account.put("homeLanguage", appSettings.getHomeLanguage());
                account.put("homeCountry", appSettings.getHomeCountry());
                account.put("lastName", accountData.lastName);
                sb.append(" - updateAcct:");
                sb.append(account);
                a_2.c(sb.toString(), 5);
                accounts.updateAccount(null, account);
            } else {

                sb.append(" - nothing to do");
                a_2.c(sb.toString(), 5);
            }
        } catch (Exception e) {

            sb.append(" - exception");
            a_2.c(sb.toString(), 5);
            a_2.a(e);
        }
    }

    /**
     * Runs the whole submit: it reads the form through getData, validates it, and then either
     * sends an update in edit mode, reports an invalid number, or starts fetching a token for a
     * new card. Checks run from the postal code up to the first name, and each failing one sets
     * its error and requests focus, so the last failure in this sequence keeps focus. With both
     * cvc and first name empty, focus ends on first name. onClick shows the progress dialog before
     * calling this.
     */
    private synchronized void ensureHandler() {
		a_2.c("FundingCCFragment - handleSubmit", 5);
        String errorLabel = null;
        String requiredLabel = null;
        // Both labels come from resources. When either is empty, the literal "error" or "required"
        // is used: the first for malformed values, the second for missing ones.
        if (getResources() != null) {

            errorLabel = getResources().getString(a_2.dS);
            requiredLabel = getResources().getString(a_2.dR);
        }
        if (TextUtils.isEmpty(errorLabel)) {

            errorLabel = "error";
        }
        if (TextUtils.isEmpty(requiredLabel)) {

            requiredLabel = "required";
        }

        // Get the data from the fields
        final EditCCData data = getData();
        // getData returns null once the activity is gone or finishing, or the fragment is being
        // removed. showDialog then returns without showing anything, so only the progress dialog
        // is dismissed.
        if (data == null) {

            a_2.c("FundingCCFragment - handleSubmit - cant get data",
                    5);

            // Hide the progress
            hideProgressDialog(false);
            showDialog(new DlgLabel("DLGMISS"), "E");
        } else {

			String addressFormatZip = null;
			if (addressFormat != null) {

				addressFormatZip = addressFormat.zip;
			}

			// Address zip
			boolean zipRequired = false;
			// Only an untrimmed, exact "F" makes the postal code mandatory here. With "O", an
			// empty postal code passes this check, though a configured regex is still applied
			// below.
			if (!TextUtils.isEmpty(addressFormatZip)
					&& addressFormatZip.equals("F")) {
				zipRequired = true;
			}

			// Zip2 regex
			String zip2Regex = null;
			if (addressFormat != null) {

				zip2Regex = addressFormat.zipRegex;
			}
			boolean zipRegexRequired = false;
			if (!TextUtils.isEmpty(zip2Regex)) {

				zipRegexRequired = true;
			}

			// valid is set only by the postal check. Every later check can only clear it, so one
			// failure anywhere keeps the form invalid.
			boolean valid;

			// Postal code
			String postalCode = data.postalCode;
			if (postalCode != null) {

				postalCode = postalCode.trim();
			}
			if (zip2Regex != null) {

				zip2Regex = zip2Regex.trim();
			}
			if (zipRequired && TextUtils.isEmpty(postalCode)) {

				a_2.c("FundingCCFragment - handleSubmit - postalCode",
						5);
				if (postalCodeField != null) {

					postalCodeField.setError(requiredLabel);
					if (!postalCodeField.hasFocus()) {

						postalCodeField.requestFocus();
					}
				}
				valid = false;
			} else {
				// regExValidPostalCode uses find, so the regex may match any part of the code
				// unless it is anchored. A null postal code, from a missing field, fails it.
				if (zipRegexRequired
						&& !regExValidPostalCode(postalCode, zip2Regex)) {

					a_2.c(
							"FundingCCFragment - handleSubmit - postalCode regex",
							5);
					if (postalCodeField != null) {

						postalCodeField.setError(errorLabel);
						if (!postalCodeField.hasFocus()) {

							postalCodeField.requestFocus();
						}
					}
					valid = false;
				} else {

					if (postalCodeField != null) {

						postalCodeField.setError(null);
					}
					valid = true;
				}
			}
			a_2
					.c("FundingCCFragment - handleSubmit - postalCode - valid="
							+ valid, 5);

			// State
			String addressFormatState = null;
			if (addressFormat != null) {

				addressFormatState = addressFormat.state;
			}
			boolean stateDefaultRequired = false;
			if (addressFormatState != null) {

				addressFormatState = addressFormatState.trim();
				// State code "L" requires a spinner selection as reported by isItemSelected. "F"
				// requires region text below, and "O" requires neither.
				stateDefaultRequired = addressFormatState.equals("L");
			}

			if (stateDefaultRequired && stateSpinner != null) {

				if (!stateSpinner.isItemSelected()) {

                    a_2.c("FundingCCFragment - handleSumbit - state", 5);
					stateSpinner.setError(requiredLabel);
					if (!stateSpinner.hasFocus()) {

                        stateSpinner.requestFocus();
                    }
					valid = false;
                } else {

					stateSpinner.setError(null);
                }
			}
			a_2.c("FundingCCFragment - handleSubmit - state - valid="
					+ valid, 5);

			// Region
            boolean regionRequired = false;
            if (addressFormatState != null) {

                regionRequired = addressFormatState.trim().equals("F");
            }

			if (regionRequired && TextUtils.isEmpty(data.region)) {

				a_2.c("FundingCCFragment - handleSubmit - region",
						5);
				if (regionField != null) {

					regionField.setError(requiredLabel);
					if (!regionField.hasFocus()) {

                        regionField.requestFocus();
                    }
                }
				valid = false;
			} else {

				if (regionField != null) {

					regionField.setError(null);
				}
            }
			a_2.c("FundingCCFragment - handleSubmit - region - valid="
					+ valid, 5);
            // City
			String addressFormatCity = null;
			if (addressFormat != null) {

				addressFormatCity = addressFormat.city;
			}
			boolean cityDefaultRequired = false;
			if (addressFormatCity != null) {

				addressFormatCity = addressFormatCity.trim();
				// City codes mirror the state ones: "L" requires a citySpinner selection, "F"
				// requires cityField text, and "O" leaves the city optional.
				cityDefaultRequired = addressFormatCity.equals("L");
			}

			if (cityDefaultRequired && citySpinner != null) {
				if (!citySpinner.isItemSelected()) {

					a_2.c("FundingCCFragment - handleSumbit - district",
							5);
					citySpinner.setError(requiredLabel);
					if (!citySpinner.hasFocus()) {

                        citySpinner.requestFocus();
                    }
					valid = false;
                } else {

					citySpinner.setError(null);
                }
			}
			a_2
					.c("FundingCCFragment - handleSubmit - district - valid="
							+ valid, 5);

            // City
            boolean cityRequired = false;
            if (addressFormatCity != null) {

                cityRequired = addressFormatCity.trim().equals("F");
            }

			if (cityRequired && TextUtils.isEmpty(data.city)) {

				a_2.c("FundingCCFragment - handleSubmit - city",
						5);
				if (cityField != null) {

					cityField.setError(requiredLabel);
					if (!cityField.hasFocus()) {

                        cityField.requestFocus();
                    }
                }
				valid = false;
			} else {

				if (cityField != null) {

					cityField.setError(null);
				}
            }
			a_2.c("FundingCCFragment - handleSubmit - city - valid="
					+ valid, 5);

            // Address
            if (TextUtils.isEmpty(data.address1)) {

				// The first address line is required under every address format.
				a_2.c("FundingCCFragment - handleSubmit - address1",
						5);
				if (address1Field != null) {

					address1Field.setError(requiredLabel);
					if (!address1Field.hasFocus()) {

                        address1Field.requestFocus();
                    }
                }
				valid = false;
			} else {

				if (address1Field != null) {

					address1Field.setError(null);
				}
            }
			a_2.c("FundingCCFragment - handleSubmit - address1 - valid="
					+ valid, 5);

            // CVC
			if (TextUtils.isEmpty(data.cvc)) {

				// Any non-empty cvc passes; its length and characters are not checked.
				a_2
						.c("FundingCCFragment - handleSubmit - cvc", 5);
				if (cvcField != null) {

					cvcField.setError(requiredLabel);
					if (!cvcField.hasFocus()) {

                        cvcField.requestFocus();
                    }
                }
				valid = false;
			} else {

				if (cvcField != null) {

					cvcField.setError(null);
				}
			}
			a_2.c("FundingCCFragment - handleSubmit - cvc - valid="
					+ valid, 5);

			// CC number
			if (TextUtils.isEmpty(data.cardNumber)) {

				a_2
						.c("FundingCCFragment - handleSubmit - cardNumber", 5);
				if (cardNumberField != null) {

					cardNumberField.setError(requiredLabel);
					if (!cardNumberField.hasFocus()) {

                        cardNumberField.requestFocus();
                    }
                }
				valid = false;
			} else {
				// A new card number must be all digits

				if (TextUtils.isEmpty(cardToken)
						&& !NumberUtils.isDigits(data.cardNumber)) {
					
					// In edit mode the field shows the server's cardDisplay, so the digits rule
					// applies only when cardToken is empty. For a new card, "4111 1111" fails on
					// the space while "41111111" passes. The number itself is checked later by
					// isValidCreditCard.
					a_2
							.c("FundingCCFragment - handleSubmit - cardNumber", 5);
					if (cardNumberField != null) {

						cardNumberField.setError(errorLabel);
						if (!cardNumberField.hasFocus()) {

                            cardNumberField.requestFocus();
                        }
                    }
					valid = false;
				} else {

					if (cardNumberField != null) {

						cardNumberField.setError(null);
					}
				}
			}
			a_2
					.c("FundingCCFragment - handleSubmit - cardNumber - valid="
							+ valid, 5);

            // CC last name
			if (TextUtils.isEmpty(data.lastName)) {

				a_2
						.c("FundingCCFragment - handleSubmit - lname", 5);
				if (lastNameField != null) {

					lastNameField.setError(requiredLabel);
					if (!lastNameField.hasFocus()) {

                        lastNameField.requestFocus();
                    }
                }
				valid = false;
			} else {

				if (lastNameField != null) {

					lastNameField.setError(null);
				}
			}
			a_2.c("FundingCCFragment - handleSubmit - lname - valid="
					+ valid, 5);

            // CC first name
			if (TextUtils.isEmpty(data.firstName)) {

				a_2
						.c("FundingCCFragment - handleSubmit - fname", 5);
				if (firstNameField != null) {

					firstNameField.setError(requiredLabel);
					if (!firstNameField.hasFocus()) {

                        firstNameField.requestFocus();
                    }
                }
				valid = false;
			} else {

				if (firstNameField != null) {

					firstNameField.setError(null);
				}
            }
			a_2.c("FundingCCFragment - handleSubmit - fname - valid="
					+ valid, 5);

            // A valid form with a cardToken is updated directly and skips isValidCreditCard.
            // Otherwise the number must pass isValidCreditCard before a token is requested.
            if (!valid) {

				a_2.c(
						"FundingCCFragment - handleSubmit - invalid", 5);

				// Hide the progress
				hideProgressDialog(false);
				// Shows the same DLGMISS dialog as when getData fails. The field errors set above
				// mark which entries need attention.
				showDialog(new DlgLabel("DLGMISS"), "E");
			} else if (!TextUtils.isEmpty(cardToken)) {
				// Check for edit and update card
				a_2.c(
						"FundingCCFragment - updateCreditCard - token="
								+ cardToken, 5);

                try {
                    // Builds {"card":[{...}]}: a single card holding cardId, a one-letter
                    // cardType, cardExpirationDate, cardValidationCode, isDefault "true" and a
                    // billingAddress object.
                    JSONObject card = new JSONObject();
                    JSONObject cards = new JSONObject();
                    JSONArray cardJSONArray = new JSONArray();
                    card.put("cardId", cardToken);

					// Only the first letter of cardType is sent, so "visa" becomes "v" and
					// "mastercard" becomes "m". In edit mode cardType is the type loaded by
					// GetPaymentCardEvent. An empty type is sent as "".
					if (!TextUtils.isEmpty(cardType)) {

						card.put("cardType", cardType.substring(0, 1));
					} else {

						card.put("cardType", "");
					}

					String expiryMonth = null;
					String expiryYear = null;
					if (monthSpinner != null) {

						expiryMonth = (String) monthSpinner.getSelectedItem();
					}
					if (yearSpinner != null) {

						expiryYear = (String) yearSpinner.getSelectedItem();
					}
					String expiryDate = null;
					// The date is the month text followed by the year text: if the selected items
					// are "07" and "2026", it is "072026". If either spinner is missing the date
					// stays null, and org.json's put with a null value removes the key, so
					// cardExpirationDate is left out.
					if (expiryMonth != null && expiryYear != null) {

						expiryDate = expiryMonth + expiryYear;
					}

					card.put("cardExpirationDate", expiryDate);
                    // Explicitly pass as string
					String cardValidationCode = null;
					// The cvc and the name and address values below are read as typed, without the
					// trimming getData applied for validation, so surrounding spaces are sent.
					if (cvcField != null) {

						Editable value = cvcField.getText();
						if (value != null) {

							cardValidationCode = value.toString();
						}
					}
					card.put("cardValidationCode", cardValidationCode);
                    card.put("isDefault", "true");
                    JSONObject billingAddress = new JSONObject();

					String firstName = null;
					if (firstNameField != null) {

						Editable value = firstNameField.getText();
						if (value != null) {

							firstName = value.toString();
						}
					}

					String lastName = null;
					if (lastNameField != null) {

						Editable value = lastNameField.getText();
						if (value != null) {

							lastName = value.toString();
						}
					}

					String address1 = null;
					if (address1Field != null) {

						Editable value = address1Field.getText();
						if (value != null) {

							address1 = value.toString();
						}
					}

					String address2 = null;
					if (address2Field != null) {

						Editable value = address2Field.getText();
						if (value != null) {

							address2 = value.toString();
						}
					}
                    billingAddress.put("firstName", firstName);
                    billingAddress.put("lastName", lastName);
                    billingAddress.put("streetAddress1", address1);
                    billingAddress.put("streetAddress2", address2);

					// Decodes the city and state codes once more for building the address, as the
					// three flags "L", "F" and "O".
					boolean cityList = false;
					boolean cityFree = false;
					boolean cityLocked = false;
					if (addressFormat != null) {

						String city = addressFormat.city;
						if (city != null) {

							city = city.trim();

							cityList = city.equals("L");
							cityFree = city.equals("F");
							cityLocked = city.equals("O");
						}
					}

					boolean stateList = false;
					boolean stateFree = false;
					boolean stateLocked = false;
					if (addressFormat != null) {

						String state = addressFormat.state;
						if (state != null) {

							state = state.trim();

							stateList = state.equals("L");
							stateFree = state.equals("F");
							stateLocked = state.equals("O");
						}
					}

					// With "L" the spinner's selection is sent, and String.valueOf turns a missing
					// selection into the text "null". Any other code first puts "", which the
					// text-field value below replaces for "F" or "O".
					if (cityList) {
						try {

							String city = null;
							if (citySpinner != null) {

								city = String.valueOf(citySpinner.getSelectedItem());
							}
							billingAddress.put("city", city);
						} catch (Exception e) {

						}
					} else {

						String city = "";
						billingAddress.put("city", city);
					}

					String cityText = null;
					boolean cityUsesField = false;
					if (cityFree || cityLocked) {

						cityUsesField = true;
					}
					if (cityField != null) {

						Editable value = cityField.getText();
						if (value != null) {

							cityText = value.toString();
						}
					}
					// put replaces the earlier "" under the same key. A null cityText would
					// instead remove the key.
					if (cityUsesField) {
						try {

							billingAddress.put("city", cityText);
						} catch (Exception e) {

						}
					}

					// State follows the city pattern: the spinner value for "L", otherwise ""
					// replaced by the regionField text for "F" or "O".
					if (stateList) {
						try {
							String state = null;
							if (stateSpinner != null) {

								state = String.valueOf(stateSpinner.getSelectedItem());
							}
							billingAddress.put("state", state);
						} catch (Exception e) {

						}
					} else {

						String state = "";
						billingAddress.put("state", state);
					}

					String regionText = null;
					boolean stateUsesField = false;
					if (stateFree || stateLocked) {

						stateUsesField = true;
					}
					if (regionField != null) {

						Editable value = regionField.getText();
						if (value != null) {

							regionText = value.toString();
						}
					}
					if (stateUsesField) {
						try {

							billingAddress.put("state", regionText);
						} catch (Exception e) {

						}
					}

					boolean postalCodeDefaultFinalUsesField = false;
					boolean postalCodeLocked = false;
					boolean postalCodeFree = false;
					if (addressFormat != null) {

						String zip = addressFormat.zip;
						if (zip != null) {

							zip = zip.trim();

							postalCodeFree = zip.equals("F");
							postalCodeLocked = zip.equals("O");
						}
					}

					// With "F" or "O" the typed postal code is sent. Otherwise
					// addressFormat.zipDefault is sent, or "00000" when that is empty, so the key
					// is filled even though the postal field was hidden.
					if (postalCodeFree || postalCodeLocked) {

						postalCodeDefaultFinalUsesField = true;
					}

					if (postalCodeDefaultFinalUsesField) {

						String finalPostalCodeDefaultPostalCode = null;
						if (postalCodeField != null) {

							Editable value = postalCodeField.getText();
							if (value != null) {

								finalPostalCodeDefaultPostalCode = value.toString();
							}
						}
                        billingAddress.put("postalCode",
                                finalPostalCodeDefaultPostalCode);

					} else {

						String defaultPostalCode = null;
						if (addressFormat != null) {

							defaultPostalCode = addressFormat.zipDefault;
						}
						if (!TextUtils.isEmpty(defaultPostalCode)) {

							billingAddress.put("postalCode", defaultPostalCode);
						} else {

							billingAddress.put("postalCode", "00000");
						}
					}

                    // "US" is kept for both code and name when the lookup throws. The name is the
                    // cached label for the matching location's display name, found with
                    // getMobileApiLocationFromCountry, and stays "US" when no location matches.
                    String countryCode = "US";
					String countryName = "US";
					try {

						countryCode = AppSettings
								.getInstance(getActivity().getApplicationContext())
								.getHomeCountry().toUpperCase();
					} catch (Exception e) {

						a_2.a(e);
					}
					try {
						MobileApiLocation location = MobileApiLocations
								.getInstance(getActivity().getApplicationContext())
								.getMobileApiLocationFromCountry(countryCode);
						if (location != null) {

							countryName = CacheLabels
									.getInstance(getActivity().getApplicationContext())
									.getLabelValue(location.getDisplayName());
						}
					} catch (Exception e) {

						a_2.a(e);
					}
					a_2.c("FundingCCFragment - updateCreditCard - countryName "
							+ countryName, 5);
                    billingAddress.put("country", countryCode);
					billingAddress.put("countryName", countryName);

                    billingAddress.put("isHomeAddress", "false");
                    card.put("billingAddress", billingAddress);
                    cardJSONArray.put(card);
                    cards.put("card", cardJSONArray);
                    a_2.c("FundingCCFragment - cards", 5);

                    // A fresh PaymentCardsAttempts carries this fragment as its listener, so the
                    // update's result comes back through this fragment's PaymentCardsListener
                    // callbacks.
                    PaymentCardsAttempts attempts = PaymentCardsAttempts.createInstance();
                    attempts.updatePaymentCard(this, cards);
                } catch (Exception JSONE) {

					a_2.a(JSONE);
				}
			} else if (!isValidCreditCard(data.cardNumber)) {

				// Reached only for a new card whose fields passed. The cardType set by
				// onTextChanged is what the validator receives.
				a_2.c("FundingCCFragment - handleSubmit - invalid CC",
						5);

				// Hide the progress
				hideProgressDialog(false);
				showInvalidCard();
			} else {

				a_2.c(
						"FundingCCFragment - handleSubmit - valid - get token",
						5);
				AccountData
						.getInstance(getActivity());
                boolean signedIn = false;
				if (!a_2.F(getActivity())) {

                    signedIn = true;
                }

				// Ask for confirmation before getting the token
				if (signedIn) {
					// A signed-in user must confirm with the DLGSAVECCAR dialog. The button tagged
					// "alert_dialog_pributton_tag" starts the token request; any other button just
					// dismisses the progress.
					startAlertDialog(null, new DlgLabel("DLGSAVECCAR"), "", new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            a_2.c("FundingCCFragment - handleSubmit - dialog - onClick", 5);
                            if (v != null) {

                                stopAlertDialog();
                                if (v.getTag().equals("alert_dialog_pributton_tag")) {
                                    try {

                                        // Get the token
                                        new GetCCToken(FundingCCFragment.this, data.cardNumber)
                                                .execute(new JSONObject[]{new JSONObject()});
                                    } catch (Exception e) {

                                        // If the token task cannot start, the progress is hidden
                                        // and the card is reported as invalid.
                                        a_2.a(e);
                                        // Hide the progress
                                        hideProgressDialog(false);
                                        showInvalidCard();
                                    }
                                } else {

                                    // Hide the progress
                                    hideProgressDialog(false);
                                }
                            }
                        }
                    });
				} else {
					// Without the confirmation, the token request starts at once. GetCCToken is
					// given this fragment as its CCTokenListener and an empty JSONObject, and
					// CCTokenEvent continues with the create request.
					try {

						// Get the token
						new GetCCToken(this, data.cardNumber).execute(new JSONObject[]{new JSONObject()});
					} catch (Exception e) {
						
						a_2.a(e);
						// Hide the progress
						hideProgressDialog(false);
						showInvalidCard();
					}
				}
			}
		}
	}

	/**
	 * Check if the postal code provided matches the postal code regex provided.
	 * 
	 * @param postalCode
	 *            The postal code to match
	 * @param regExString
	 *            The postal code regex to match against
	 * @return <tt>true</tt> if there is a match
	 */
	private static boolean regExValidPostalCode(String postalCode,
			String regExString) {

		// Returns false for a null code or regex, and when the regex does not compile, since the
		// PatternSyntaxException is caught. find looks for the pattern anywhere, so an unanchored
		// \d{5} accepts "12345-6789", while ^\d{5}$ rejects it.
		boolean result = false;
		final StringBuilder sb = new StringBuilder();
		sb.append("FundingCCFragment - regExValidPostalCode");
		sb.append(" - postalCode:").append(postalCode);
		sb.append(" - regEx:").append(regExString);
		if (postalCode == null || regExString == null) {

			a_2.c(sb.append(" - invalid argument").toString(),
					5);
		} else {
			Pattern pattern;
			try {
				pattern = Pattern.compile(regExString);
				if (pattern == null) {
					
					return result;
				}

				Matcher matcher = pattern.matcher(postalCode);
				result = matcher.find();
			} catch (PatternSyntaxException e) {

				a_2.a(e);
			}
		}
		
		return result;
	}

	/**
	 * Does nothing when the activity is gone or finishing, or the fragment is being removed.
	 * Otherwise it shows the labelled dialog with the given message key, and its button only
	 * closes it.
	 */
	private synchronized void showDialog(final DlgLabel dlgLabel, final String messageKey) {

		// Return if finishing
		if (getActivity() == null
				|| (getActivity() != null && getActivity().isFinishing())) {
			return;
		}
		// Start the dialog
		if (!isRemoving()) {
			startAlertDialog(null, dlgLabel, messageKey, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    stopAlertDialog();
                }
            });
		}
	}

	/**
	 * Every click first asks the scroll view for focus, then dispatches by id. The bottom-bar and
	 * button ids show the progress and run ensureHandler. The clear id, only in edit mode, asks
	 * for confirmation with DLGDELCC and deletes the card on the positive button. A click on the
	 * clear control without a token does nothing more.
	 */
	@Override
	public final void onClick(final View view) {
		
		a_2.c("FundingCCFragment - onClick", 5);
		
		if (view == null || getActivity() == null || getActivity().isFinishing()) {

			return;
		}
		if (scrollView != null) {

			scrollView.requestFocus();
		}

        final int viewId = view.getId();

		// Action for submit button and page controller submit
		if (viewId == as.oi
                || viewId == as.bN
                ) {

			a_2.c("FundingCCFragment - onClick - submit", 5);
			showProgressDialog(true);
			ensureHandler();
		}
		
		if (viewId == as.ja) {

			a_2
					.c("FundingCCFragment - onClick - clear - cardToken:" + cardToken, 5);
			
			if (!TextUtils.isEmpty(cardToken)) {

				a_2.c("FundingCCFragment - handleDelete", 5);
				// Start the delete card alert dialog
                final DlgLabel dlgLabel = new DlgLabel("DLGDELCC");
				a_2.c("FundingCCFragment - handleDelete - dlgLabel:" + dlgLabel, 5);
                ((BaseActivity)getActivity()).startAlertDialog(null, dlgLabel,"", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        final StringBuilder sb = new StringBuilder();
                        sb.append("FundingCCFragment - handleDelete - alertDialog - onClick");
                        BaseActivity cont = null;
                        if (getActivity() != null
                                && (getActivity()) instanceof BaseActivity) {

                            cont = (BaseActivity) getActivity();
                        }
                        // The dialog listener re-checks the activity, since it may have finished
                        // while the dialog was open.
                        if (v == null || cont == null || cont.isFinishing()) {

                            a_2.c(sb.append(" - invalid state")
                                    .toString(), 5);
                        } else {

                            cont.stopAlertDialog();
                            String alertDialogClickListenerTag = null;
                            Object tag = v.getTag();
                            if (tag != null && tag instanceof String) {

                                alertDialogClickListenerTag = (String) tag;
                            }
                            sb.append(" - tag:").append(
                                    alertDialogClickListenerTag);
                            if (TextUtils.isEmpty(alertDialogClickListenerTag)) {

                                a_2.c(sb.append(" - tag is empty")
                                        .toString(), 5);
                            } else {

                                // Only the positive button's tag deletes. A missing or non-string
                                // tag is treated as empty and ignored.
                                if (alertDialogClickListenerTag
                                        .equals("alert_dialog_pributton_tag")) {

                                    // Delete the card
                                    deletePaymentCard();
                                }
                            }
                        }
                    }
                });
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * Once the card field holds four or more characters, picks a type from its prefix: first digit
	 * 4 gives "visa", 5 "mastercard", 6 "discover", and first two digits 34, 35, 36 or 37 give
	 * "amex". A type whose has* flag is false calls showInvalidCard on each such change. Typing
	 * "3712" with Amex accepted sets "amex"; "3012" matches nothing and leaves cardType as it was.
	 * Under four characters all icons are enabled, but cardType is not reset.
	 */
	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

		if (cardNumberField.getText().toString().length() >= 4) {

			if (cardNumberField.getText().toString().substring(0, 1)
					.matches("4")) {

				a_2.c("FundingCCFragment onTextChanged - 4",
						5);

				if (!hasVisa) {

					showInvalidCard();
				} else {

					// Set cardType to visa
					cardType = "visa";
					// Update icons
					visaIcon.setEnabled(true);
					amexIcon.setEnabled(false);
					discoverIcon.setEnabled(false);
					masterCardIcon.setEnabled(false);
				}
			} else if (cardNumberField.getText().toString()
					.substring(0, 1).matches("5")) {

				a_2.c("FundingCCFragment onTextChanged - 5",
						5);

				if (!hasMasterCard) {

					showInvalidCard();
				} else {

					// Set cardType to mastercard
					cardType = "mastercard";
					// Update icons
					visaIcon.setEnabled(false);
					amexIcon.setEnabled(false);
					discoverIcon.setEnabled(false);
					masterCardIcon.setEnabled(true);
				}
			} else if (cardNumberField.getText().toString()
					.substring(0, 2).matches("34")) {

				a_2.c("FundingCCFragment onTextChanged - 3",
						5);

				if (!hasAmex) {

					showInvalidCard();
				} else {

					// Set cardType to amex
					cardType = "amex";
					// Update icons
					visaIcon.setEnabled(false);
					amexIcon.setEnabled(true);
					discoverIcon.setEnabled(false);
					masterCardIcon.setEnabled(false);
				}
			} else if (cardNumberField.getText().toString()
					.substring(0, 2).matches("35")) {

				a_2.c("FundingCCFragment onTextChanged - 3",
						5);

				if (!hasAmex) {

					showInvalidCard();
				} else {

					// Set cardType to amex
					cardType = "amex";
					// Update icons
					visaIcon.setEnabled(false);
					amexIcon.setEnabled(true);
					discoverIcon.setEnabled(false);
					masterCardIcon.setEnabled(false);
				}

			} else if (cardNumberField.getText().toString()
					.substring(0, 2).matches("36")) {

				a_2.c("FundingCCFragment onTextChanged - 3",
						5);

				if (!hasAmex) {

					showInvalidCard();
				} else {

					// Set cardType to amex
					cardType = "amex";
					// Update icons
					visaIcon.setEnabled(false);
					amexIcon.setEnabled(true);
					discoverIcon.setEnabled(false);
					masterCardIcon.setEnabled(false);
				}
			} else if (cardNumberField.getText().toString()
					.substring(0, 2).matches("37")) {

				a_2.c("FundingCCFragment onTextChanged - 3",
						5);

				if (!hasAmex) {

					showInvalidCard();
				} else {

					// Set cardType to amex
					cardType = "amex";
					// Update icons
					visaIcon.setEnabled(false);
					amexIcon.setEnabled(true);
					discoverIcon.setEnabled(false);
					masterCardIcon.setEnabled(false);
				}
			} else if (cardNumberField.getText().toString()
					.substring(0, 1).matches("6")) {

				a_2.c("FundingCCFragment onTextChanged - 2",
						5);

				if (!hasDiscover) {

					showInvalidCard();
				} else {

					// Set cardType to discover
					cardType = "discover";
					// Update icons
					visaIcon.setEnabled(false);
					amexIcon.setEnabled(false);
					discoverIcon.setEnabled(true);
					masterCardIcon.setEnabled(false);
				}
			}
		} else {
			visaIcon.setEnabled(true);
			amexIcon.setEnabled(true);
			discoverIcon.setEnabled(true);
			masterCardIcon.setEnabled(true);
		}
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	// Credit card validation method
	private boolean isValidCreditCard(String cardNumber) {
		
		// Passes the number and the current cardType to ValidateCreditCard and accepts only a
		// response equal to "Valid", ignoring case. Any exception, including one from a null
		// response, gives false.
		boolean result = false;
		
		a_2.c("FundingCCFragment - validCC: card type " + cardType, 5);
		
		try {
			String response = ValidateCreditCard.createInstance().ValidateCC(
					cardNumber, cardType);
			if (!response.equalsIgnoreCase("Valid")) {

				a_2.c("FundingCCFragment - credit card validation error", 5);
			} else {
				
				result = true;
				a_2.c("FundingCCFragment - credit card validation good", 5);
			}
		} catch (Exception e) {
			
			a_2.a(e);
		}
		
		return result;
	}

	/**
	 * Show invalid crdit card messaging.
	 */
	final void showInvalidCard() {
		
		// Used both while typing and on submit. showDialog skips the DLGBADCC dialog once the
		// activity is finishing, but the progress is still hidden.
		a_2.c("FundingCCFragment - showInvalidCC", 5);
		// Hide the progress
		hideProgressDialog(false);

		// Give an error message to the user
		showDialog(new DlgLabel("DLGBADCC"), "E");
	}
	
    /**
     * Handles errors from the requests this fragment registered itself for. Unlike the delete
     * path, it leaves the form as it is. It hides the progress and shows a dialog only for
     * DlgErrorData that carries a dlgLabel, with message key "E" plus its errorCode.
     */
    @Override
	public final void ErrorEvent(String arg0, ErrorData arg1) {
		try {

			a_2.c("FundingCCFragment ErrorEvent status " + arg0,
					5);
			hideProgressDialog(false);
			if (this != null
					&& getActivity() != null
					&& !getActivity().isFinishing()
					&& arg1 != null) {

				if (arg1 instanceof DlgErrorData) {

					DlgErrorData errorMessage = (DlgErrorData) arg1;
					if (errorMessage != null
							&& errorMessage.dlgLabel != null) {

						a_2
								.c("ErrorEvent - dlgLabel: "
										+ errorMessage.dlgLabel.toString(),
										5);
                        ((BaseActivity)getActivity()).startAlertDialog(null, errorMessage.dlgLabel,
								"E" + errorMessage.errorCode,
								new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {

                                        a_2
                                                .c("FundingCCFragment - ErrorEvent - alertDialog - onClick - "
                                                        + v.getTag(),
                                                        5);
                                        if (getActivity() != null) {

                                            ((BaseActivity) getActivity()).stopAlertDialog();
                                        }
                                    }

                                });
					}
				}
			}
		} catch (Exception e) {

			a_2.a(e);
		}
	}

	/**
	 * Handles success of the create request sent from CCTokenEvent. With finishActivityOnComplete
	 * the hosting FundingCCActivity is finished; otherwise its cards are refreshed and
	 * finishFragment2 closes this fragment. A null card makes toString throw, and the catch then
	 * skips both steps.
	 */
	@Override
	public final void CreatePaymentCardEvent(String arg0, PaymentCard arg1) {
		
		try {
			a_2.c(
					"FundingCCFragment CreatePaymentCardEvent - paymentcard "
							+ arg1.toString(), 5);

			FundingCCActivity activity = (FundingCCActivity) getActivity();
			if (activity != null && !activity.isFinishing()) {
				
				a_2.c("FundingCCFragment - CreatePaymentCardEvent - finishActivityOnComplete:"
						+ finishActivityOnComplete, 5);
				if (finishActivityOnComplete) {

					activity.finish();
				} else {

					activity.refreshPaymentCards(true);
					// Finish the fragment
					finishFragment2();
				}
			}
		} catch (Exception e) {

			a_2.a(e);
		}
	}

	/**
	 * The full card list is not used by this form; only a_2.c is called.
	 */
	@Override
	public final void GetAllPaymentCardsEvent(String arg0, PaymentCards arg1) {
		a_2.c("FundingCCFragment - GetAllPaymentCardsEvent " + arg0,
				5);
	}

	/**
	 * Fills the form from the loaded card: only non-empty billing values replace field text, the
	 * card number shows cardDisplay and is locked, and cardType takes the stored type. Each group
	 * runs in its own try, so a failure such as a field missing from the layout does not stop the
	 * spinners from being set. With no card or no billing address, only the progress is hidden.
	 */
	@Override 
	public final void GetPaymentCardEvent(String arg0, PaymentCard card) {
		a_2
		.c("FundingCCFragment - GetPaymentCardEvent " + arg0, 5);
		// Hide the progress
        hideProgressDialog(false);
        if (card != null && card.billingAddress != null) {
			// Clear label text
			if (clearLabel != null) {

				if (a_2.h(getActivity().getApplicationContext())) {

					clearLabel.setVisibility(View.GONE);
				} else {

					clearLabel.setVisibility(View.VISIBLE);
				}
			}
			try {

				// First name
				if (!TextUtils.isEmpty(card.billingAddress.firstName)) {

					firstNameField.setText(card.billingAddress.firstName);
				}
				// Last name
				if (!TextUtils.isEmpty(card.billingAddress.lastName)) {

					lastNameField.setText(card.billingAddress.lastName);
				}
				// Address 1
				if (!TextUtils.isEmpty(card.billingAddress.streetAddress1)) {

					address1Field.setText(card.billingAddress.streetAddress1);
				}
				// Address 2
				if (!TextUtils.isEmpty(card.billingAddress.streetAddress2)) {

					address2Field.setText(card.billingAddress.streetAddress2);
				}
				// City
				if (!TextUtils.isEmpty(card.billingAddress.city)) {

					// City and state text go into the text fields even when the list format is in
					// use. The spinners are matched separately below.
					cityField.setText(card.billingAddress.city);
				}
				// State
				if (!TextUtils.isEmpty(card.billingAddress.state)) {

					regionField.setText(card.billingAddress.state);
				}
				// Zip code
				if (!TextUtils.isEmpty(card.billingAddress.postalCode)) {

					postalCodeField.setText(card.billingAddress.postalCode);
				}
				// Country
				if (!TextUtils.isEmpty(card.billingAddress.country)) {

					countryView.setText(card.billingAddress.country);
				}
				// Card display
				if (!TextUtils.isEmpty(card.cardDisplay)) {

					// setText fires onTextChanged, which may set cardType from the displayed
					// prefix or call showInvalidCard. The assignment below then replaces cardType
					// with the stored value.
					cardNumberField.setText(card.cardDisplay);
				}
				// Disable editing
				cardNumberField.setEnabled(false);
				cardNumberField.setFocusable(false);

				// Card type
				cardType = card.cardType;
				String paymentType = cardType;
				a_2.c(
						"FundingCCFragment - setPaymentType paymentType="
								+ paymentType, 5);

				// Icons follow the first letter of the stored type, ignoring case. An unknown
				// letter enables all four.
				if (!TextUtils.isEmpty(paymentType)) {

					if (cardType.substring(0, 1)
							.equalsIgnoreCase("v")) {

						visaIcon.setEnabled(true);
						amexIcon.setEnabled(false);
						discoverIcon.setEnabled(false);
						masterCardIcon.setEnabled(false);
					} else if (cardType.substring(0, 1)
							.equalsIgnoreCase("m")) {

						visaIcon.setEnabled(false);
						amexIcon.setEnabled(false);
						discoverIcon.setEnabled(false);
						masterCardIcon.setEnabled(true);
					} else if (cardType.substring(0, 1)
							.equalsIgnoreCase("a")) {

						visaIcon.setEnabled(false);
						amexIcon.setEnabled(true);
						discoverIcon.setEnabled(false);
						masterCardIcon.setEnabled(false);
					} else if (cardType.substring(0, 1)
							.equalsIgnoreCase("d")) {

						visaIcon.setEnabled(false);
						amexIcon.setEnabled(false);
						discoverIcon.setEnabled(true);
						masterCardIcon.setEnabled(false);
					} else {

						visaIcon.setEnabled(true);
						amexIcon.setEnabled(true);
						discoverIcon.setEnabled(true);
						masterCardIcon.setEnabled(true);
					}
				}
			} catch (Exception e) {

				a_2.c("FundingCCFragment - GetPaymentCardEvent - error 1", 5);
				a_2.a(e);
			}

			// Init the city spinner
			try {

				if (!TextUtils.isEmpty(card.billingAddress.city)) {
					if (citySpinner.getAdapter() != null
							&& !citySpinner.getAdapter().isEmpty()) {
						// Find the position
						int cityPosition;
						for (cityPosition = 0; cityPosition < citySpinner
								.getAdapter().getCount(); cityPosition++) {

							if (((String) citySpinner.getAdapter().getItem(
									cityPosition)).equals(card.billingAddress.city)) {

								break;
							}
						}
						if (cityPosition < citySpinner.getCount()) {

							// The listener is removed while selecting so onItemSelected does not
							// open the keyboard for the postal code. It is attached again right
							// after.
							citySpinner.setOnItemSelectedListener(null);
							citySpinner.setSelection(cityPosition - 1, true, true);
							citySpinner.setOnItemSelectedListener(this);
						}
					}
				}
			} catch (Exception e) {

				a_2.c("FundingCCFragment - GetPaymentCardEvent - error 2", 5);
				a_2.a(e);
			}
			// Init the state spinner
			try {

				if (!TextUtils.isEmpty(card.billingAddress.state)) {

					if (stateSpinner.getAdapter() != null
							&& !stateSpinner.getAdapter().isEmpty()) {
						// Find the position
						int statePosition;
						for (statePosition = 0; statePosition < stateSpinner
								.getAdapter().getCount(); statePosition++) {

							if (((String) stateSpinner.getAdapter().getItem(
									statePosition)).equals(card.billingAddress.state)) {

								break;
							}
						}
						if (statePosition < stateSpinner.getCount()) {

							stateSpinner.setOnItemSelectedListener(null);
							stateSpinner
							.setSelection(statePosition - 1, true, true);
							stateSpinner.setOnItemSelectedListener(this);
						}
					}
				}
			} catch (Exception e) {

				a_2.c("FundingCCFragment - GetPaymentCardEvent - error 3", 5);
				a_2.a(e);
			}
			// Init the expire date spinners
			try {

				// The stored date is read as two month characters followed by a two-digit year, so
				// "0726" gives month "07" and year "2026". A year not in the list leaves the loop
				// at the count and the selection unchanged. A date shorter than two characters
				// throws into the catch below.
				if (!TextUtils.isEmpty(card.cardExpirationDate)
						&& yearSpinner.getAdapter() != null
						&& !yearSpinner.getAdapter().isEmpty()) {
					// Expire year
					String expireYear = "20"
							+ card.cardExpirationDate.substring(2);
					// Find the position
					int yearPosition;
					for (yearPosition = 0; yearPosition < yearSpinner
							.getAdapter().getCount(); yearPosition++) {

						if (((String) yearSpinner.getAdapter().getItem(
								yearPosition)).equals(expireYear)) {

							break;
						}
					}
					if (yearPosition < yearSpinner.getCount()) {

						// Detaching the listener keeps this selection from moving focus to the cvc
						// field and opening the keyboard.
						yearSpinner.setOnItemSelectedListener(null);
						yearSpinner.setSelection(yearPosition, true, true);
						yearSpinner.setOnItemSelectedListener(this);
					}
				}

				if (!TextUtils.isEmpty(card.cardExpirationDate)
						&& monthSpinner.getAdapter() != null
						&& !monthSpinner.getAdapter().isEmpty()) {
					// Expire month
					String expireMonth = card.cardExpirationDate.substring(
							0, 2);
					int monthPosition;
					for (monthPosition = 0; monthPosition < monthSpinner
							.getAdapter().getCount(); monthPosition++) {

						if (((String) monthSpinner.getAdapter().getItem(
								monthPosition)).equals(expireMonth)) {

							break;
						}
					}
					if (monthPosition < monthSpinner.getCount()) {

						monthSpinner.setOnItemSelectedListener(null);
						monthSpinner.setSelection(monthPosition, true, true);
						monthSpinner.setOnItemSelectedListener(this);
					}
				}
			} catch (Exception e) {

				a_2.c("FundingCCFragment - GetPaymentCardEvent - error 4", 5);
				a_2.a(e);
			}
		}
	}

	/**
	 * Completes the update sent from ensureHandler. The progress is hidden, the activity's cards
	 * are refreshed if it is still running, and finishFragment2 runs in any case. Deletes report
	 * through the listener in deletePaymentCard instead.
	 */
	@Override
	public final void UpdateOrDeletePaymentCardEvent(String arg0, String arg1) {
		
		a_2.c("FundingCCFragment - UpdateOrDeletePaymentCardEvent " + arg0, 5);
		// Hide the progress
		hideProgressDialog(false);
		FundingCCActivity activity = (FundingCCActivity) getActivity();
		if (activity != null && !activity.isFinishing()) {
			
			activity.refreshPaymentCards(true);
		}
		finishFragment2();
	}

	/**
	 * No form change for payment-card errors on this listener.
	 */
	@Override
	public final void PaymentCardErrorEvent(String arg0, ErrorData arg1) {
		
		a_2.c("FundingCCFragment - PaymentCardErrorEvent", 5);
	}

	/**
	 * Clears a spinner's error once something is picked, then moves the user on. Month goes to
	 * year, year goes to the cvc with the soft keyboard, and city or state open the soft keyboard
	 * on the postal field when that field is shown. Calls with a null view or parent are ignored,
	 * and GetPaymentCardEvent detaches this listener while it sets selections.
	 */
	@Override
	public final void onItemSelected(final AdapterView<?> parent,
			final View view, final int position, final long rowId) {

		a_2.c("FundingCCFragment - onItemSelected", 5);

		if (view != null && parent != null) {
			try {
				a_2
						.c("FundingCCFragment - onItemSelect - selected value: "
								+ parent.getItemAtPosition(position)
								.toString(), 5);

                final Spinner spinner = (Spinner) parent;
				// Clear spinner error
				if (parent instanceof SpinnerWithHint) {

					final SpinnerWithHint prompter = (SpinnerWithHint) parent;
					if (prompter != null) {

						prompter.setError(null);
					}
				}

				boolean goNext = false;
				final int spinnerId = spinner.getId();
					if ((spinnerId == as.jJ
                            || spinnerId == as.jK
                            || spinnerId == as.jQ
                            || spinnerId == as.jI)) {

					goNext = true;
				}

				if (goNext) {

					if (spinnerId == as.jJ) {

						if (yearSpinner != null) {

							yearSpinner.requestFocus();
						}
					} else if (spinnerId == as.jK) {

						if (cvcField != null) {

							cvcField.requestFocus();
							KeyboardHelper.showSoftKeyboard(this.getActivity(), this.cvcField, true);
						}
					} else if ((spinnerId == as.jI
                            || spinnerId == as.jQ)) {

						// Visibility is checked because onCreateView hides postalCodeField for
						// postal formats other than "F" or "O".
						if (postalCodeField != null && postalCodeField.getVisibility() == View.VISIBLE) {
							KeyboardHelper.showSoftKeyboard(this.getActivity(), this.postalCodeField, true);
						}
					}
				}
			} catch (Exception e) {

				a_2.a(e);
			}
		}
	}

	@Override
	public final void onNothingSelected(final AdapterView<?> arg0) {
		
		a_2.c("FundingCCFragment - onNothingSelected", 5);
	}
	
	/**
	 * Get the user data.
	 * 
	 * @return The <tt>EditCCData</tt> data
	 */
	private EditCCData getData() {
		
		// Returns null once the activity is gone or finishing, or the fragment is being removed.
		// Otherwise it copies the trimmed text of the name, first address line, city, region,
		// postal, number and cvc fields into EditCCData, which is all that ensureHandler
		// validates. The expiry, city and state spinners are read again from the views when the
		// request JSON is built.
		a_2.c("FundingCCFragment - getData", 5);

        EditCCData data = null;
		if (getActivity() != null && !getActivity().isFinishing()
				&& !isRemoving()) {

			data = new EditCCData();

			data.firstName = getFieldText(firstNameField);
			data.lastName = getFieldText(lastNameField);
			data.address1 = getFieldText(address1Field);
			getFieldText(address2Field);
			data.city = getFieldText(cityField);
			data.region = getFieldText(regionField);
			getSpinnerText(citySpinner);
			getSpinnerText(stateSpinner);
			if (countryView != null) {

				String countrySpinner = countryView.getText().toString();
				if (!TextUtils.isEmpty(countrySpinner)) {

					countrySpinner = countrySpinner.trim();
				}
			}
			data.postalCode = getFieldText(postalCodeField);
			data.cardNumber = getFieldText(cardNumberField);
			data.cvc = getFieldText(cvcField);
			getSpinnerText(monthSpinner);
			getSpinnerText(yearSpinner);
		}

		return data;
	}

	/**
	 * Receives the token for a new card and builds the create request in the same shape as the
	 * update in ensureHandler, with cardToken in place of cardId. It needs an activity and the
	 * singletons cached by init; after onDestroy has cleared them, nothing is sent.
	 */
	@Override
	public final void CCTokenEvent(String arg0, String arg1) {
		final StringBuilder sb = new StringBuilder();
		sb.append("FundingCCFragment - CCTokenEvent");
		sb.append(" - arg0:").append(arg0);
		if (getActivity() == null
				|| (getActivity() != null && getActivity()
						.getApplicationContext() == null)) {

			a_2
					.c(sb.append(" - invalid state")
							.toString(),
							5);
		} else if (appSettings == null || cacheLabels == null
				|| mobileApiLocations == null) {

			a_2
					.c(sb.append(
							" - appSettings, cacheLabel, or mobileApiLocations are null")
							.toString(),
							5);
		} else {

			a_2.c(sb.toString(), 5);
			
			try {
				JSONObject card = new JSONObject();
				JSONObject cards = new JSONObject();
				JSONArray cardJSONArray = new JSONArray();
				// Replace the carriage returns with an empty string
				if (arg1 != null) {
					
					// Carriage returns and line feeds are removed from the token, so "ab\r\ncd"
					// becomes "abcd". A null token is sent as "".
					card.put("cardToken", arg1.replaceAll("(\\r|\\n)", ""));
				} else {
					
					card.put("cardToken", "");
				}
				
				if (!TextUtils.isEmpty(cardType)) {
					
					card.put("cardType", cardType.substring(0, 1));
				} else {
					
					card.put("cardType", "");
				}

				// Unlike the update path, the spinners are used without null checks. String
				// concatenation turns a null selection into "null", so a missing month with year
				// "2026" gives "null2026".
				String expiryMonth = (String) monthSpinner.getSelectedItem();
				String expiryYear = (String) yearSpinner.getSelectedItem();
				String expiryDate = expiryMonth + expiryYear;
				
				card.put("cardExpirationDate", expiryDate);
				// Explicitly pass as string
				String cardValidationCode = null;
				if (cvcField != null) {
					
					Editable value = cvcField.getText();
					if (value != null) {
						
						cardValidationCode = value.toString();
					}
				}
				card.put("cardValidationCode", cardValidationCode);
				card.put("isDefault", "true");
				JSONObject billingAddress = new JSONObject();
				
				String firstName = null;
				if (firstNameField != null) {
					
					Editable value = firstNameField.getText();
					if (value != null) {
						
						firstName = value.toString();
					}
				}

				String lastName = null;
				if (lastNameField != null) {
					
					Editable value = lastNameField.getText();
					if (value != null) {
						
						lastName = value.toString();
					}
				}

				String address1 = null;
				if (address1Field != null) {
					
					Editable value = address1Field.getText();
					if (value != null) {
						
						address1 = value.toString();
					}
				}

				String address2 = null;
				if (address2Field != null) {
					
					Editable value = address2Field.getText();
					if (value != null) {
						
						address2 = value.toString();
					}
				}
				billingAddress.put("firstName", firstName);
				billingAddress.put("lastName", lastName);
				billingAddress.put("streetAddress1", address1);
				billingAddress.put("streetAddress2", address2);
				
				boolean cityList = false;
				if (addressFormat != null) {
					
					String city = addressFormat.city;
					if (city != null) {
						
						city = city.trim();
						cityList = city.equals("L");
					}
				}
				
				// With "L" the spinner value is sent. With any other city code, or none, the city
				// text field is sent even when it is hidden.
				if (cityList) {
					try {
						
						String city = null;
						if (citySpinner != null) {
							
							city = String.valueOf(citySpinner.getSelectedItem());
						}
						billingAddress.put("city", city);
					} catch (Exception e) {
						
					}
				} else {

					String cityText = null;
					if (this.cityField != null) {

						Editable value = this.cityField.getText();
						if (value != null) {

							cityText = value.toString();
						}
					}
					billingAddress.put("city", cityText);
				}
				
				boolean stateList = false;
				boolean stateFree = false;
				boolean stateLocked = false;
				if (addressFormat != null) {
					
					String state = addressFormat.state;
					if (state != null) {
						
						state = state.trim();

						stateList = state.equals("L");
						stateFree = state.equals("F");
						stateLocked = state.equals("O");
					}
				}
				
				if (stateList) {
					try {
						
						String state = null;
						if (stateSpinner != null) {
							
							state = String.valueOf(stateSpinner.getSelectedItem());
						}
						billingAddress.put("state", state);
					} catch (Exception e) {
						
					}
				} else {
					
					String state = "";
					billingAddress.put("state", state);
				}

				// State codes "F" and "O" replace the "" put above with the region field text.
				boolean stateDefaultUsesField = false;
				if (stateFree || stateLocked) {
					
					stateDefaultUsesField = true;
				}
				if (stateDefaultUsesField) {
					
					try {
						
						String finalStateDefaultStateField  = null;
						if (regionField != null) {
							
							Editable value = regionField.getText();
							if (value != null) {
								
								finalStateDefaultStateField = value.toString();
							}
						}
						billingAddress.put("state", finalStateDefaultStateField);
					} catch (Exception e) {
						
					}
				}

				boolean postalCodeDefaultFinalUsesField = false;
				boolean postalCodeLocked = false;
				boolean postalCodeFree = false;
				if (addressFormat != null) {
					
					String postalCodeDefault = addressFormat.zip;
					if (postalCodeDefault != null) {
						
						postalCodeDefault = postalCodeDefault.trim();

						postalCodeFree = postalCodeDefault.equals("F");
						postalCodeLocked = postalCodeDefault.equals("O");
					}
				}

				if (postalCodeFree || postalCodeLocked) {
					
					postalCodeDefaultFinalUsesField = true;
				}

				// Same postal rule as the update: the typed code for "F" or "O", else zipDefault,
				// else "00000".
				if (postalCodeDefaultFinalUsesField) {
					
					String finalPostalCodeDefaultPostalCode  = null;
					if (postalCodeField != null) {
						
						Editable value = postalCodeField.getText();
						if (value != null) {
							
							finalPostalCodeDefaultPostalCode = value.toString();
						}
					}
					billingAddress.put("postalCode", finalPostalCodeDefaultPostalCode);
				} else {

					String postalCode = null;
					if (addressFormat != null) {

						postalCode = addressFormat.zipDefault;
					}
					if (!TextUtils.isEmpty(postalCode)) {

						billingAddress.put("postalCode", postalCode);
					} else {

						billingAddress.put("postalCode", "00000");
					}
				}

                String countryCode = "US";
				String countryName = "US";
                try {
					
					// A null home country replaces the "US" default with null, and put then drops
					// the country key. The name lookup here uses getMobileApiLocation rather than
					// the variant the update uses.
					countryCode = appSettings.getHomeCountry();
					if (countryCode != null) {
						
						countryCode = countryCode.toUpperCase();
					}
				} catch (Exception e) {

					a_2.a(e);
				}

				try {

					MobileApiLocation location = mobileApiLocations.getMobileApiLocation(countryCode);
					if (location != null) {
						
						countryName = cacheLabels
								.getLabelValue(location .getDisplayName());
					}
				} catch (Exception e) {

					a_2.a(e);
				}
				a_2.c("FundingCCFragment - countryName " + countryName, 5);
				billingAddress.put("country", countryCode);
				billingAddress.put("countryName", countryName);

                billingAddress.put("isHomeAddress", "false");
				card.put("billingAddress", billingAddress);
                cardJSONArray.put(card);
                cards.put("card", cardJSONArray);
				
				a_2.c("FundingCCFragment - cards",
						5);

				// Add the card
				PaymentCardsAttempts attempts = PaymentCardsAttempts
						.createInstance();
				// A fresh PaymentCardsAttempts carries this fragment as its listener, so success
				// comes back through CreatePaymentCardEvent.
				attempts.createPaymentCard(this, cards);
			} catch (Exception JSONE) {

				a_2.a(JSONE);
			}
		}
	}
	
	/**
	 * <tt>AccountListener</tt> callback; only logs the event.
	 */
	@Override
	public final void AccountsEvent(String arg0, AccountData arg1) {

		a_2.c("FundingCCFragment - AccountsEvent", 5);
	}
	/**
	 * <tt>AccountListener</tt> callback; only logs the event.
	 */
	@Override
	public final void AccountsUpdateEvent(String arg0, String arg1) {
		a_2.c("FundingCCFragment - AccountsUpdateEvent", 5);
	}

	/**
	 * Move from the city field to the postal code field when a postal code
	 * is needed.
	 * 
	 * @param view
	 *            The view that received the action
	 * @param actionId
	 *            The id of the action
	 * @param event
	 *            The key event.
	 * @return <tt>true</tt> if handled
	 */
	@Override
	public final boolean onEditorAction(final TextView view, final int actionId,
			final KeyEvent event) {
		
		// Only the city field's action is handled. When the postal field is shown ("F" or "O"
		// after trimming), focus moves to it and true consumes the action; every other view or
		// format returns false and the default IME handling runs. addressFormat is set in
		// onCreateView, before any field can send an action.
		a_2.c("FundingCCFragment - onEditorAction", 5);
		if (actionId == EditorInfo.IME_ACTION_NEXT) {

            a_2.c("FundingCCFragment - onEditorAction - IME_ACTION_NEXT", 5);
        }

        boolean handled = true;
        String addressFormatZip = addressFormat.zip;
        if (addressFormatZip != null) {

            addressFormatZip = addressFormatZip.trim();
        }
        boolean zipRequired = false;
        if (addressFormatZip != null && (addressFormatZip.equals("F")
                        || addressFormatZip.equals("O"))) {

            zipRequired = true;
        }

        if (view.getId() == as.jG) {
			if (zipRequired) {

				// as.jS is the id postalCodeField was bound from, so this focuses the postal
				// field.
				getView().findViewById(as.jS).requestFocus();
            } else {
				
				handled = false;
			}
		} else {
			
			handled = false;
		}

		return handled;
	}

	@Override
	public final void onFocusChange(final View view, final boolean becameFocused) {
		
		// Focus changes reach only a_2.c; validation errors are not refreshed when a field loses
		// focus.
		a_2.c("FundingCCFragment - onFocusChange", 5);
	}

	/**
	 * Empty impl of onTouch listener
	 * 
	 * @param view
	 *            The view
	 * @param event
	 *            The motion event.
	 * @return <tt>false</tt> always
	 */
	@Override
	public final boolean onTouch(final View view, final MotionEvent event) {
		
		a_2.c("FundingCCFragment - onTouch", 5);
		if (view != null && event != null) {
			try {

				if (event.getAction() == MotionEvent.ACTION_DOWN && this != null) {

					getActivity().isFinishing();
				}
			} catch (Exception e) {

				a_2.a(e);
			}
		}

		// Because the event is not consumed, the spinners registered in onCreateView still handle
		// their own taps.
		return false;
	}

	/**
	 * The user's data for credit cards.
	 *
	 */
	final class EditCCData {
        /** The user's first name */
        String firstName = null;
        /** The user's last name */
        String lastName = null;
        /** The user's address 1 */
        String address1 = null;
		/** The user's address city */
		String city = null;
		/** The user's address region */
		String region = null;
		/** The user's postal code */
		String postalCode = null;
		/** The user's cc number */
		String cardNumber = null;
		/** The user's cvc */
		String cvc = null;
	}
}
