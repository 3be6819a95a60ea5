/*
 * Callbacks for call termination, call progress and P2P info; Engine implements them and relays
 * each one to its registered listeners.
 */
package net.synovo.um.engine;

public interface Engine_interface {
    public void callTerminated( int code, long timeInMillis );
    public void callProgressEvent( int code, String reason_phrase, String rate_info, long timeInMillis );
    public void p2pInfo( String caller_name, int caller_number, String from_name, int message_type, int message_len, int p2p_call_number );
}
