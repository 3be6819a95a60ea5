// Stand-in for the Zoho SalesIQ Mobilisten SDK's store listener (the SDK is not served), the type KeyValueStore.setListener
// takes; no file calls a member of it.
package unnamed;

public interface StoreListener {
}
