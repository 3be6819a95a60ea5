package unnamed;

import com.obnezo.app.payment.common.CallingRate;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * The dialpad's search for a typed E.164 number: the calling rate of the number's region and the
 * contact details known for the number, paired as one DialPadViewModel.SearchResult. kind is the
 * search variant; 0 (the only one used) searches rate and contact together.
 */
public final class DialPadSearchFunction implements Function<String, ObservableSource<DialPadViewModel.SearchResult>> {
    public final DialPadViewModel viewModel;
    public final CallViewModel2 config;
    public final int kind;

    public DialPadSearchFunction(DialPadViewModel viewModel, CallViewModel2 config, int kind) {
        this.viewModel = viewModel;
        this.config = config;
        this.kind = kind;
    }

    @Override
    public ObservableSource<DialPadViewModel.SearchResult> apply(String query) {
        String region = PhoneFormatter.getRegionCode(query);
        // A number whose region can't be told has no rate; an empty rate is shown as none.
        Observable<CallingRate> rate = region == null
                ? Observable.just(new CallingRate())
                : config.getCallingRate(region, query).take(1L).onErrorReturnItem(new CallingRate());
        return Observable.zip(rate, config.loadCallInfo(query).toObservable(),
                (callingRate, details) -> new DialPadViewModel.SearchResult(query, callingRate, details));
    }
}
