/*
 * Adapts PoppersInstanceInfo to Gson's streaming API by delegating to its toJson$1 and fromJson$1
 * methods, which read and write one JSON object keyed by numeric field ids. A JSON null maps to a
 * Java null in both directions.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.OptimizedJsonReader;
import unnamed.OptimizedJsonWriter;
import unnamed.OptimizedTypeAdapter;

public class OptimizedPoppersInstanceInfoTypeAdapter extends TypeAdapter implements OptimizedTypeAdapter {

  private Gson gson;
  private OptimizedJsonReader optimizedJsonReader;
  private OptimizedJsonWriter optimizedJsonWriter;

  public OptimizedPoppersInstanceInfoTypeAdapter(Gson gson, OptimizedJsonReader optimizedJsonReader,
      OptimizedJsonWriter optimizedJsonWriter)
  {
    this.gson = gson;
    this.optimizedJsonReader = optimizedJsonReader;
    this.optimizedJsonWriter = optimizedJsonWriter;
  }

  @Override
  public void write(JsonWriter writer, Object value) throws IOException {

    if (value == null) {
      writer.nullValue();
      return;
    }

    PoppersInstanceInfo obj = (PoppersInstanceInfo)value;
    obj.toJson$1(gson, writer, optimizedJsonWriter);
  }

  @Override
  public Object read(JsonReader reader) throws IOException {
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return null;
    }

    // Fields absent from the input keep the no-argument constructor's values, so a missing
    // createdAt or modifiedAt stays -1.
    PoppersInstanceInfo obj = new PoppersInstanceInfo();
    obj.fromJson$1(gson, reader, optimizedJsonReader);
    return obj;
  }
}
