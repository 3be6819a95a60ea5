/*
 * Adapts PoppersAppDescriptor to Gson's streaming API by handing each value to the descriptor's
 * own toJson$4 and fromJson$4 methods, together with the Gson instance and the optimized reader or
 * writer given to the constructor. A JSON null maps to a Java null in both directions.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import com.obnezo.app.poppers.sdk.data.PoppersAppDescriptor;

import unnamed.OptimizedJsonReader;
import unnamed.OptimizedJsonWriter;
import unnamed.OptimizedTypeAdapter;

public class OptimizedPoppersAppDescriptorTypeAdapter extends TypeAdapter implements OptimizedTypeAdapter {

  private Gson gson;
  private OptimizedJsonReader optimizedJsonReader;
  private OptimizedJsonWriter optimizedJsonWriter;

  public OptimizedPoppersAppDescriptorTypeAdapter(Gson gson, OptimizedJsonReader optimizedJsonReader,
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

    PoppersAppDescriptor obj = (PoppersAppDescriptor)value;
    obj.toJson$4(gson, writer, optimizedJsonWriter);
  }

  @Override
  public Object read(JsonReader reader) throws IOException {
    // Peeking first lets a null token be consumed here, so fromJson$4 is only reached for a
    // non-null value.
    if (reader.peek() == JsonToken.NULL) {
      reader.skipValue();
      return null;
    }

    // A fresh no-argument instance is filled in place by fromJson$4 and then returned.
    PoppersAppDescriptor obj = new PoppersAppDescriptor();
    obj.fromJson$4(gson, reader, optimizedJsonReader);
    return obj;
  }
}
