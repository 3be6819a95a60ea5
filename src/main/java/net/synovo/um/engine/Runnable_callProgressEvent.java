/*
 * Captures one callProgressEvent so Engine can post it to a Handler and deliver it later to a
 * single listener. Engine passes its timeInMillis in the callId slot, and run forwards it
 * unchanged as the last argument.
 */
package net.synovo.um.engine;

public class Runnable_callProgressEvent implements Runnable{
    private int code;
    private String reason_phrase;
    private String rate_info;
    private long callId;
    private Engine_interface engine_interface;
    public Runnable_callProgressEvent(Engine_interface engine_interface, int code, String reason_phrase, String rate_info, long callId ) {
        this.engine_interface = engine_interface;
        this.code = code;
        this.reason_phrase = reason_phrase;
        this.rate_info = rate_info;
        this.callId = callId;
	
    }

    @Override
    public void run() {
        engine_interface.callProgressEvent(code, reason_phrase, rate_info, callId);
    }
}
