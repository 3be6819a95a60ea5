/*
 * A Parcelable record of a calling rate: a name, a note, a type, three CallingRate arrays
 * (general, peak and off-peak), a minimum and maximum duration, and string tags. The parcel
 * carries no field names, so writeToParcel and the Parcel constructor must keep exactly the same
 * field order, and CREATOR hands every parcel to that constructor. The name is kept non-null,
 * because both the no-argument constructor and a null read give an empty string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.obnezo.app.payment.common.CallingRate;

public class CallingRateInfo implements Parcelable {

    @NonNull
    public String name;
    public String note;
    public int type;
    public CallingRate[] rates;
    public CallingRate[] peakRates;
    public CallingRate[] offPeakRates;
    public int minDuration;
    public int maxDuration;
    public String[] tags;

    public CallingRateInfo() {
        this.name = "";
    }

    public CallingRateInfo(@NonNull String callingRateInfoName,
                           String note,
                           int type,
                           CallingRate[] rates,
                           CallingRate[] peakRates,
                           CallingRate[] offPeakRates,
                           int minDuration,
                           int maxDuration,
                           String[] tags) {
        this.name = callingRateInfoName;
        this.note = note;
        this.type = type;
        this.rates = rates;
        this.peakRates = peakRates;
        this.offPeakRates = offPeakRates;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
        this.tags = tags;
    }

    public CallingRateInfo(Parcel parcel) {
        this.name = parcel.readString();

        // A parcel that holds a null name reads back as an empty string, not as null.
        if (this.name == null) {
            this.name = "";
        }

        this.note = parcel.readString();
        this.type = parcel.readInt();

        // Each array is read with CallingRate's CREATOR in the order it was written; a null array
        // written by writeTypedArray reads back as null.
        this.rates = parcel.createTypedArray(CallingRate.CREATOR);
        this.peakRates = parcel.createTypedArray(CallingRate.CREATOR);
        this.offPeakRates = parcel.createTypedArray(CallingRate.CREATOR);

        this.minDuration = parcel.readInt();
        this.maxDuration = parcel.readInt();

        this.tags = parcel.createStringArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.name);
        parcel.writeString(this.note);
        parcel.writeInt(this.type);
        // Flags 0 are passed to each element's writeToParcel; the order of these writes must match
        // the constructor's reads one for one.
        parcel.writeTypedArray(this.rates, 0);
        parcel.writeTypedArray(this.peakRates, 0);
        parcel.writeTypedArray(this.offPeakRates, 0);
        parcel.writeInt(this.minDuration);
        parcel.writeInt(this.maxDuration);
        parcel.writeStringArray(this.tags);
    }

    public static final Parcelable.Creator<CallingRateInfo> CREATOR = new Parcelable.Creator<CallingRateInfo>() {
        @Override
        public CallingRateInfo createFromParcel(Parcel parcel) {
            return new CallingRateInfo(parcel);
        }

        @Override
        public CallingRateInfo[] newArray(int i) {
            return new CallingRateInfo[i];
        }
    };
}
