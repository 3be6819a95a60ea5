/*
 * Describes one popper instance: its ids, url, PoppersTarget values, size and timestamps, plus an
 * optional Bundle of extras that also holds the instance type. The class moves between components
 * as a Parcelable, whose constructor must read fields in exactly the order writeToParcel writes
 * them. toString builds a JSON text through GsonProvider's Gson, and equals and hashCode both
 * compare that text, so any field or extra that changes the JSON also changes equality.
 */
package com.obnezo.poppers.sdk.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.GsonProvider;

public class PoppersInstanceDescriptor implements Parcelable {

  /**
   * Bundle key under which setType stores the type and getType reads it back.
   */
  public static final String EXTRA_TYPE = "EXTRA_TYPE";
  public static final String EXTRA_MAGIC_WORD = "EXTRA_MAGIC_WORD";

  public String id;
  public String name;
  public String creatorId;
  public String applicationId;
  public String conversationId;
  public String url;
  public PoppersTarget target;
  public PoppersTarget source;
  public PoppersSize size;
  public long createdAt;
  public long modifiedAt;
  public String userId;

  /**
   * Created lazily by addExtra or setType, and stays null until one of them runs.
   */
  private Bundle extras;

  /**
   * -1 marks timestamps that have not been set, and a JSON read that finds no timestamp keeps that
   * value.
   */
  public PoppersInstanceDescriptor() {
    createdAt = -1;
    modifiedAt = -1;
  }

  /**
   * Takes only the name, id, url, initial size and creation time from the app descriptor;
   * modifiedAt stays 0 here rather than -1, and id, target and source stay null.
   */
  public PoppersInstanceDescriptor(PoppersAppDescriptor p) {
    createdAt = p.getCreatedAt();
    name = p.getName();
    applicationId = p.getId();
    url = p.getUrl();
    size = p.getInitSize();
  }

  public PoppersInstanceDescriptor copy() {
    PoppersInstanceDescriptor clone = new PoppersInstanceDescriptor();
    clone.id = id;
    clone.name = name;
    clone.creatorId = creatorId;
    clone.applicationId = applicationId;
    clone.conversationId = conversationId;
    clone.url = url;
    clone.target = target;
    clone.source = source;
    clone.size = size;
    clone.createdAt = createdAt;
    clone.modifiedAt = modifiedAt;
    clone.userId = userId;
    // The clone gets a new Bundle holding the same entries, so a later addExtra on either object
    // does not show up in the other.
    if (this.extras != null) {
      if (clone.extras == null) {
        clone.extras = new Bundle();
      }
      clone.extras.putAll(this.extras);
    }
    return clone;

  }

  @Override
  public String toString() {
    Gson gson = GsonProvider.getGson();
    JsonObject obj = new JsonObject();
    obj.addProperty("id", id);
    obj.addProperty("name", name);
    obj.addProperty("creatorId", creatorId);
    obj.addProperty("applicationId", applicationId);
    obj.addProperty("conversationId", conversationId);
    obj.addProperty("url", url);
    obj.add("target", gson.toJsonTree(target));
    obj.add("source", gson.toJsonTree(source));
    obj.add("size", gson.toJsonTree(size));
    obj.addProperty("createdAt", createdAt);
    obj.addProperty("modifiedAt", modifiedAt);
    obj.addProperty("userId", userId);
    // Extras go in as top-level properties beside the fixed fields, so an extra whose key is, say,
    // "url" replaces the url property in the output.
    if (extras != null) {
      for (String key : extras.keySet()) {
        obj.add(key, gson.toJsonTree(extras.get(key)));
      }
    }
    return obj.toString();
  }

  /**
   * Two descriptors are equal when their JSON texts match, which includes the extras and the order
   * they appear in; hashCode hashes the same text so that the two stay consistent.
   */
  @Override
  public boolean equals(Object o) {
    if (o == null || !(o instanceof PoppersInstanceDescriptor)) {
      return false;
    }

    PoppersInstanceDescriptor pid = (PoppersInstanceDescriptor) o;
    return (this.toString().equals(pid.toString()));
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  /**
   * Reads the fields in the same order writeToParcel writes them; inserting a field on only one
   * side shifts every read after it.
   */
  protected PoppersInstanceDescriptor(Parcel in) {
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
    // Passes this class's loader so that Bundle values are unparcelled with classes this code can
    // see.
    extras = in.readBundle(getClass().getClassLoader());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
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

  public static final Parcelable.Creator<PoppersInstanceDescriptor> CREATOR = new Parcelable.Creator<PoppersInstanceDescriptor>() {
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
   * Stores a string extra and creates the Bundle on first use; an existing key is overwritten.
   */
  public void addExtra(final String key, final String value) {
    if (extras == null) {
      extras = new Bundle();
    }

    extras.putString(key, value);
  }

  public String getExtra(final String key) {
    if (extras == null) {
      return null;
    }

    // Returns null both when no extras exist and when the key is absent.
    return extras.getString(key);
  }

  public void setType(@PopperType.Type int type) {
    if (extras == null) {
      extras = new Bundle();
    }
    extras.putInt(EXTRA_TYPE, type);
  }

  @PopperType.Type
  public int getType() {
    if (extras != null) {
      // Falls back to PopperType.NONE (-1) when the key was never set.
      return extras.getInt(EXTRA_TYPE, PopperType.NONE);
    }
    return PopperType.NONE;
  }

  /**
   * Integer type constants stored through setType, with -1 (NONE) meaning no type.
   */
  public interface PopperType {
    int NONE = -1;
    int YOUTUBE = 0;
    int LOCATION = 1;
    int MAGIC_WORDS = 2;

    int getType();

    @Retention(RetentionPolicy.SOURCE)
    @interface Type {
    }
  }
}
