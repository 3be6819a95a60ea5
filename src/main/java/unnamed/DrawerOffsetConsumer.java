/*
 * Turns drawer offsets from 0 to 100 into drawer states on the owner, hiding the soft keyboard
 * when the drawer starts opening.
 */
package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.obnezo.app.base.drawer.DrawerState;

import io.reactivex.functions.Consumer;

public class DrawerOffsetConsumer implements Consumer<Integer> {
    public final AdLoadPresenter owner;

    public DrawerOffsetConsumer(AdLoadPresenter owner) {
        this.owner = owner;
    }

    @Override
    public void accept(Integer offset) throws Exception {
        if (offset == 0) {
            owner.adState.setState(DrawerState.CLOSED);
        } else if (offset == 100) {
            owner.adState.setState(DrawerState.OPEN);
        } else if (owner.adState.state == DrawerState.OPEN && offset < 100) {
            owner.adState.setState(DrawerState.CLOSING);
        } else if (owner.adState.state == DrawerState.CLOSED && offset != 0) {
            owner.adState.setState(DrawerState.OPENING);
            Context context = owner.container.getContext();
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(owner.container.getWindowToken(), 0);
        }
    }
}
