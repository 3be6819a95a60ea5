package net.synovo.um.android.ui.widget.currency;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * An amount field that keeps what is typed as a whole number of minor units (cents): the digits
 * typed are the raw value (getRawValue), shown formatted in the field's currency ("1234" shows
 * "$12.34"). With the default hint on, the empty field shows the formatted zero amount.
 */
public class CurrencyEditText extends AppCompatEditText {

    private Currency currency = Currency.getInstance(Locale.US);
    private long rawValue;
    private boolean defaultHintEnabled;
    private boolean formatting;

    public CurrencyEditText(Context context) {
        super(context);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CurrencyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                String digits = s.toString().replaceAll("[^0-9]", "");
                // at most 15 digits, so the value stays a long
                if (digits.length() > 15) {
                    digits = digits.substring(0, 15);
                }
                rawValue = digits.isEmpty() ? 0L : Long.parseLong(digits);
                String shown = rawValue == 0L ? "" : formatCurrency(rawValue);
                if (!shown.equals(s.toString())) {
                    formatting = true;
                    setText(shown);
                    setSelection(shown.length());
                    formatting = false;
                }
            }
        });
    }

    /** The amount in minor units (cents). */
    public long getRawValue() {
        return rawValue;
    }

    public Currency getCurrency() {
        return currency;
    }

    public void setCurrency(Currency currency) {
        if (currency != null) {
            this.currency = currency;
        }
        if (defaultHintEnabled) {
            setHint(formatCurrency(0L));
        }
        if (rawValue > 0) {
            formatting = true;
            setText(formatCurrency(rawValue));
            formatting = false;
        }
    }

    /** With it on, the empty field's hint is the formatted zero amount. */
    public void setDefaultHintEnabled(boolean enabled) {
        this.defaultHintEnabled = enabled;
        setHint(enabled ? formatCurrency(0L) : null);
    }

    /** The amount (in minor units) as the currency shows it, e.g. 1234 in USD is "$12.34". */
    public String formatCurrency(long minorUnits) {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
        format.setCurrency(currency);
        int digits = Math.max(0, currency.getDefaultFractionDigits());
        format.setMinimumFractionDigits(digits);
        format.setMaximumFractionDigits(digits);
        return format.format(minorUnits / Math.pow(10, digits));
    }
}
