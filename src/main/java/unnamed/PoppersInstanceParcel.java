/*
 * Parcelable holder for one instance's descriptor, app name, token, session id, locale, priority
 * and enabled flag, so it can be passed between Android components. A Parcel is read back by
 * position, so writeToParcel and the Parcel constructor must keep the same order: descriptor,
 * appName, token, priority, sessionId, locale, enabled. Reordering either side corrupts every
 * field after the change.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.obnezo.app.poppers.sdk.data.PoppersInstanceDescriptor;

public class PoppersInstanceParcel implements Parcelable {
    /**
     * The framework uses CREATOR to rebuild instances from a Parcel and to allocate typed arrays
     * of them.
     */
    public static final Parcelable.Creator<PoppersInstanceParcel> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel parcel) {
            return new PoppersInstanceParcel(parcel);
        }

        @Override
        public Object[] newArray(int i) {
            return new PoppersInstanceParcel[i];
        }
    };
    @Nullable
    public String appName;
    @Nullable
    public PoppersInstanceDescriptor descriptor;
    public boolean enabled;
    @Nullable
    public String locale;
    public int priority;
    @Nullable
    public String sessionId;
    @Nullable
    public String token;

    /**
     * This constructor does not set enabled, so it stays at the Java default of false.
     */
    public PoppersInstanceParcel(PoppersInstanceDescriptor descriptor, @Nullable String appName, @Nullable String token, @Nullable String sessionId, @Nullable String locale, int priority) {
        this.descriptor = descriptor;
        this.appName = appName;
        this.token = token;
        this.sessionId = sessionId;
        this.locale = locale;
        this.priority = priority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(this.descriptor, i);
        parcel.writeString(this.appName);
        parcel.writeString(this.token);
        parcel.writeInt(this.priority);
        parcel.writeString(this.sessionId);
        parcel.writeString(this.locale);
        // The flag is written as 1 or 0, and the reading side treats only 1 as true.
        parcel.writeInt(this.enabled ? 1 : 0);
    }

    public PoppersInstanceParcel(PoppersInstanceDescriptor descriptor, @Nullable String appName, @Nullable String token, @Nullable String sessionId, @Nullable String locale, int priority, boolean enabled) {
        this.descriptor = descriptor;
        this.appName = appName;
        this.token = token;
        this.sessionId = sessionId;
        this.locale = locale;
        this.priority = priority;
        this.enabled = enabled;
    }

    public PoppersInstanceParcel(Parcel parcel) {
        // The descriptor's own class loader is passed so its Parcelable type can be resolved when
        // the parcel is read.
        this.descriptor = (PoppersInstanceDescriptor) parcel.readParcelable(PoppersInstanceDescriptor.class.getClassLoader());
        this.appName = parcel.readString();
        this.token = parcel.readString();
        this.priority = parcel.readInt();
        this.sessionId = parcel.readString();
        this.locale = parcel.readString();
        this.enabled = parcel.readInt() == 1;
    }
}
