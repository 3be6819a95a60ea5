/*
 * Holds one callTerminated event so Engine can post it to a Handler; run hands the stored code and
 * time (kept as callId) to one listener.
 */
package net.synovo.um.engine;

public class Runnable_callTerminated implements Runnable{
    private int code;
    private long callId;
    private Engine_interface engine_interface;
    public Runnable_callTerminated( Engine_interface engine_interface, int code, long callId ) { 
	
        this.engine_interface = engine_interface;
        this.code = code;
        this.callId = callId;
    }

    @Override
    public void run() {
        engine_interface.callTerminated( code, callId );
    }
}
