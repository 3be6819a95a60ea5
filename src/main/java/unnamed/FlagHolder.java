/*
 * Holds one process-wide AtomicBoolean, false until set, through a static field.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagHolder {

    public static final AtomicBoolean flag = new AtomicBoolean();
}
