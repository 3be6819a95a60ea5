/*
 * Abstract type joining ThrowableConsumer and Cancellable2; it declares no members of its own.
 */
package unnamed;

public abstract class AbstractBaseComponent extends ThrowableConsumer implements Cancellable2 {

}
