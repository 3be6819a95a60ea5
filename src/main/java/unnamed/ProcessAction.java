/*
 * Carries an InviteFriendState and passes the fixed value 6 to the CounterHolder superclass
 * constructor.
 */
package unnamed;

import androidx.annotation.NonNull;

public class ProcessAction extends CounterHolder {
    @NonNull
    public final InviteFriendState state;

    public ProcessAction(@NonNull InviteFriendState action) {
        super(6);
        this.state = action;
    }
}
