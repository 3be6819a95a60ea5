/*
 * Externalizable record of an id, a label, a list of strings, two optional strings and a flag. The
 * write and read methods must keep the same order: id, label, item count, the items, a presence
 * boolean before each optional string, and then the flag.
 */
package unnamed;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

public class SerializableItemList implements Externalizable {
    public boolean hasExtra;
    public boolean hasExtra2;
    public String id = "";
    public String label = "";
    public List<String> items = new ArrayList<>();
    public String extra = "";
    public boolean flag = false;
    public String extra2 = "";

    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void readExternal(ObjectInput objectInput)
            throws IOException {
        this.id = objectInput.readUTF();
        this.label = objectInput.readUTF();
        // Items are appended without clearing the list, so reading expects a freshly constructed
        // object.
        int size = objectInput.readInt();
        for (int i = 0; i < size; ++i) {
            this.items.add(objectInput.readUTF());
        }
        // A false presence flag leaves extra at its empty default and hasExtra false.
        if (objectInput.readBoolean()) {
            this.extra = objectInput.readUTF();
            this.hasExtra = true;
        }
        if (objectInput.readBoolean()) {
            this.extra2 = objectInput.readUTF();
            this.hasExtra2 = true;
        }
        this.flag = objectInput.readBoolean();
    }

    @Override
    public void writeExternal(ObjectOutput objectOutput)
            throws IOException {
        objectOutput.writeUTF(this.id);
        objectOutput.writeUTF(this.label);
        int count = this.getItemCount();
        objectOutput.writeInt(count);
        for (int i = 0; i < count; ++i) {
            // writeUTF throws on a null item and on any string whose modified UTF-8 form exceeds
            // 65535 bytes.
            objectOutput.writeUTF(this.items.get(i));
        }
        // Example: two items a and b with no extras write id, label, 2, a, b, false, false, flag,
        // which readExternal consumes in the same order.
        objectOutput.writeBoolean(this.hasExtra);
        if (this.hasExtra) {
            objectOutput.writeUTF(this.extra);
        }
        objectOutput.writeBoolean(this.hasExtra2);
        if (this.hasExtra2) {
            objectOutput.writeUTF(this.extra2);
        }
        objectOutput.writeBoolean(this.flag);
    }
}
