/*
 * On every tick of a Long stream, whatever its value, tells the funds home view model that
 * properties 442 and 441 changed, so views bound to them read their values again.
 */
package unnamed;

import com.obnezo.app.home.funds.home.FundsHomeViewModel;

import io.reactivex.functions.Consumer;

public final class FundsHomeRefreshConsumer implements Consumer<Long> {
    public final FundsHomeViewModel viewModel;
    public FundsHomeRefreshConsumer(FundsHomeViewModel viewModel) {
            
        this.viewModel = viewModel;
            
    }
    @Override
    public final void accept(Long tick) {
            viewModel.notifyPropertyChanged(442);
            viewModel.notifyPropertyChanged(441);
    }
}
