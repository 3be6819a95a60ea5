/*
 * Singleton state marker whose string form is "Active".
 */
package unnamed;

public final class ActiveState implements Cancellable2 {
    @Override
    public String toString() {
        return "Active";
    }

    public static final ActiveState INSTANCE = new ActiveState();
}
