/*
 * Session-handle state with no session attached: getSession returns null. Only the active flag
 * varies, and toString labels it Active or New inside "Empty{...}".
 */
package unnamed;

public final class EmptyState implements SessionHandle2 {
    public final boolean active;

    public EmptyState(boolean z) {
        this.active = z;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final String toString() {
        return StringBuilderUtils.appendAndBuild(CompositeFactory.startBuilder("Empty{"),
                this.active ? "Active" : "New", '}');
    }

    public final Session getSession() {
        return null;
    }
}
