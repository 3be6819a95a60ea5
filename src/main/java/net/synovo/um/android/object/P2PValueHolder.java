package net.synovo.um.android.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The engine's data on the app-to-app call in progress (InAppCallingActivity.p2pInfo): its call
 * number and the peer's outer and relay (TURN) addresses, which the call record and the
 * answer/hang-up messages carry. Kept in the call screen's saved state.
 */
public class P2PValueHolder implements Parcelable {
    public int callNumber;
    public String outerIp;
    public int outerPort;
    public String turnIp;
    public int turnPort;

    public P2PValueHolder() {
    }

    protected P2PValueHolder(Parcel in) {
        callNumber = in.readInt();
        outerIp = in.readString();
        outerPort = in.readInt();
        turnIp = in.readString();
        turnPort = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(callNumber);
        dest.writeString(outerIp);
        dest.writeInt(outerPort);
        dest.writeString(turnIp);
        dest.writeInt(turnPort);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<P2PValueHolder> CREATOR = new Creator<P2PValueHolder>() {
        @Override
        public P2PValueHolder createFromParcel(Parcel in) {
            return new P2PValueHolder(in);
        }

        @Override
        public P2PValueHolder[] newArray(int size) {
            return new P2PValueHolder[size];
        }
    };
}
