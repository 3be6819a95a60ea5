/*
 * Keeps the DatabaseBatchExecutor passed at construction; the factory argument is not stored.
 */
package unnamed;

public class DelegatingAdapter implements ExecutorAdapter {

    public final DatabaseBatchExecutor ownerCalc;


    public DelegatingAdapter(ExecutorAdapterFactory delegate, DatabaseBatchExecutor autoFillValueAdapter) {
        ownerCalc = autoFillValueAdapter;
    }
}
