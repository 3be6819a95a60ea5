/*
 * Two instances are equal when value (null-aware), time and unit all match, and hashCode folds the
 * same three fields with the usual 31 multiplier, so equal instances hash alike.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Holds a value together with a time and its unit.
 */
public final class TimedValue<T> {
    public final T value;
    public final long time;
    public final TimeUnit unit;
    public TimedValue(T value, long time, TimeUnit unit) {
        this.value = value;
        this.time = time;
        // Rejected here when null, so hashCode can call unit.hashCode without a check; value may
        // be null.
        this.unit = Objects.requireNonNull(unit, "unit is null");
    }
    @Override
    public boolean equals(Object o) {
        if (o instanceof TimedValue) {
            TimedValue<?> that = (TimedValue<?>) o;
            return Preconditions.objectsEqual(value, that.value)
                    && time == that.time
                    && Preconditions.objectsEqual(unit, that.unit);
        }
        return false;
    }
    @Override
    public int hashCode() {
        // A null value contributes 0; e.g. value null, time 5 gives 31*0 + 5 = 5, then 155 +
        // unit.hashCode().
        int result = value != null ? value.hashCode() : 0;
        final long timeValue = time;
        result = 31 * result + (int)(timeValue ^ (timeValue >>> 31));
        result = 31 * result + unit.hashCode();
        return result;
    }

    @Override
    public String toString() {
        // Builds the prefix up to "value=" and leaves the value and closing bracket to
        // StringBuilderEnds.close.
        StringBuilder sb = StringBuilders.startBuilder("Timed[time=")
                .append(time)
                .append(", unit=")
                .append(unit)
                .append(", value=");
        return StringBuilderEnds.close(sb, value, "]");
    }
}
