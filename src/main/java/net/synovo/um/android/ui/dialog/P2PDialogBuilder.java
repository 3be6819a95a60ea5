/*
 * Decides how to place a call to one number: it asks DestinationRates for that number's rate, then
 * either hands a two-row choice dialog (P2P call, or regular call with its price) to the caller's
 * DialogBuildListener or starts a regular call at once. Both constructors store the number and
 * start the lookup straight away through loadRates, with this object as the rate listener. The
 * synchronized startCallFallback and showChoiceDialog share the handled flag, so at most one of
 * the two outcomes runs per builder. Once destroy() has run, the callbacks do nothing.
 */
package net.synovo.um.android.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import bo.app.a_2;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.DestinationRates;
import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.DestinationRatesListener;
import net.synovo.um.android.helper.CallHelper;
import net.synovo.um.android.helper.PhoneNumberHelper;

/**
 * This class builds a dialog to choose between a P2P call and a regular call
 */
public final class P2PDialogBuilder
    implements DestinationRatesListener
{
    Context context;
    private BaseDialogFragment.DialogBuildListener listener;
    private String subtitle;
    private String p2pLabel;
    private String callLabel;
    /**
     * Set by whichever of startCallFallback or showChoiceDialog runs first, which makes the other
     * one return without acting.
     */
    private boolean handled = false;
    String accountId = null;
    /**
     * Set only by destroy(); checked by every callback path so a late rate reply after teardown is
     * ignored.
     */
    private boolean destroyed = false;
    /**
     * Replaced by its normalized form in loadRates, and that form is what rate locations are
     * compared against and what gets dialled.
     */
    String destinationNumber;
    DefaultArrayDialogFragment dialog;

    public P2PDialogBuilder(Context context, String destinationNumber,
            BaseDialogFragment.DialogBuildListener listener) {
        this.context = context;
        // Keeps the number as the caller gave it, before normalization, for the dialog subtitle.
        this.subtitle = destinationNumber;
        this.destinationNumber = destinationNumber;
        this.listener = listener;
        loadRates();
    }

    public P2PDialogBuilder(Context context, String destinationNumber,
            String accountId, BaseDialogFragment.DialogBuildListener listener) {
        this.context = context;
        this.subtitle = destinationNumber;
        this.destinationNumber = destinationNumber;
        this.listener = listener;
        this.accountId = accountId;
        loadRates();
    }

    private void loadRates() {
        a_2.c("P2PDialogBuilder - setup", 5);

        // With no context or no number, no request is sent, so no callback ever fires and neither
        // a dialog nor a call follows.
        if (context == null || TextUtils.isEmpty(destinationNumber)) {
            return;
        }
        Context appContext = context.getApplicationContext();
        if (appContext == null) {
            return;
        }
        // Normalized before the request so the number sent and the later equality check against
        // each rate's location use the same form.
        this.destinationNumber = PhoneNumberHelper.normalizeNumber(destinationNumber);

        DestinationRates dr = DestinationRates.getInstance(appContext);
        if (dr == null) {
            return;
        }

        p2pLabel = context.getString(a_2.de);
        callLabel = context.getString(a_2.df);
        ArrayList<String> numbers = new ArrayList<String>();
        numbers.add(destinationNumber);
        // The reply comes back through DestinationRatesEvent, DestinationErrorEvent or ErrorEvent
        // below.
        dr.getPhoneRates(this, numbers, false);
    }

    /**
     * Call this to destroy this class when you are done with it.
     */
    public final void destroy() {
        context = null;
        destroyed = true;
    }

    /**
     * The P2P dialog
     */
    public final DefaultArrayDialogFragment getDialog() {
        return dialog;
    }

    @Override
    public final void DestinationCountryRatesEvent(String id, HashMap<String,
            ArrayList<DestinationRate>> countryRates, int totalRates) {
        // not used
    }

    //////// DestinationRatesListener //////////
    @Override
    public final void DestinationErrorEvent(String id, ErrorData errorData) {
        // A failed lookup still ends in a call: the regular call is started without offering the
        // choice.
        startCallFallback();
    }

    @Override
    public final void ErrorEvent(String id, ErrorData errorData) {
        startCallFallback();
    }

    @Override
    public final void DestinationRatesEvent(String id,
            ArrayList<DestinationRate> ratesList, int totalRates,
            String toCountry) {

        if (ratesList == null || destroyed) {
            return;
        }
        DestinationRate dr = null;
        // Takes the first rate whose location exactly equals the normalized number; for example,
        // with locations "+441" and "+442" and a number of "+442", the second entry is used.
        for (DestinationRate item : ratesList) {
            if (item == null) {
                return;
            }
            String location = item.location;
            if (!TextUtils.isEmpty(location)) {
                if (location.equals(destinationNumber)) {
                    dr = item;
                    break;
                }
            }
        }
        String price = null;
        if (dr != null) {
            price = net.synovo.um.android.util.KeyboardHelper.formatRate(context, dr);
        }
        // No matching rate, a price that formats to empty, or no listener to show a dialog all
        // lead straight to a regular call.
        if (TextUtils.isEmpty(price) || listener == null) {
            startCallFallback();
        } else {
            showChoiceDialog(price);
        }
    }

    private synchronized void startCallFallback() {
        if (handled || context == null ||
                TextUtils.isEmpty(destinationNumber) || destroyed) {
            return;
        }
        handled = true;
        CallHelper.startCall(context, accountId, null, destinationNumber, null, null,
                false, null);
    }

    private synchronized void showChoiceDialog(String price) {
        if (destroyed || handled || context == null || listener == null ||
                TextUtils.isEmpty(destinationNumber) ||
                TextUtils.isEmpty(price)) {
            return;
        }
        handled = true;
        if (TextUtils.isEmpty(p2pLabel) || TextUtils.isEmpty(callLabel)) {
            return;
        }
        // The second row shows the regular-call label followed by the formatted price, while the
        // P2P row shows its label alone.
        String title2 = callLabel + " " + price;
        ArrayList<Bundle> arrayDialogList = new ArrayList<Bundle>();
        ArrayList<String> arrayDialogTags = new ArrayList<String>();

        Bundle temp = new Bundle();
        temp.putString("DialogAdapterDisplay", p2pLabel);
        Bundle temp2 = new Bundle();
        temp2.putString("DialogAdapterDisplay", title2);
        arrayDialogList.add(temp);
        arrayDialogList.add(temp2);
        // Tags line up with the display list by index, so row 0 carries "p2p" and row 1 carries
        // "call"; the tag is what onSelect uses to pick the call type.
        arrayDialogTags.add("p2p");
        arrayDialogTags.add("call");
        Bundle arrayDialogBundle = new Bundle();
        arrayDialogBundle.putSerializable("defaultArrayDisplay",
                arrayDialogList);
        arrayDialogBundle.putSerializable("defaultArrayTags", arrayDialogTags);
        if (!TextUtils.isEmpty(subtitle)) {
            arrayDialogBundle.putString("defaultArraySubtitle", subtitle);
        }
        dialog = DefaultArrayDialogFragment.newInstance(context,
                arrayDialogBundle);
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(true);
            dialog.setOnSelectListener(
                new DefaultArrayDialogFragment.OnSelectListener() {
                    @Override
                    public void onSelect(int selected, Object tag) {
                        // Clears the reference once a choice is made, so getDialog returns null
                        // afterwards.
                        dialog = null;

                        // A call starts only when selected is 0; the tag then picks a regular or
                        // P2P call, and any other tag starts nothing.
                        if (selected == 0) {
                            String sLocalTag = null;
                            if (tag != null && tag instanceof String) {
                                sLocalTag = (String)tag;
                            }
                            if ("call".equals(sLocalTag)) {
                                CallHelper.startCall(context, accountId,
                                        null, destinationNumber, null, null,
                                        false, null);
                            } else if ("p2p".equals(sLocalTag)) {
                                CallHelper.startP2PCall(context, accountId,
                                        null, destinationNumber);
                            }
                        }
                    }
                });
        }
        // The listener receives the dialog reference even when newInstance returned null.
        listener.buildDialog(dialog);
    }
    ///////// end DestinationRatesListener /////////
}
