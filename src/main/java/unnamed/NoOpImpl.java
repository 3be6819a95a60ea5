/*
 * Implements Capability without declaring any members of its own.
 */
package unnamed;

public class NoOpImpl implements Capability {
}
