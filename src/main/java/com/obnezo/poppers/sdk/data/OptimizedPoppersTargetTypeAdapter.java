/*
 * Converts the six PoppersTarget constants to fixed integer codes and back, writing through
 * OptimizedJsonWriter.writeCode and reading through OptimizedJsonReader.readCode. The pairs in
 * write and read have to match exactly for a target to survive a round trip, and the numbers must
 * not collide with each other.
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

public class OptimizedPoppersTargetTypeAdapter extends TypeAdapter implements OptimizedTypeAdapter {

    private Gson gson;
    private OptimizedJsonReader optimizedJsonReader;
    private OptimizedJsonWriter optimizedJsonWriter;

    public OptimizedPoppersTargetTypeAdapter(Gson gson, OptimizedJsonReader optimizedJsonReader,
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

      // Matched by identity, so WINDOW becomes 25 and HIDDEN becomes 1; a value matching no branch
      // leaves c at -1 for writeCode.
      if (value == PoppersTarget.HUB_SEARCH)
        c = 4;
      else if (value == PoppersTarget.DRAWER)
        c = 19;
      else if (value == PoppersTarget.HIDDEN)
        c = 1;
      else if (value == PoppersTarget.VISTA_TAB)
        c = 11;
      else if (value == PoppersTarget.WINDOW)
        c = 25;
      else if (value == PoppersTarget.CONVERSATION)
        c = 15;

      optimizedJsonWriter.writeCode(writer, c);
    }

    @Override
    public Object read(JsonReader reader) throws IOException {
      int code = optimizedJsonReader.readCode(reader);

      // Reading 25 gives WINDOW again, and a code outside the six cases returns null.
      switch (code) {
      case 4:
        return PoppersTarget.HUB_SEARCH;
      case 19:
        return PoppersTarget.DRAWER;
      case 1:
        return PoppersTarget.HIDDEN;
      case 11:
        return PoppersTarget.VISTA_TAB;
      case 25:
        return PoppersTarget.WINDOW;
      case 15:
        return PoppersTarget.CONVERSATION;
      }

      return null;
    }
  }
