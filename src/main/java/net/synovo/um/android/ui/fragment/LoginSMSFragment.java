/*
 * Login screen fragment where the user types a phone number, with the next button and a
 * placeholder view enabled only while PhoneEditText reports a valid number. getInstance hands out
 * one lazily created shared fragment. onCreateView inflates the layout, prefills the number
 * through ensureHandler when PhoneCountry reports a SIM state, then registers the text watcher and
 * click listeners. refresh repeats the prefill later, but only while the activity is alive and the
 * fragment is not being removed. Clicks are forwarded to onFragmentClick2 from BaseFragment.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.cacheContent.CacheCountryDialCodes;
import net.synovo.um.android.api.com.config.AppSettings;
import net.synovo.um.android.api.com.util.PhoneCountry;
import net.synovo.um.android.ui.widget.PhoneEditText;

import org.apache.http.util.TextUtils;

import java.util.List;

public final class LoginSMSFragment extends BaseFragment implements View.OnClickListener
{
    /**
     * Set on the first getInstance call and never cleared in this class, so every later caller
     * gets the same fragment object.
     */
    private static LoginSMSFragment instance = null;
    public static final String TAG = LoginSMSFragment.class.getSimpleName();
    PhoneEditText phoneEditText;
    /**
     * Layout resource inflated in onCreateView, fixed once at construction.
     */
    private final int layoutResId;
    View nextButton;
    /**
     * Kept in the same enabled state as nextButton by the text watcher.
     */
    private View placeholderView;

    public LoginSMSFragment()
    {
        layoutResId = bi.bD;
        nextButton = null;
        placeholderView = null;
        // Built in the constructor so the watcher already exists when onCreateView registers it.
        phoneTextWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
            {
            }

            @Override
            public void onTextChanged(CharSequence charsequence, int i, int j, int k)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                a_2.c("LoginSMSFragment - afterTextChanged", 5);
                // The watcher is detached while the enabled states are updated and reattached at
                // the end through setTextChangedListener, the same call onCreateView uses to
                // register it.
                phoneEditText.removeTextChangedListener(phoneTextWatcher);
                // Both views are enabled only when nextButton and phoneEditText exist and the
                // number is valid. A missing view or an invalid number disables both.
                if(nextButton != null && phoneEditText != null && phoneEditText.isValidPhoneNumber())
                {
                    if(nextButton != null)
                        nextButton.setEnabled(true);
                    if(placeholderView != null)
                        placeholderView.setEnabled(true);
                } else
                {
                    if(nextButton != null)
                        nextButton.setEnabled(false);
                    if(placeholderView != null)
                        placeholderView.setEnabled(false);
                }
                phoneEditText.setTextChangedListener(phoneTextWatcher);
            }
        };
    }

    TextWatcher phoneTextWatcher;

    /**
     * Synchronized so two first calls racing each other cannot create two fragments.
     */
    public static synchronized LoginSMSFragment getInstance()
    {
        if(instance == null)
            instance = new LoginSMSFragment();
        return instance;
    }

    @Override
    public final void onAttach(Activity activity)
    {
        super.onAttach(activity);
        a_2.c("LoginSMSFragment - onAttach", 5);
        setToolbar2(-1, a_2.fT, null);
        setToolbarVisible(0);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutinflater, @Nullable ViewGroup viewgroup, @Nullable Bundle bundle)
    {
        View view = null;
        // With no container the base class view is returned, so no listeners are wired and no
        // prefill happens.
        if(viewgroup == null)
            return super.onCreateView(layoutinflater, viewgroup, bundle);
        a_2.c("LoginSMSFragment - onCreateView", 5);
        // Any inflation error is swallowed, which leaves view null so the method returns null.
        try
        {
            if(layoutinflater != null)
                view = layoutinflater.inflate(layoutResId, viewgroup, false);
        }
        catch(Throwable throwable) { }
        if(view != null)
        {
            nextButton = view.findViewById(as.aG);
            phoneEditText = (PhoneEditText)view.findViewById(as.aF);
            // When PhoneCountry reports a SIM state, the field is prefilled and the button follows
            // the number's validity. Otherwise the button stays disabled and the text view shows a
            // string resource instead.
            if(PhoneCountry.getInstance(getActivity().getApplicationContext()).getSimState())
            {
                ensureHandler();
                // This check is done by hand because the watcher is registered only further down.
                // The setText inside ensureHandler therefore does not reach the watcher here.
                if(phoneEditText == null || nextButton == null || !phoneEditText.isValidPhoneNumber())
                    nextButton.setEnabled(false);
                else
                    nextButton.setEnabled(true);
            } else
            {
                if(nextButton != null)
                    nextButton.setEnabled(false);
                TextView textview = (TextView)view.findViewById(as.aE);
                if(textview != null)
                    textview.setText(getActivity().getResources().getString(a_2.fJ));
            }
            if(phoneEditText != null)
                phoneEditText.setTextChangedListener(phoneTextWatcher);
            if(nextButton != null)
                nextButton.setOnClickListener(this);
            if(phoneEditText != null)
                phoneEditText.setLeftBtnOnClickListener(this);
        }
        return view;
    }

    @Override
    public final void onClick(View view)
    {
        a_2.c("LoginSMSFragment - onClick", 5);
        // Clicks are ignored once the activity is gone or finishing. Otherwise both nextButton and
        // the field's left button are handed to onFragmentClick2.
        if(view == null || getActivity() == null || getActivity().isFinishing())
        {
            return;
        } else
        {
            onFragmentClick2(view);
            return;
        }
    }

    // Fills the phone field with the device's line number when the permission is granted
    private void ensureHandler()
    {
        boolean hasPhonePermission = a_2.T(getActivity());
        // When a_2.T returns false, the method only looks up the home country's dial code for
        // a_2.c and returns, leaving the field untouched.
        if(!hasPhonePermission)
        {
            a_2.c("LoginSMSFragment - setLocalNumber - permission denied", 5);
            String homeCountry = AppSettings.getInstance(getActivity().getApplicationContext()).getHomeCountry();
            a_2.c("LoginSMSFragment - setLocalNumber - countryCode:" + CacheCountryDialCodes.getInstance(getActivity().getApplicationContext()).getCountryDialCode(homeCountry), 5);
            return;
        }
        String homeCountry = AppSettings.getInstance(getActivity().getApplicationContext()).getHomeCountry();
        a_2.c("LoginSMSFragment - setLocalNumber - countryIsoCode:" + homeCountry, 5);
        // The ISO code is upper-cased before the lookup. The resulting dial code is only passed to
        // a_2.c and never written to the field.
        String countryDialCode = CacheCountryDialCodes.getInstance(getActivity().getApplicationContext()).getCountryDialCode(homeCountry.toUpperCase());
        a_2.c("LoginSMSFragment - setLocalNumber - countryCode:" + countryDialCode, 5);
        // On API 22 (LOLLIPOP_MR1) and above, each active subscription with a non-negative SIM
        // slot has its line number read from PhoneCountry. These numbers only go into the string
        // passed to a_2.c and do not fill the field.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            a_2.c("LoginSMSFragment - setLocalNumber - version:" + android.os.Build.VERSION.SDK_INT, 5);
            Context context;
            SubscriptionManager subscriptionmanager;
            if(getActivity() != null)
            {
                context = getActivity().getApplicationContext();
                subscriptionmanager = SubscriptionManager.from(getActivity());
            } else
            {
                subscriptionmanager = null;
                context = null;
            }
            PhoneCountry phonecountry;
            if(context != null)
                phonecountry = PhoneCountry.getInstance(context);
            else
                phonecountry = null;
            if(phonecountry != null && subscriptionmanager != null)
            {
                int infoCount = subscriptionmanager.getActiveSubscriptionInfoCount();
                a_2.c("LoginSMSFragment - setLocalNumber - infoCount:" + infoCount, 5);
                List<SubscriptionInfo> infoList = subscriptionmanager.getActiveSubscriptionInfoList();
                for(int simIndex = 0; simIndex < infoCount; simIndex++)
                {
                    StringBuilder stringbuilder = (new StringBuilder()).append("LoginSMSFragment - setLocalNumber").append(" - simIndex:").append(simIndex);
                    // The count and the list come from separate calls and the list may be null, so
                    // the index is checked against the list size. For example, a count of 2 with a
                    // one-entry list yields null at index 1, and that entry is skipped.
                    SubscriptionInfo subscriptioninfo = infoList != null && simIndex < infoList.size() ? infoList.get(simIndex) : null;
                    if(subscriptioninfo != null)
                    {
                        int simSlot = subscriptioninfo.getSimSlotIndex();
                        StringBuilder stringbuilder1 = stringbuilder.append(" - simSlot:").append(simSlot);
                        if(simSlot >= 0)
                        {
                            String linePhoneNumber = phonecountry.getLinePhoneNumber(simSlot);
                            a_2.c(stringbuilder1.append(" - phoneNumber:").append(linePhoneNumber).toString(), 5);
                        }
                    }
                }

            }
        }
        // This runs on every API level whether or not the subscription loop ran. "phone" is the
        // TELEPHONY_SERVICE name.
        TelephonyManager telephonymanager;
        String line1Number;
        if(getActivity() != null)
            telephonymanager = (TelephonyManager)getActivity().getSystemService("phone");
        else
            telephonymanager = null;
        if(telephonymanager != null)
            try
            {
                line1Number = telephonymanager.getLine1Number();
            }
            catch(Exception exception)
            {
                a_2.a(exception);
                line1Number = null;
            }
        else
            line1Number = null;
        a_2.c("LoginSMSFragment - setLocalNumber - Line1Number:" + line1Number, 5);
        if(phoneEditText != null)
        {
            a_2.c("LoginSMSFragment - setLocalNumber - phoneEditText is not null", 5);
            // Only a non-empty line number overwrites the field, so an empty or null result keeps
            // whatever the user typed. When called from refresh, the watcher is already
            // registered, so this setText also updates the button states.
            if(!TextUtils.isEmpty(line1Number))
            {
                phoneEditText.setText(line1Number);
            } else
            {
                a_2.c("LoginSMSFragment - setLocalNumber - countryCode:" + countryDialCode, 5);
            }
        }
    }

    public final void refresh()
    {
        StringBuilder stringbuilder = (new StringBuilder()).append("LoginSMSFragment - refresh");
        // Skips everything when the fragment has no live activity or is being removed, since the
        // prefill calls getActivity repeatedly.
        if(getActivity() == null || getActivity().isFinishing() || isRemoving())
        {
            a_2.c(stringbuilder.append(" - getActivity is null/finishing or is removing").toString(), 5);
            return;
        }
        Context context = getActivity().getApplicationContext();
        if(context == null)
        {
            a_2.c(stringbuilder.append(" - appContext is null").toString(), 5);
            return;
        }
        a_2.c(stringbuilder.toString(), 5);
        PhoneCountry phonecountry = PhoneCountry.getInstance(context);
        // The prefill runs again only when a PhoneCountry exists and its SIM state is true.
        // Otherwise refresh just passes its message to a_2.c.
        if(phonecountry != null && phonecountry.getSimState())
            ensureHandler();
    }
}
