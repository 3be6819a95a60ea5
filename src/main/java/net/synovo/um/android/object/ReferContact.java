package net.synovo.um.android.object;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable form of one refer-a-friend contact. The Parcel constructor's read order and
 * writeToParcel's write order must stay identical.
 */
public class ReferContact implements Parcelable {
	
	// this is used to regenerate your object. All Parcelables must have a CREATOR that implements these two methods
	public static final Parcelable.Creator<ReferContact> CREATOR = new Parcelable.Creator<ReferContact>() {
		public ReferContact createFromParcel(Parcel in) {
			return new ReferContact(in);
		}

		public ReferContact[] newArray(int size) {
			return new ReferContact[size];
		}
	};

	private String displayName;
	private int phoneType;
	private boolean isPhone;
	private String email;
	private String phoneNumber;
	private String label;
	private boolean meetsTnRules;
	private boolean selected;
	
	public ReferContact(){
		//default constructor
	}

	// constructor that takes a Parcel and gives you an object populated with its values
	public ReferContact(Parcel in) {
		this.displayName = in.readString();
		this.phoneType = in.readInt();
		// Booleans travel as ints, and only 1 reads back as true, matching the 1/0 that
		// writeToParcel writes.
		this.isPhone = (in.readInt() == 1);
		this.email = in.readString();
		this.phoneNumber = in.readString();
		this.label = in.readString();
		this.meetsTnRules = (in.readInt() == 1);
		this.selected = (in.readInt() == 1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// A new field must be written here and read at the same position in the Parcel
		// constructor, or every later field shifts.
		out.writeString(this.displayName);
        out.writeInt(this.phoneType);
        out.writeInt((isPhone) ? 1 : 0);
        out.writeString(this.email);
        out.writeString(this.phoneNumber);
        out.writeString(this.label);
        out.writeInt((this.meetsTnRules) ? 1 : 0);
        out.writeInt((this.selected) ? 1 : 0);
}

}
