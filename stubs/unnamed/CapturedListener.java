// Stand-in for the Zoho SalesIQ Mobilisten SDK's suggestion listener of its location screen (the SDK is not served):
// the LocationSuggestionAdapter's listener that holds the screen it reports to (target, a LocationPicker).
package unnamed;

public class CapturedListener implements LocationSuggestionAdapter.SuggestionListener {
    public final Object target;

    public CapturedListener(Object target) {
        this.target = target;
    }
}
