/*
 * Converts the five PoppersSize constants to fixed integer codes and back, writing through
 * OptimizedJsonWriter.writeCode and reading through OptimizedJsonReader.readCode. A code added or
 * changed in write needs the same change in the read switch so that values still round-trip.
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

public class OptimizedPoppersSizeTypeAdapter extends TypeAdapter implements OptimizedTypeAdapter {

    private Gson gson;
    private OptimizedJsonReader optimizedJsonReader;
    private OptimizedJsonWriter optimizedJsonWriter;

    public OptimizedPoppersSizeTypeAdapter(Gson gson, OptimizedJsonReader optimizedJsonReader,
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
      int c = -1;

      // Matched by identity: FULLSCREEN_LANDSCAPE becomes 8 and SMALL becomes 0, while a value
      // matching no branch leaves c at -1 for writeCode.
      if (value == PoppersSize.SMALL)
        c = 0;
      else if (value == PoppersSize.FULLSCREEN)
        c = 27;
      else if (value == PoppersSize.FULLSCREEN_LANDSCAPE)
        c = 8;
      else if (value == PoppersSize.LARGE)
        c = 17;
      else if (value == PoppersSize.NONE)
        c = 7;

      optimizedJsonWriter.writeCode(writer, c);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
      int code = optimizedJsonReader.readCode(reader);

      // Reading 8 gives FULLSCREEN_LANDSCAPE again, and a code not among the five cases returns
      // null.
      switch (code) {
      case 0:
        return PoppersSize.SMALL;
      case 27:
        return PoppersSize.FULLSCREEN;
      case 8:
        return PoppersSize.FULLSCREEN_LANDSCAPE;
      case 17:
        return PoppersSize.LARGE;
      case 7:
        return PoppersSize.NONE;
      }

      return null;
    }
  }
