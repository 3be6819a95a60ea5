/*
 * Event type codes; peer-to-peer call records use PEER_TO_PEER_CALL.
 */
package net.synovo.um.android.api.com.data.events;

public class EventType {
	public static final String PEER_TO_PEER_MSG = "P2PM";
	public static final String PEER_TO_PEER_CALL= "P2PC";
}
