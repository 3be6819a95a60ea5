package unnamed;

import com.obnezo.app.base.drawer.DrawerState;

import io.reactivex.functions.Consumer;

/**
 * Carries out a request to close a panel: CLOSING, set for example by
 * DrawerHostActivity.closeOpenPanels, slides the drawer shut.
 */
public class StateChangeConsumer implements Consumer<DrawerState> {
    public final AdLoadPresenter presenter;

    public StateChangeConsumer(AdLoadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(DrawerState state) {
        if (state == DrawerState.CLOSING) {
            presenter.adLoader.close();
        }
    }
}
