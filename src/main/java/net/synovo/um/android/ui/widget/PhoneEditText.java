/*
 * Compound phone-number input made of a country-code button and a number field, normalised with
 * libphonenumber. When the keyboard's Done or Next action fires on the number field, or a caller
 * sets, reads or validates the value, parseEditInput joins both texts and parses them against the
 * app's home country. For a valid number it rewrites the button as "+<country code>" and the field
 * as the national significant number. An invalid or unparseable entry is put back as typed, and
 * the valid flag keeps the outcome of the latest parse for isValidPhoneNumber to return.
 */
package net.synovo.um.android.ui.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import net.synovo.um.android.api.com.config.AppSettings;

import org.apache.http.util.TextUtils;

public final class PhoneEditText extends BaseRelativeLayout implements View.OnClickListener, TextView.OnEditorActionListener {

	private Context context = null;
	private Button countryButton = null;
	private EditText numberField = null;
	/**
	 * Layout inflated into this view in init; it must contain views with ids as.eE and as.eF, or
	 * the button and field stay null, which the methods below check for.
	 */
	private int layoutResId = bi.cI;
	/**
	 * Outcome of the most recent parseEditInput; reset to false at the start of each parse.
	 */
	private boolean valid = false;
	/**
	 * Stays null if PhoneNumberUtil.getInstance throws, and then parseEditInput leaves both texts
	 * alone.
	 */
	private PhoneNumberUtil phoneUtil = null;


	public PhoneEditText(Context mContext) {
		super(mContext);
		init();
	}

	public PhoneEditText(Context mContext,AttributeSet mSet) {
		super(mContext,mSet);
		init();
	}

	public PhoneEditText(Context mContext,AttributeSet mSet,int defStyle) {
		super(mContext,mSet,defStyle);
		init();
	}

	private void init() {
		this.context = getContext();

		// Skipped in the layout editor, so the preview shows no inflated children and no parser.
		if(context != null && !isInEditMode()) {

			try {
				phoneUtil = PhoneNumberUtil.getInstance();
			} catch(Throwable t) {}

			LayoutInflater inflater = LayoutInflater.from(context);
			if(inflater != null) {
				try {
					// attachToRoot is true, so the inflated children become children of this
					// layout and findViewById below can reach them.
					inflater.inflate(layoutResId, this, true);
				} catch(Throwable t) {}

				countryButton = (Button) findViewById(as.eE);
				numberField = (EditText) findViewById(as.eF);

				if(countryButton != null) countryButton.setOnClickListener(this);
				if(numberField != null) numberField.setOnEditorActionListener(this);
			}
		}
	}

	@Override
	public final void onClick(View v) {
		if(v != null) {
			try {
				v.getId();
			} catch(Throwable t) {
				a_2.a(t);
			}
		}
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		try {
			int viewId = -1;
			if(v != null) viewId = v.getId();
			// Only the number field's Done and Next actions are handled, and they return true to
			// consume the action; any other view or action falls through to false so default
			// handling still runs.
			if(viewId == as.eF) {
				if(actionId==EditorInfo.IME_ACTION_DONE) {

					CharSequence cs = v.getText();
					if(cs != null) cs.toString();
					parseEditInput();
					return true;
				}
				else if(actionId==EditorInfo.IME_ACTION_NEXT) {

					CharSequence cs = v.getText();
					if(cs != null) cs.toString();
					parseEditInput();
					return true;
				}
			}
		}catch(Throwable t) {
			a_2.a(t);
		}
		return false;
	}

	/**
	 * Both views are emptied and refilled in place, so any TextWatcher added through
	 * setTextChangedListener sees these edits on every call.
	 */
	private synchronized void parseEditInput() {
		try {
			valid = false;
			if(countryButton != null && numberField != null && phoneUtil != null) {
				final String originalCountry = countryButton.getText().toString();
				final String originalNumberStr = numberField.getText().toString();

				// clear input fields while parsing
				countryButton.setText("");
				numberField.setText("");

				// The upper-cased home country is only the default region: input starting with '+'
				// carries its own country code and parses without it.
				String home = AppSettings.createInstance(context).getHomeCountry();
				String  region = home.toUpperCase();

				// Example: button "+44" and field "7911 123456" join to "+447911 123456", which
				// parses to country code 44 and national significant number "7911123456", so the
				// button becomes "+44" and the field "7911123456".
				String fullPhoneNumber = originalCountry + originalNumberStr;
				Phonenumber.PhoneNumber number = null;

				try {
					number = phoneUtil.parse(fullPhoneNumber, region);
				}
				catch (NumberParseException e) {
					a_2.c("PhoneEditText - number parse exception", 5);
				}

				if(number != null) {
					if(phoneUtil.isValidNumber(number) == true) {
						int countryCode = number.getCountryCode();
						a_2.c("PhoneEditText - parseEditInput - number: " + number + " countryCode: " + countryCode, 5);

						String countryCodeStr = "+" + countryCode;
						if(countryCodeStr != null && !countryCodeStr.isEmpty()) {
							countryButton.setText(countryCodeStr);
						}

						// The national significant number keeps a leading zero that belongs to the
						// number but not a national prefix. For example "07911123456" in region GB
						// ends up as "7911123456".
						String nationalNumberStr = phoneUtil.getNationalSignificantNumber(number);
						a_2.c("PhoneEditText - parseEditInput - nationalNumberStr: " + nationalNumberStr, 5);

						if(!TextUtils.isEmpty(nationalNumberStr)) {
							numberField.append(nationalNumberStr);
						}
						valid = true;
					}
					else {
						a_2.c("PhoneEditText - invalid number", 5);
						valid = false;
						// Restores the texts read before parsing, so a rejected entry stays as
						// typed.
						countryButton.setText(originalCountry);
						numberField.append(originalNumberStr);
					}
				}
				else {
					a_2.c("PhoneEditText - number null", 5);
					valid = false;
					countryButton.setText(originalCountry);
					numberField.append(originalNumberStr);
				}
			}
		} catch (Throwable t) {
			a_2.a(t);
		}
	}

	public final boolean isValidPhoneNumber() {
		a_2.c("PhoneEditText - isValidPhoneNumber", 5);
		// Reparses first, so the answer reflects the current texts and a valid number is also
		// reformatted on screen.
		parseEditInput();
		return valid;
	}

	public final String getText() {
		a_2.c("PhoneEditText - getText", 5);
		if(countryButton!= null && numberField != null) {
			// Parsing before reading means a valid number comes back as "+<country code><national
			// number>", for example "+447911123456"; anything else comes back as the two texts
			// joined as typed.
			parseEditInput();
			String text = null;
			String spinnerValue = countryButton.getText().toString();
			String editValue = numberField.getText().toString();
			if(spinnerValue != null && editValue != null) {
				text = spinnerValue + editValue;
			}
			else if(editValue != null) {
				text = editValue;
			}
			return text;
		}

		return null;
	}

	public final void setText(String text) {
		a_2.c("PhoneEditText - setText", 5);
		if(numberField != null) {
			numberField.setText(text);
			parseEditInput();
		}
	}

	public final void setCountry(String text) {
		a_2.c("PhoneEditText - setText: " + text, 5);
		if(countryButton != null) {
			countryButton.setText(text);
		}
		// Runs even when the button is missing; parseEditInput then does nothing.
		parseEditInput();
	}

	/**
	 * Replaces this view, which init set as the button's click listener.
	 */
	public final void setLeftBtnOnClickListener(OnClickListener listener) {
		if(countryButton != null) {
			countryButton.setOnClickListener(listener);
		}
	}

	public final void setTextChangedListener(TextWatcher listener) {
		if(numberField != null) {
			numberField.addTextChangedListener(listener);
		}
	}

	public final void removeTextChangedListener(TextWatcher listener) {
		if(numberField != null) {
			numberField.removeTextChangedListener(listener);
		}
	}
}
