package net.synovo.um.android.helper;

import android.content.Context;
import android.os.Bundle;

/** Asked to open a chat for the contact or number in extras (PhoneNumber, ContactId, ...). */
public interface ActivityRequestListener extends ActivityListener {
	void requestChat(Context context, Bundle extras);

	/** Asks for the messaging data (deliveries, external data) of these numbers or conversations. */
	default void requestMessageExtraData(java.util.ArrayList<String> keys) {
	}
}
