package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import bo.app.a_2;

/**
 * The country dial code picker of CountryCodeActivity: every country the phone number library
 * knows, by name, with its dial code. A tap ends the activity with the pick as "dialCode" ("+44");
 * the login and verification screens read it with the activity's result (RESULT_CANCELED, as the
 * activity sets it).
 */
public class CountryCodeFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "CountryCodeFragment";

    private final List<String> dialCodes = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        final Locale locale = Locale.getDefault();
        List<String> regions = new ArrayList<String>(util.getSupportedRegions());
        Collections.sort(regions, (a, b) -> new Locale("", a).getDisplayCountry(locale)
                .compareToIgnoreCase(new Locale("", b).getDisplayCountry(locale)));
        List<String> rows = new ArrayList<String>();
        dialCodes.clear();
        for (String region : regions) {
            String dialCode = "+" + util.getCountryCodeForRegion(region);
            dialCodes.add(dialCode);
            rows.add(new Locale("", region).getDisplayCountry(locale) + " (" + dialCode + ")");
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Activity host = getActivity();
        if (host == null || host.isFinishing() || position < 0 || position >= dialCodes.size()) {
            return;
        }
        a_2.c(TAG + " - picked " + dialCodes.get(position), 5);
        host.setResult(Activity.RESULT_CANCELED, new Intent().putExtra("dialCode", dialCodes.get(position)));
        host.finish();
    }
}
