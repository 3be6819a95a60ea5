package net.synovo.um.android.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentTransaction;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import bo.app.a_2;
import bo.app.as;

/**
 * The rates screen's country list (RatesActivity): every country by name; a tap opens that
 * country's rates (RatesDetailsFragment with "country_name" and "country_code", the ISO code)
 * over the list, on the back stack.
 */
public class RatesFragmentV2 extends BaseFragment implements AdapterView.OnItemClickListener {

    public static final String TAG = "RatesFragmentV2";

    private final List<String> codes = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Locale locale = Locale.getDefault();
        codes.clear();
        codes.addAll(PhoneNumberUtil.getInstance().getSupportedRegions());
        Collections.sort(codes, (a, b) -> new Locale("", a).getDisplayCountry(locale)
                .compareToIgnoreCase(new Locale("", b).getDisplayCountry(locale)));
        names.clear();
        for (String code : codes) {
            names.add(new Locale("", code).getDisplayCountry(locale));
        }
        ListView list = new ListView(inflater.getContext());
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        return list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (getActivity() == null || getActivity().isFinishing() || position < 0 || position >= codes.size()) {
            return;
        }
        a_2.c(TAG + " - show rates of " + codes.get(position), 5);
        Bundle args = new Bundle();
        args.putString("country_name", names.get(position));
        args.putString("country_code", codes.get(position));
        RatesDetailsFragment details = new RatesDetailsFragment();
        details.setArguments(args);
        FragmentTransaction transaction = getParentFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.replace(as.ne, details, RatesDetailsFragment.TAG);
        transaction.addToBackStack(RatesDetailsFragment.TAG);
        transaction.commitAllowingStateLoss();
    }
}
