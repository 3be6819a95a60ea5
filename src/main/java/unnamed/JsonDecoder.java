package unnamed;

import kotlinx.serialization.json.JsonElement;

/**
 * A decoder that also exposes its JSON configuration and can read the next value as a JsonElement
 * tree.
 */
public interface JsonDecoder extends Decoder, Decoder2 {
    JsonConfig getJson();

    JsonElement decodeJsonElement();
}
