/*
 * Holds the run state and identity of one popper instance, and serializes it in two ways. For
 * Parcel, the constructor and writeToParcel must keep one field order. For JSON, toJson$1 writes
 * every field under numeric ids through OptimizedJsonWriter, and fromJson$1 reads the ids back
 * through OptimizedJsonReader and dispatches each one to fromJsonField$1; the id for each field
 * must be the same on both sides. PoppersRunState values go through whichever adapter the Gson
 * instance returns for that type.
 */
package com.obnezo.poppers.sdk.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.EnumSet;

import unnamed.GsonProvider;
import unnamed.GsonTypeAdapters;
import unnamed.OptimizedJsonReader;
import unnamed.OptimizedJsonWriter;

public class PoppersInstanceInfo implements Parcelable {

  public String id;
  public String creatorId;
  public String applicationId;
  public String conversationId;
  public PoppersRunState state;
  public long createdAt;
  public long modifiedAt;

  /**
   * Timestamps start at -1 to mean unset; a JSON null or a missing field leaves them that way.
   */
  public PoppersInstanceInfo() {
    createdAt = -1;
    modifiedAt = -1;
  }

  /**
   * Produces a field-by-field copy; state is an enum constant, so both objects refer to the same
   * constant.
   */
  public PoppersInstanceInfo copy() {
    PoppersInstanceInfo clone = new PoppersInstanceInfo();
    clone.id = id;
    clone.creatorId = creatorId;
    clone.applicationId = applicationId;
    clone.conversationId = conversationId;
    clone.createdAt = createdAt;
    clone.modifiedAt = modifiedAt;
    clone.state = state;

    return clone;
  }

  /**
   * Scans every constant and returns the first whose getValue() equals the given string, or null
   * when none matches.
   */
  public static PoppersRunState getRunState(String value) {
    for (PoppersRunState c : EnumSet.allOf(PoppersRunState.class)) {
      if (c.getValue().equals(value)) {
        return c;
      }
    }

    return null;
  }

  @Override
  public String toString() {
      Gson gson = GsonProvider.getGson();
      StringBuilder strb = new StringBuilder();

      // The output is whatever GsonProvider's Gson produces for this object, so its shape depends
      // on that Gson's configuration.
      strb.append(gson.toJson(this));

      return strb.toString();
  }

  /**
   * Field order here must match writeToParcel, with state read last even though it is declared
   * earlier in the class.
   */
  protected PoppersInstanceInfo(Parcel in) {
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

  public static final Parcelable.Creator<PoppersInstanceInfo> CREATOR = new Parcelable.Creator<PoppersInstanceInfo>() {
    @Override
    public PoppersInstanceInfo createFromParcel(Parcel in) {
      return new PoppersInstanceInfo(in);
    }

    @Override
    public PoppersInstanceInfo[] newArray(int size) {
      return new PoppersInstanceInfo[size];
    }
  };

  public void fromJson$1(Gson gson, JsonReader reader, OptimizedJsonReader optimizedJsonReader) throws IOException {
      reader.beginObject();
      while (reader.hasNext()) {
          // Converts the member name into the numeric id that fromJsonField$1 switches on.
          int fieldId = optimizedJsonReader.readFieldId(reader);
          fromJsonField$1(gson, reader, fieldId);
      }
      reader.endObject();
  }

  // field ids are indices into the shared name dictionary
  protected void fromJsonField$1(Gson gson, JsonReader reader, int fieldId) throws IOException {
      // Peeked before the switch so that each case can consume a null token with nextNull, which
      // is needed to advance the reader past that member.
      boolean jsonNotNull = (reader.peek() != JsonToken.NULL);
      switch (fieldId) {
      case 13:
          if (jsonNotNull) {
              // String fields also accept a boolean token, stored as "true" or "false", while
              // numbers and strings both go through nextString.
              if (reader.peek() != JsonToken.BOOLEAN) {
                  id = reader.nextString();
              } else {
                  id = Boolean.toString(reader.nextBoolean());
              }
          } else {
              id = null;
              reader.nextNull();
          }
          break;

      case 3:
          if (jsonNotNull) {
              if (reader.peek() != JsonToken.BOOLEAN) {
                  creatorId = reader.nextString();
              } else {
                  creatorId = Boolean.toString(reader.nextBoolean());
              }
          } else {
              creatorId = null;
              reader.nextNull();
          }
          break;

      case 26:
          if (jsonNotNull) {
              if (reader.peek() != JsonToken.BOOLEAN) {
                  applicationId = reader.nextString();
              } else {
                  applicationId = Boolean.toString(reader.nextBoolean());
              }
          } else {
              applicationId = null;
              reader.nextNull();
          }
          break;

      case 18:
          if (jsonNotNull) {
              if (reader.peek() != JsonToken.BOOLEAN) {
                  conversationId = reader.nextString();
              } else {
                  conversationId = Boolean.toString(reader.nextBoolean());
              }
          } else {
              conversationId = null;
              reader.nextNull();
          }
          break;

      // A null createdAt is consumed but leaves the previous value in place, which is -1 on a new
      // instance; the boxed Long from the adapter is unboxed into the field.
      case 9:
          if (jsonNotNull) {
              createdAt = gson.getAdapter(Long.class).read(reader);
          } else {
              reader.nextNull();
          }
          break;

      case 2:
          if (jsonNotNull) {
              modifiedAt = gson.getAdapter(Long.class).read(reader);
          } else {
              reader.nextNull();
          }
          break;

      // State is read by Gson's adapter for PoppersRunState, which can be a code-based adapter, so
      // the token format depends on how that Gson was built.
      case 14:
          if (jsonNotNull) {
              state = gson.getAdapter(PoppersRunState.class).read(reader);
          } else {
              state = null;
              reader.nextNull();
          }
          break;

      // Unknown ids are skipped whole, including nested values, so input with extra members still
      // parses.
      default:
          reader.skipValue();
      }
  }

  /**
   * Writes one JSON object; toJsonBody$1 supplies its members and is kept separate from the
   * braces.
   */
  public void toJson$1(Gson gson, JsonWriter writer, OptimizedJsonWriter optimizedJsonWriter) throws IOException {
      writer.beginObject();
      toJsonBody$1(gson, writer, optimizedJsonWriter);
      writer.endObject();
  }

  /**
   * Every field is written, including nulls and -1 timestamps, using the same ids that
   * fromJsonField$1 recognizes: 13 for id through 14 for state.
   */
  protected void toJsonBody$1(Gson gson, JsonWriter writer, OptimizedJsonWriter optimizedJsonWriter) throws IOException {

      optimizedJsonWriter.writeFieldId(writer, 13);
      // A null string is written as a JSON null, which the reader turns back into null.
      writer.value(id);

      optimizedJsonWriter.writeFieldId(writer, 3);
      writer.value(creatorId);

      optimizedJsonWriter.writeFieldId(writer, 26);
      writer.value(applicationId);

      optimizedJsonWriter.writeFieldId(writer, 18);
      writer.value(conversationId);

      optimizedJsonWriter.writeFieldId(writer, 9);
      // The long is boxed so that it can be passed to a Gson adapter; an unset createdAt is
      // written as -1 and read back as -1.
      Long createdAtValue = createdAt;
      GsonTypeAdapters.getAdapter(gson, long.class, createdAtValue).write(writer, createdAtValue);

      optimizedJsonWriter.writeFieldId(writer, 2);
      Long modifiedAtValue = modifiedAt;
      GsonTypeAdapters.getAdapter(gson, long.class, modifiedAtValue).write(writer, modifiedAtValue);

      optimizedJsonWriter.writeFieldId(writer, 14);
      GsonTypeAdapters.getAdapter(gson, PoppersRunState.class, state).write(writer, state);
  }

}
