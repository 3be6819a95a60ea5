/*
 * Handles a tap on a country row in a code picker dialog. It shows the chosen code in the picker's
 * text field, records it under the "ccode" request parameter and dismisses the dialog.
 */
package unnamed;

import android.view.View;

import java.util.Hashtable;

public class CountryCodeClickListener implements View.OnClickListener {
    public final CountryCodePicker.DialogHolder dialogHolder;
    public final StringPair countryCode;

    public CountryCodeClickListener(CountryCodePicker.DialogHolder dialogHolder, StringPair countryCode) {
        this.dialogHolder = dialogHolder;
        this.countryCode = countryCode;
    }

    @Override
    public void onClick(View v) {
        CountryCodePicker.CountrySelectionListener item = dialogHolder.item;
        StringPair countryCode = this.countryCode;
        // The holder's listener is cast to SelectionHandler, so any other listener type throws
        // here.
        CountryCodePicker.CountryDialog.SelectionHandler handler = (CountryCodePicker.CountryDialog.SelectionHandler) item;
        handler.dialog.picker.countryCodeText.setText(countryCode.second);
        // the chosen code is also stored in the request parameters
        Hashtable<String, String> parameters = handler.dialog.picker.request.parameters;
        // Creates the table when absent, so a request without parameters still receives the code.
        if (parameters == null) {
            parameters = new Hashtable<>();
        }
        parameters.put("ccode", countryCode.second);
        handler.dialog.picker.request.parameters = parameters;
        handler.alertDialog.dismiss();
    }
}
