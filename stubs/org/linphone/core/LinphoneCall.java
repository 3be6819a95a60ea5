// Stand-in for the Linphone SIP SDK (old org.linphone.core API): no registry serves it.
package org.linphone.core;

import java.util.ArrayList;
import java.util.List;

/** One call of a LinphoneCore; the core moves it through its states. */
public final class LinphoneCall {

    /** Call states, compared by identity as in the SDK. */
    public static final class State {
        public static final State Idle = new State(0, "Idle");
        public static final State IncomingReceived = new State(1, "IncomingReceived");
        public static final State OutgoingInit = new State(2, "OutgoingInit");
        public static final State OutgoingProgress = new State(3, "OutgoingProgress");
        public static final State OutgoingRinging = new State(4, "OutgoingRinging");
        public static final State OutgoingEarlyMedia = new State(5, "OutgoingEarlyMedia");
        public static final State Connected = new State(6, "Connected");
        public static final State StreamsRunning = new State(7, "StreamsRunning");
        public static final State Pausing = new State(8, "Pausing");
        public static final State Paused = new State(9, "Paused");
        public static final State Resuming = new State(10, "Resuming");
        public static final State Refered = new State(11, "Refered");
        public static final State Error = new State(12, "Error");
        public static final State CallEnd = new State(13, "CallEnd");
        public static final State PausedByRemote = new State(14, "PausedByRemote");
        public static final State CallUpdatedByRemote = new State(15, "UpdatedByRemote");
        public static final State CallIncomingEarlyMedia = new State(16, "IncomingEarlyMedia");
        public static final State CallUpdating = new State(17, "Updating");
        public static final State CallReleased = new State(18, "Released");

        private final int value;
        private final String name;

        private State(int value, String name) {
            this.value = value;
            this.name = name;
        }

        public int value() {
            return value;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final LinphoneAddress remoteAddress;
    private final boolean outgoing;
    private final List<Character> sentDtmfs = new ArrayList<>();
    private State state = State.Idle;
    private long connectedAt;

    LinphoneCall(LinphoneAddress remoteAddress, boolean outgoing) {
        this.remoteAddress = remoteAddress;
        this.outgoing = outgoing;
    }

    public State getState() {
        return state;
    }

    void setState(State state) {
        this.state = state;
        if (state == State.Connected) {
            connectedAt = System.currentTimeMillis();
        }
    }

    public LinphoneAddress getRemoteAddress() {
        return remoteAddress;
    }

    public boolean isOutgoing() {
        return outgoing;
    }

    /** Seconds since the call connected, 0 before. */
    public int getDuration() {
        return connectedAt == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedAt) / 1000);
    }

    void addDtmf(char digit) {
        sentDtmfs.add(digit);
    }

    /** The DTMF digits sent during this call, in order. */
    public List<Character> getSentDtmfs() {
        return new ArrayList<>(sentDtmfs);
    }

    @Override
    public String toString() {
        return "LinphoneCall[" + remoteAddress + ", " + state + "]";
    }
}
