/*
 * An enum singleton Callable; each call returns a new, empty HashMap.
 */
package unnamed;

import java.util.HashMap;
import java.util.concurrent.Callable;

public enum SingletonHashMapFactory implements Callable {

    INSTANCE;

    @Override
    public Object call() throws Exception {
        return new HashMap();
    }
}
