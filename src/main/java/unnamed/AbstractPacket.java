/*
 * Base for packets that carry a type code, a payload, a random UUID id and two string maps, and
 * flatten to a Hashtable with single-letter keys; subclasses supply only the operation name, and
 * the creation time is stamped by the constructor.
 */
package unnamed;

import java.util.Hashtable;
import java.util.UUID;

public abstract class AbstractPacket {
    public int type = -1;
    public long createdAt;
    public Object data;
    public String id = UUID.randomUUID().toString();
    public Hashtable<String, String> headers;
    public Hashtable<String, String> extras;
    public ValueTracker state;
    public int retries = 0;
    public ChatToolbarHelper owner;

    public AbstractPacket(int pType, Object d) {
        this.type = pType;
        this.createdAt = System.currentTimeMillis();
        this.data = d;
        this.headers = new Hashtable<>();
        this.extras = new Hashtable<>();
    }

    public abstract String getOperation();

    public Hashtable toTable() {
        // Hashtable rejects null values, so a null data or a null getOperation() result throws
        // NullPointerException here; empty headers and extras are left out rather than written as
        // empty maps.
        Hashtable _packet = new Hashtable();
        _packet.put("i", this.id);
        _packet.put("o", this.getOperation());
        if (!this.headers.isEmpty()) {
            _packet.put("h", this.headers);
        }

        _packet.put("d", this.data);
        if (!this.extras.isEmpty()) {
            _packet.put("c", this.extras);
        }
        return _packet;
    }

    public boolean isError() {
        return (this.type == 2);
    }

    @Override
    public String toString() {
        return CompositeFactory.startBuilder("").append(toTable()).toString();
    }
}
