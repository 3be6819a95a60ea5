package unnamed;

import io.reactivex.CompletableEmitter;

/**
 * The emitter handed to a {@link ContactListener}: one terminal signal, completion or an error.
 */
public interface Emitter extends CompletableEmitter {
}
