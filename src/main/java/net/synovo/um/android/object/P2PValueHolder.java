package net.synovo.um.android.object;

/**
 * The engine's data on the app-to-app call in progress (InAppCallingActivity.p2pInfo): its call
 * number and the peer's outer and relay (TURN) addresses, which the call record and the
 * answer/hang-up messages carry.
 */
public class P2PValueHolder {
    public int callNumber;
    public String outerIp;
    public int outerPort;
    public String turnIp;
    public int turnPort;
}
