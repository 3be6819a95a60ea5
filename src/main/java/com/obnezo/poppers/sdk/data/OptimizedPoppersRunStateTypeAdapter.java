/*
 * Converts the four PoppersRunState constants to fixed integer codes and back, writing through
 * OptimizedJsonWriter.writeCode and reading through OptimizedJsonReader.readCode. The codes in
 * write and read have to stay pairwise equal, or a value written by one will not come back as the
 * same constant.
 */
package com.obnezo.poppers.sdk.data;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

import unnamed.OptimizedJsonReader;
import unnamed.OptimizedJsonWriter;
import unnamed.OptimizedTypeAdapter;

public class OptimizedPoppersRunStateTypeAdapter extends TypeAdapter implements OptimizedTypeAdapter {

    private Gson gson;
    private OptimizedJsonReader optimizedJsonReader;
    private OptimizedJsonWriter optimizedJsonWriter;

    public OptimizedPoppersRunStateTypeAdapter(Gson gson, OptimizedJsonReader optimizedJsonReader,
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
      // enum constants are written as codes of the shared name dictionary
      int c = -1;

      // Constants are matched by identity, so RUN becomes 6 and INIT becomes 16; a value matching
      // none of the branches leaves c at -1, which is passed on to writeCode unchanged.
      if (value == PoppersRunState.INIT)
        c = 16;
      else if (value == PoppersRunState.COMPLETED)
        c = 20;
      else if (value == PoppersRunState.EXPIRED)
        c = 10;
      else if (value == PoppersRunState.RUN)
        c = 6;

      optimizedJsonWriter.writeCode(writer, c);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
      int code = optimizedJsonReader.readCode(reader);

      // The code 6 maps back to RUN, and any code outside the four cases falls through to a null
      // result.
      switch (code) {
      case 16:
        return PoppersRunState.INIT;
      case 20:
        return PoppersRunState.COMPLETED;
      case 10:
        return PoppersRunState.EXPIRED;
      case 6:
        return PoppersRunState.RUN;
      }

      return null;
    }
  }
