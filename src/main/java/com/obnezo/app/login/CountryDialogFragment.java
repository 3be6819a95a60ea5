package com.obnezo.app.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;

/**
 * The sign-up screen's country picker: lists the countries ("name (code)") and hands the picked
 * one to the SignupActivity that shows it.
 */
public final class CountryDialogFragment extends DialogFragment {

    public static CountryDialogFragment newInstance(ArrayList<CountryItem> countries) {
        CountryDialogFragment fragment = new CountryDialogFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("countries", countries);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<CountryItem> countries = getArguments().getParcelableArrayList("countries");
        CharSequence[] labels = new CharSequence[countries.size()];
        for (int i = 0; i < labels.length; i++) {
            CountryItem item = countries.get(i);
            labels[i] = item.name + " (" + item.code + ")";
        }
        return new AlertDialog.Builder(getActivity())
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (getActivity() instanceof SignupActivity) {
                            ((SignupActivity) getActivity()).setCountryItem(countries.get(which));
                        }
                    }
                })
                .create();
    }
}
