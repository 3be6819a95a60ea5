package unnamed;

/**
 * A live-chat message made of a "header" part and a "data" part; JsonConverter2.toJsonString writes
 * it as one JSON object with those two keys.
 */
public class HeaderDataMessage {
    public Object header;
    public Object data;
}
