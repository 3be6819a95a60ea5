/*
 * Parcelable record of one popper instance's ids, its creation and modification times, and its run
 * state. Instances start empty with both timestamps at -1 or are rebuilt from a Parcel. copy()
 * duplicates every field, and toString() serializes the whole object with the Gson instance from
 * GsonProvider.
 */
package com.obnezo.app.poppers.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.EnumSet;

import unnamed.GsonProvider;

public class PoppersInstanceInfo implements Parcelable {

    public static final Creator<PoppersInstanceInfo> CREATOR = new Creator<PoppersInstanceInfo>() {
        @Override
        public PoppersInstanceInfo createFromParcel(Parcel in) {
            return new PoppersInstanceInfo(in);
        }

        @Override
        public PoppersInstanceInfo[] newArray(int size) {
            return new PoppersInstanceInfo[size];
        }
    };
    public String id;
    public String creatorId;
    public String applicationId;
    public String conversationId;
    public long createdAt;
    public long modifiedAt;
    public PoppersRunState state;

    public PoppersInstanceInfo() {
        createdAt = -1L;
        modifiedAt = -1L;
    }

    @Nullable
    public static PoppersRunState getRunState(String runStateValue) {
        EnumSet<PoppersRunState> runStates = EnumSet.allOf(PoppersRunState.class);
        for (PoppersRunState state : runStates) {
            if (state.getValue().equals(runStateValue)) {
                return state;
            }
        }
        return null;
    }

    public PoppersInstanceInfo copy() {
        PoppersInstanceInfo newIDescr = new PoppersInstanceInfo();
        newIDescr.id = id;
        newIDescr.creatorId = creatorId;
        newIDescr.applicationId = applicationId;
        newIDescr.conversationId = conversationId;
        newIDescr.createdAt = createdAt;
        newIDescr.modifiedAt = modifiedAt;
        // Every field is a String, long or enum, so sharing the values leaves the copy independent
        // of the original.
        newIDescr.state = state;

        return newIDescr;
    }

    @Override
    public String toString() {
        Gson gson = GsonProvider.getGson();
        return gson.toJson(this);
    }

    public PoppersInstanceInfo(Parcel in) {
        // Reads in the same order writeToParcel writes; state comes back through readSerializable
        // and is null if null was written.
        id = in.readString();
        creatorId = in.readString();
        applicationId = in.readString();
        conversationId = in.readString();
        createdAt = in.readLong();
        modifiedAt = in.readLong();
        state = (PoppersRunState) in.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(creatorId);
        dest.writeString(applicationId);
        dest.writeString(conversationId);
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeSerializable(state);
    }

}
