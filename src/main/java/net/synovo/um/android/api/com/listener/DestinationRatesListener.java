package net.synovo.um.android.api.com.listener;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;

public interface DestinationRatesListener extends MobileApiListener {
    public void DestinationRatesEvent(String type, ArrayList<DestinationRate> rates, int expSecs, String rateDescription);

    /**
     * This variant gets rates grouped per key and no rate description, unlike
     * DestinationRatesEvent.
     */
    public void DestinationCountryRatesEvent(String type, HashMap<String, ArrayList<DestinationRate>> mapOfRates, int expLength);

    public void DestinationErrorEvent(String type, ErrorData errorData);
}
