/*
 * Maps a descriptor's id, name, url, initial size and two timestamps to and from JSON in which
 * each property is identified by an integer field id rather than by its name. fromJson$4 walks a
 * JSON object and passes each id to fromJsonField$4, which sets one field and consumes exactly one
 * value. toJson$4 wraps toJsonBody$4, which writes the fields back under the same ids (22 size, 24
 * name, 5 created, 23 local created, 13 id, 21 url). Reading and writing share only the instance
 * fields, so a read followed by a write reproduces the values that were read.
 */
package com.obnezo.app.poppers.sdk.data;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import java.io.IOException;

import unnamed.GsonTypeAdapters;
import unnamed.OptimizedJsonReader;
import unnamed.OptimizedJsonWriter;

public class PoppersAppDescriptor {

    // base functionality

    @SerializedName("id")
    private String id;

    @SerializedName("init_size")
    private PoppersSize initSize;

    @SerializedName("name")
    private String name;

    @SerializedName("url")
    private String url;

    /**
     * Starts at -1 and keeps it when the JSON omits the field or gives null, because the reader
     * then leaves this field alone.
     */
    @SerializedName("created_at")
    private long createdAt = -1;

    /**
     * Same -1 default and null handling as createdAt; read and written under field id 23.
     */
    @SerializedName("local_created_at")
    private long localCreatedAt = -1;

    // accessors

    public PoppersSize getInitSize() {
        return initSize;
    }

    public void setInitSize(PoppersSize poppersSize) {
        this.initSize = poppersSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String poppersName) {
        this.name = poppersName;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public long getLocalCreatedAt() {
        return localCreatedAt;
    }

    public void setLocalCreatedAt(long createdAt) {
        this.localCreatedAt = createdAt;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // adapter methods

    public void fromJson$4(Gson context, JsonReader reader, OptimizedJsonReader adapter) throws IOException {
        // The reader must sit at the start of an object; the matching endObject below only
        // succeeds once every member has been consumed.
        reader.beginObject();
        while (reader.hasNext()) {
            // Each pass reads one member name as an id, and the dispatch then consumes its value,
            // keeping the reader aligned for the next member.
            int fieldId = adapter.readFieldId(reader);
            fromJsonField$4(context, reader, fieldId);
        }
        reader.endObject();
    }


    protected void fromJsonField$4(Gson context, JsonReader reader, int fieldId) throws IOException {
        // Peeked once before the switch, so each branch knows whether it must consume a JSON null
        // instead of a real value.
        boolean jsonHasNotNull = reader.peek() != com.google.gson.stream.JsonToken.NULL;
        switch (fieldId) {
            case 21: {
                if (jsonHasNotNull) {
                    com.google.gson.stream.JsonToken token = reader.peek();
                    // A boolean is stored as its text, so a JSON true becomes the string "true"
                    // rather than failing nextString.
                    if (token == com.google.gson.stream.JsonToken.BOOLEAN) {
                        this.url = java.lang.Boolean.toString(reader.nextBoolean());
                    } else {
                        this.url = reader.nextString();
                    }
                } else {
                    this.url = null;
                    reader.nextNull();
                }
                return;
            }
            case 5: {
                if (jsonHasNotNull) {
                    // On null the field keeps its previous value, for example the -1 default,
                    // since a primitive long cannot hold null.
                    this.createdAt = context.getAdapter(java.lang.Long.class).read(reader);
                } else {
                    reader.nextNull();
                }
                return;
            }
            case 22: {
                if (jsonHasNotNull) {
                    // The nested size object is read by whatever adapter the Gson instance has for
                    // PoppersSize, so its format is defined there.
                    this.initSize = context.getAdapter(com.obnezo.app.poppers.sdk.data.PoppersSize.class).read(reader);
                } else {
                    // Unlike the long fields, object and string fields are explicitly cleared when
                    // the JSON holds null.
                    this.initSize = null;
                    reader.nextNull();
                }
                return;
            }
            case 24: {
                if (jsonHasNotNull) {
                    com.google.gson.stream.JsonToken token = reader.peek();
                    if (token == com.google.gson.stream.JsonToken.BOOLEAN) {
                        this.name = java.lang.Boolean.toString(reader.nextBoolean());
                    } else {

                        this.name = reader.nextString();
                    }
                } else {
                    this.name = null;
                    reader.nextNull();
                }
                return;
            }
            case 23: {
                if (jsonHasNotNull) {
                    this.localCreatedAt = context.getAdapter(java.lang.Long.class).read(reader);
                } else {
                    reader.nextNull();
                }
                return;
            }
            case 13: {
                if (jsonHasNotNull) {
                    com.google.gson.stream.JsonToken token = reader.peek();
                    if (token == com.google.gson.stream.JsonToken.BOOLEAN) {
                        this.id = java.lang.Boolean.toString(reader.nextBoolean());
                    } else {
                        this.id = reader.nextString();
                    }
                } else {
                    this.id = null;
                    reader.nextNull();
                }
                return;
            }
        }
        // Ids with no matching case have their value skipped so the loop can move on to the next
        // member.
        reader.skipValue();
    }


    public void toJson$4(Gson context, com.google.gson.stream.JsonWriter writer, OptimizedJsonWriter adapter) throws IOException {
        writer.beginObject();
        toJsonBody$4(context, writer, adapter);
        writer.endObject();
    }


    protected void toJsonBody$4(Gson context, com.google.gson.stream.JsonWriter writer, OptimizedJsonWriter adapter) throws IOException {

        // Null reference fields are left out of the output entirely, which a later read treats as
        // absent rather than null.
        if (this.initSize != null) {
            adapter.writeFieldId(writer, 22);
            GsonTypeAdapters.getAdapter(context, com.obnezo.app.poppers.sdk.data.PoppersSize.class, this.initSize).write(writer, this.initSize);
        }

        if (this.name != null) {
            adapter.writeFieldId(writer, 24);
            writer.value(this.name);
        }

        // Both timestamps are written on every call, so an unset value appears in the output as
        // -1.
        adapter.writeFieldId(writer, 5);
        GsonTypeAdapters.getAdapter(context, long.class, this.createdAt).write(writer, this.createdAt);

        adapter.writeFieldId(writer, 23);
        GsonTypeAdapters.getAdapter(context, long.class, this.localCreatedAt).write(writer, this.localCreatedAt);

        if (this.id != null) {
            adapter.writeFieldId(writer, 13);
            writer.value(this.id);
        }

        if (this.url != null) {
            adapter.writeFieldId(writer, 21);
            writer.value(this.url);
        }
    }
}
