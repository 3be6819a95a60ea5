package unnamed;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

/**
 * How a popper's media notification looks: its id and channel (id, name and description string
 * resources), its small icon, and the intent a tap on it sends. Passed to PoppersAudioService in
 * the PLAY intent, so it is Parcelable.
 */
public class PopperLayout implements Parcelable {
    public final int notificationId;
    public final String channelId;
    public final int channelNameResourceId;
    public final int channelDescriptionResourceId;
    public final int smallIconResourceId;
    @Nullable
    public final PendingIntent contentIntent;

    public PopperLayout(int notificationId, String channelId, int channelNameResourceId,
                        int channelDescriptionResourceId, int smallIconResourceId, @Nullable PendingIntent contentIntent) {
        this.notificationId = notificationId;
        this.channelId = channelId;
        this.channelNameResourceId = channelNameResourceId;
        this.channelDescriptionResourceId = channelDescriptionResourceId;
        this.smallIconResourceId = smallIconResourceId;
        this.contentIntent = contentIntent;
    }

    protected PopperLayout(Parcel in) {
        notificationId = in.readInt();
        channelId = in.readString();
        channelNameResourceId = in.readInt();
        channelDescriptionResourceId = in.readInt();
        smallIconResourceId = in.readInt();
        contentIntent = in.readParcelable(PendingIntent.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(notificationId);
        dest.writeString(channelId);
        dest.writeInt(channelNameResourceId);
        dest.writeInt(channelDescriptionResourceId);
        dest.writeInt(smallIconResourceId);
        dest.writeParcelable(contentIntent, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PopperLayout> CREATOR = new Creator<PopperLayout>() {
        @Override
        public PopperLayout createFromParcel(Parcel in) {
            return new PopperLayout(in);
        }

        @Override
        public PopperLayout[] newArray(int size) {
            return new PopperLayout[size];
        }
    };
}
