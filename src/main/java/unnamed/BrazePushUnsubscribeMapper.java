/*
 * RxJava mapping step that adds the unsubscribe flag fixed at construction to the incoming
 * CRMUserData and passes on that same object, changed in place; any other input type throws
 * ClassCastException.
 */
package unnamed;

import com.obnezo.sdk.data.CRMUserData;
import com.obnezo.sdk.user.UserController;

import io.reactivex.functions.Function;

public class BrazePushUnsubscribeMapper implements Function {
    public final boolean unsubscribed;

    public BrazePushUnsubscribeMapper(UserController userController, boolean unsubscribed) {
        this.unsubscribed = unsubscribed;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) throws Exception {
        CRMUserData cRMUserData = (CRMUserData) obj;
        cRMUserData.addToData("braze_push_unsubscribed", this.unsubscribed);
        return cRMUserData;
    }
}
