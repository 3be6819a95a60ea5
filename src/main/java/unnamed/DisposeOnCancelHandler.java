/*
 * Handler that disposes its stored handle when it is invoked or notified of an error, and returns
 * Unit from invoke.
 */
package unnamed;

import kotlin.Unit;

public final class DisposeOnCancelHandler extends AbstractBaseComponent {
    public final DisposableHandle handle;

    public DisposeOnCancelHandler(DisposableHandle disposableHandle) {
        this.handle = disposableHandle;
    }

    @Override
    public void onError(Throwable cause) {
        this.handle.dispose();
    }

    @Override
    public Object invoke(Object obj) {
        this.handle.dispose();
        return Unit.INSTANCE;
    }

    @Override
    public String toString() {
        // Renders as DisposeOnCancel[handle], using the handle's own toString.
        StringBuilder sb = StringBuilderFactory.startBuilder("DisposeOnCancel[");
        sb.append(this.handle);
        sb.append(']');
        return sb.toString();
    }
}
