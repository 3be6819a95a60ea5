// Stand-in for the Zoho SalesIQ Mobilisten SDK's owner of a messaging-server packet (the SDK is not served), the type
// of AbstractPacket.owner; no file calls a member of it.
package unnamed;

public class ChatToolbarHelper {
}
