/*
 * Holds the arguments of one p2pInfo event so Engine can post it to a Handler and deliver it
 * later, on the Handler's thread, to a single listener.
 */
package net.synovo.um.engine;

public class Runnable_p2pInfo implements Runnable{
    private String caller_name;
    private int caller_number;
    private String from_name;
    private int message_type;
    private int message_len;
    private int p2p_call_number;
    private Engine_interface engine_interface;
    public Runnable_p2pInfo( Engine_interface engine_interface, String caller_name, int caller_number, String from_name, int message_type, int message_len, int p2p_call_number ) {
        this.engine_interface = engine_interface;
        this.caller_name = caller_name;
        this.caller_number = caller_number;
        this.from_name = from_name;
        this.message_type = message_type;
        this.message_len = message_len;
        this.p2p_call_number = p2p_call_number;
	
    }

    @Override
    public void run() {
        // Arguments go out in the order they were captured, and the listener is fixed at
        // construction, so removing it afterwards does not stop an event already posted.
        engine_interface.p2pInfo( caller_name, caller_number, from_name, message_type, message_len, p2p_call_number );
    }
}
