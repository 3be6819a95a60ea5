package net.synovo.um.android.api.com.listener;

import java.util.ArrayList;
import java.util.HashMap;

import net.synovo.um.android.api.com.data.DestinationRate;
import net.synovo.um.android.api.com.data.ErrorData;

/**
 * Rates of destinations. The newer screens implement only onPhoneRates: rates that arrive are then
 * kept for DestinationRates.getData() and onPhoneRates is told; errors reach them as nothing.
 */
public interface DestinationRatesListener extends MobileApiListener {
    public default void DestinationRatesEvent(String type, ArrayList<DestinationRate> rates, int expSecs, String rateDescription) {
        net.synovo.um.android.api.com.DestinationRates.keepData(rates);
        onPhoneRates(null);
    }

    /** The newer screens' callback: rates arrived (DestinationRates.getData() has them). */
    public default void onPhoneRates(com.obnezo.sdk.app.AppResponse response) {
    }

    @Override
    public default void ErrorEvent(String type, ErrorData errorData) {
    }

    /**
     * This variant gets rates grouped per key and no rate description, unlike
     * DestinationRatesEvent.
     */
    public default void DestinationCountryRatesEvent(String type, HashMap<String, ArrayList<DestinationRate>> mapOfRates, int expLength) {
    }

    public default void DestinationErrorEvent(String type, ErrorData errorData) {
    }
}
