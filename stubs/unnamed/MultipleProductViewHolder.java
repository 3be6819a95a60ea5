// Stand-in for the Zoho SalesIQ Mobilisten SDK's multiple-product card holder (the SDK is not served): only the type of
// its actions list is named (DisplayCardClickListener takes it and keeps nothing of it).
package unnamed;

public class MultipleProductViewHolder {

    /** The list of a product's actions. */
    public static class ActionsAdapter {
    }
}
