/*
 * Parcelable description of one popper instance: ids, timestamps, display size, target and source,
 * plus a lazily created Bundle of extras that also holds the integer popper type. Instances are
 * built empty, from an app descriptor, or from a Parcel. copy() gives the new object its own
 * extras bundle and shares the other values. toString() renders every field and extra as one JSON
 * object, and equals() and hashCode() both use that string, so two descriptors are equal exactly
 * when their JSON text matches. writeToParcel and the Parcel constructor must keep the same field
 * order.
 */
package com.obnezo.app.poppers.sdk.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;
import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.GsonProvider;

public class PoppersInstanceDescriptor implements Parcelable {

    /**
     * Android reads this static field to rebuild instances; createFromParcel hands the Parcel to
     * the Parcel constructor, which reads fields in the order writeToParcel wrote them.
     */
    public static final Creator<PoppersInstanceDescriptor> CREATOR = new Creator<PoppersInstanceDescriptor>() {
        @Override
        public PoppersInstanceDescriptor createFromParcel(Parcel in) {
            return new PoppersInstanceDescriptor(in);
        }

        @Override
        public PoppersInstanceDescriptor[] newArray(int size) {
            return new PoppersInstanceDescriptor[size];
        }
    };
    /**
     * Key under which setType stores the popper type as an int and getType reads it back, kept
     * apart from the string extras of addExtra.
     */
    public static final String EXTRA_TYPE = "EXTRA_TYPE";
    public static final String EXTRA_MAGIC_WORD = "EXTRA_MAGIC_WORD";

    public PoppersSize size;
    public PoppersTarget target;
    public PoppersTarget source;
    public String id;
    public long createdAt;
    public long modifiedAt;
    public String name;
    public String creatorId;
    public String applicationId;
    public String conversationId;
    public String userId;
    public String url;
    /**
     * Null until addExtra or setType first writes to it, and every reader checks for null first;
     * it is written to the Parcel last.
     */
    private Bundle extras;

    public PoppersInstanceDescriptor() {
        // Timestamps start at -1 rather than Java's default 0, so a fresh descriptor differs from
        // one with a real zero time.
        createdAt = -1L;
        modifiedAt = -1L;
    }

    public void addExtra(String key, String value) {
        if (extras == null) {
            extras = new Bundle();
        }

        // putString replaces any earlier value for the same key, so the last call wins.
        extras.putString(key, value);
    }

    public PoppersInstanceDescriptor copy() {
        PoppersInstanceDescriptor newIDescr = new PoppersInstanceDescriptor();
        newIDescr.id = id;
        newIDescr.name = name;
        newIDescr.creatorId = creatorId;
        newIDescr.applicationId = applicationId;
        newIDescr.conversationId = conversationId;
        newIDescr.url = url;
        newIDescr.target = target;
        newIDescr.source = source;
        newIDescr.size = size;
        newIDescr.createdAt = createdAt;
        newIDescr.modifiedAt = modifiedAt;
        newIDescr.userId = userId;

        // The copy gets a Bundle of its own, filled by putAll, so later addExtra or setType calls
        // on either object don't show up in the other.
        if (extras != null) {
            if (newIDescr.extras == null) {
                newIDescr.extras = new Bundle();
            }

            newIDescr.extras.putAll(extras);
        }

        return newIDescr;
    }

    @Override
    public boolean equals(Object obj) {
        // Equality rests on the JSON text from toString, so every field and every extra must
        // match; hashCode hashes the same string, so equal objects have equal hashes.
        if (obj != null && obj instanceof PoppersInstanceDescriptor) {
            PoppersInstanceDescriptor inDesc = (PoppersInstanceDescriptor) obj;
            return toString().equals(inDesc.toString());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Returns the extra for the provided key
     *
     * @param key The key to search extras for
     * @return The value corresponding to the provided key
     */
    public String getExtra(String key) {
        if (extras == null) {
            return null;
        }

        // Gives null for a missing key and also for a key holding a non-String;
        // getExtra(EXTRA_TYPE) returns null because setType stores an int there.
        return extras.getString(key);
    }

    public
    @PopperType.Type
    int getType() {
        if (extras != null) {
            // Falls back to NONE (-1) both when there are no extras and when EXTRA_TYPE was never
            // set.
            return extras.getInt(EXTRA_TYPE, PopperType.NONE);
        }

        return PopperType.NONE;
    }

    public void setType(@PopperType.Type int type) {
        if (extras == null) {
            extras = new Bundle();
        }

        extras.putInt(EXTRA_TYPE, type);
    }

    @Override
    public String toString() {
        Gson gson = GsonProvider.getGson();

        JsonObject res = new JsonObject();
        res.addProperty("id", id);
        res.addProperty("name", name);
        res.addProperty("creatorId", creatorId);
        res.addProperty("applicationId", applicationId);
        res.addProperty("conversationId", conversationId);
        res.addProperty("url", url);
        res.add("target", gson.toJsonTree(target));
        res.add("source", gson.toJsonTree(source));
        res.add("size", gson.toJsonTree(size));
        res.addProperty("createdAt", createdAt);
        res.addProperty("modifiedAt", modifiedAt);
        res.addProperty("userId", userId);

        if (extras != null) {
            // Each extra becomes a top-level property beside the fixed ones; a key equal to a
            // fixed name such as "id" replaces that property, because JsonObject.add overwrites an
            // existing member.
            for (String key : extras.keySet()) {
                res.add(key, gson.toJsonTree(extras.get(key)));
            }
        }

        return res.toString();
    }

    public PoppersInstanceDescriptor(PoppersAppDescriptor descriptor) {
        // Only creation time, name, application id, URL and initial size come from the app
        // descriptor; id, target, source and the other strings stay null, and modifiedAt stays 0
        // because the no-argument constructor doesn't run.
        createdAt = descriptor.getCreatedAt();
        name = descriptor.getName();
        applicationId = descriptor.getId();
        url = descriptor.getUrl();
        size = descriptor.getInitSize();
    }

    public PoppersInstanceDescriptor(Parcel in) {
        id = in.readString();
        name = in.readString();
        creatorId = in.readString();
        applicationId = in.readString();
        conversationId = in.readString();
        url = in.readString();
        target = (PoppersTarget) in.readSerializable();
        source = (PoppersTarget) in.readSerializable();
        size = (PoppersSize) in.readSerializable();
        createdAt = in.readLong();
        modifiedAt = in.readLong();
        userId = in.readString();
        // The class loader lets the Bundle unparcel its values; it is read last because
        // writeToParcel writes it last.
        extras = in.readBundle(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor exactly; a new field has to be added at the
        // same position in both.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(creatorId);
        dest.writeString(applicationId);
        dest.writeString(conversationId);
        dest.writeString(url);
        dest.writeSerializable(target);
        dest.writeSerializable(source);
        dest.writeSerializable(size);
        dest.writeLong(createdAt);
        dest.writeLong(modifiedAt);
        dest.writeString(userId);
        dest.writeBundle(extras);
    }

    /**
     * Defines the type of the popper.
     */
    @Keep
    public interface PopperType {

        /**
         * Value that getType returns when no type has been set.
         */
        public static final int NONE = -1;
        /**
         * The popper which shows YouTube videos
         */
        public static final int YOUTUBE = 0;
        /**
         * The popper related to a location
         */
        public static final int LOCATION = 1;
        /**
         * The popper related to a specific word
         */
        public static final int MAGIC_WORDS = 2;

        public int getType();

        /**
         * IntDef lets lint flag ints other than these four constants where Type is applied; SOURCE
         * retention keeps the annotation out of the compiled classes.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({YOUTUBE, LOCATION, MAGIC_WORDS, NONE})
        public @interface Type {
        }
    }

}
