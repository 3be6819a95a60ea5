/*
 * create ignores both arguments and returns a new CompletableResultImpl constructed with null.
 */
package unnamed;

public final class YieldFactory {

    public static CompletableResult create(JobHandle job, int stateMachine) {
        return new CompletableResultImpl<>(null);
    }
}
