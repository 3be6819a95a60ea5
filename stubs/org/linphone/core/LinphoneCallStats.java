// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

/**
 * Media statistics of a call. The stand-in carries no RTP, so the counters are those of a stream
 * that sent and received nothing.
 */
public final class LinphoneCallStats {
    private final int ipFamilyOfRemote;

    LinphoneCallStats(int ipFamilyOfRemote) {
        this.ipFamilyOfRemote = ipFamilyOfRemote;
    }

    public float getDownloadBandwidth() { return 0f; }
    public float getUploadBandwidth() { return 0f; }
    public float getSenderLossRate() { return 0f; }
    public float getReceiverLossRate() { return 0f; }
    public float getSenderInterarrivalJitter() { return 0f; }
    public float getReceiverInterarrivalJitter() { return 0f; }
    public float getRoundTripDelay() { return 0f; }
    public long getLatePacketsCumulativeNumber() { return 0L; }
    public float getJitterBufferSize() { return 0f; }
    public float getLocalLossRate() { return 0f; }
    public float getLocalLateRate() { return 0f; }
    /** 4 for IPv4, 6 for IPv6. */
    public int getIpFamilyOfRemote() { return ipFamilyOfRemote; }

    @Override
    public String toString() {
        return "LinphoneCallStats[down=0.0, up=0.0, ipFamily=" + ipFamilyOfRemote + "]";
    }
}
