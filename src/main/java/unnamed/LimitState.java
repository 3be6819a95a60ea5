/*
 * Per-id limit record that can be serialized and copied; effectiveLimit applies the limit only
 * while the record is active and not closed.
 */
package unnamed;

import java.io.Serializable;

public class LimitState implements Serializable, Cloneable {
    public final int id;
    public LimitTarget target;
    public int limit;
    public int count;
    public boolean active;
    public boolean closed;

    public LimitState(int id) {
        this.id = id;
        this.active = false;
        this.closed = false;
    }

    @Override
    public LimitState clone() {
        // Copies field by field; target is shared, so both copies point at the same LimitTarget.
        LimitState copy = new LimitState(id);
        copy.target = this.target;
        copy.limit = this.limit;
        copy.count = this.count;
        copy.active = this.active;
        copy.closed = this.closed;
        return copy;
    }

    public int effectiveLimit() {
        if (active && !closed) {
            return limit;
        }
        // Integer.MAX_VALUE stands for no cap; e.g. limit 10 with closed true still yields
        // MAX_VALUE.
        return Integer.MAX_VALUE;
    }
}
