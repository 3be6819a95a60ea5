package net.synovo.um.android.dataholder;

/**
 * Values stored in the older app's contact and call tables: flags are "1"/"0" (IsFavorite,
 * IsPhone, IsP2P, ...), is_p2p of a call is 1 for an app-to-app call and 0 for a paid one, and
 * MessageDeliveryVia is 0 (none) unless the contact can be reached through messaging.
 */
public final class CallLogSql {
	private CallLogSql() {
	}

	public static final String TRUE_VALUE = "1";
	public static final String FALSE_VALUE = "0";
	public static final String FLAG_ON = TRUE_VALUE;
	public static final String IS_PHONE_VALUE = TRUE_VALUE;

	public static final int P2P_VALUE = 1;
	public static final int NON_P2P_VALUE = 0;
	public static final int p2pValue = P2P_VALUE;
	public static final int paidValue = NON_P2P_VALUE;

	public static final int DEFAULT_MESSAGE_DELIVERY_VIA = 0;
	/** MessageDeliveryVia of contacts reachable through messaging. */
	public static final int messageDeliveryVia = 1;
}
