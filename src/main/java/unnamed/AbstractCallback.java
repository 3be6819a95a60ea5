/*
 * Base for callbacks: each subclass implements handle to react to a CallbackPayload.
 */
package unnamed;

public abstract class AbstractCallback {

    public abstract void handle(CallbackPayload event);

}
