/*
 * Injectable holder of the drawer state. It starts CLOSED and publishes each change through an
 * event subject.
 */
package unnamed;

import com.obnezo.app.base.drawer.DrawerState;

import java.util.Objects;

import javax.inject.Inject;

public class DrawerStateHolder {

    public EventSubject<DrawerState> stateSubject;
    public DrawerState state;

    @Inject
    public DrawerStateHolder() {
        stateSubject = new EventSubject<>();
        state = DrawerState.CLOSED;
    }

    public void setState(DrawerState newState) {
        // Setting the same value again returns early, so subscribers see only real transitions.
        if (state == newState) {
            return;
        }

        state = newState;
        Objects.toString(newState);
        stateSubject.onNext(state);
    }
}
