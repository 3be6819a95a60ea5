package unnamed;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.obnezo.app.payment.common.CallingRate;
import com.obnezo.app.payment.common.RatesConfigGetApi;
import com.obnezo.app.payment.common.RatesRequestGetApi;
import com.obnezo.app.payment.common.response.CallingRateConfigResponseEmpty;
import com.obnezo.app.payment.common.response.CallingRateConfigTypesResponse;
import com.obnezo.app.payment.common.response.CallingRates;
import com.obnezo.app.payment.common.response.CallingRatesConfigsResponse;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Calling rates of the user: asks the server which rate tables apply (one per call type: wifi,
 * data, minutes), downloads each table and keeps the built CallingRates. The latest rates are
 * published on ratesSubject; cachedRates holds the last built ones (empty until then).
 */
public class RatesApis {
    public RatesRequestGetApi requestApi;
    public RatesConfigGetApi configApi;

    /** Country code to the dial prefixes of its rate locations, merged over every table read. */
    public final ConcurrentHashMap<String, List<String>> prefixesByCountry = new ConcurrentHashMap<>();

    public CallingRates cachedRates = new CallingRates();
    public CallingRates callingRates;
    public final ValueSubject<CallingRates> ratesSubject = new ValueSubject<>();

    public RatesApis() {
    }

    public ConcurrentHashMap<String, List<String>> getCountries() {
        return prefixesByCountry;
    }

    /** Downloads the rates configuration and builds the rates from it; failures are dropped. */
    public Disposable requestRates() {
        return requestApi.getCallingRates("android")
                .flatMap(this::toCallingRates)
                .subscribeOn(AppSchedulers.background)
                .subscribe(rates -> { }, error -> { });
    }

    /** Builds and publishes the rates of a configuration that came with another answer. */
    public Completable update(CallingRatesConfigsResponse configs) {
        return toCallingRates(configs).ignoreElement();
    }

    /**
     * Reads the rate table of each call type named by the configuration, turns each into the rates
     * by dial key, then stores and publishes the result. A call type without a table gets only the
     * configuration's per-number rates when its table cannot be read, and none when it has no table.
     */
    public Single<CallingRates> toCallingRates(final CallingRatesConfigsResponse configs) {
        CallingRateConfigTypesResponse types = configs.getRatesConfigType();
        Single<Pair<Integer, ConcurrentHashMap<String, CallingRate>>> wifi =
                table(configs, CallingRates.WIFI, types == null ? null : types.getWifiNetwork());
        Single<Pair<Integer, ConcurrentHashMap<String, CallingRate>>> data =
                table(configs, CallingRates.DATA, types == null ? null : types.getDataNetwork());
        Single<Pair<Integer, ConcurrentHashMap<String, CallingRate>>> minutes =
                table(configs, CallingRates.MINUTES, types == null ? null : types.getMinutes());
        return Single.zip(wifi, data, minutes, (w, d, m) -> {
            CallingRates rates = new CallingRates();
            rates.setCallingRates(w.second, w.first);
            rates.setCallingRates(d.second, d.first);
            rates.setCallingRates(m.second, m.first);
            rates.setCountries(prefixesByCountry);
            synchronized (RatesApis.this) {
                cachedRates = rates;
                callingRates = rates;
            }
            ratesSubject.onNext(rates);
            return rates;
        });
    }

    @SuppressWarnings("unchecked")
    private Single<Pair<Integer, ConcurrentHashMap<String, CallingRate>>> table(CallingRatesConfigsResponse configs, int callType, String url) {
        Single<Object> config;
        if (TextUtils.isEmpty(url)) {
            config = Single.just(new CallingRateConfigResponseEmpty(false));
        } else {
            config = configApi.getCallingRatesConfig(url).map(c -> (Object) c)
                    .onErrorReturnItem(new CallingRateConfigResponseEmpty(true));
        }
        CallingRatesMapper mapper = new CallingRatesMapper(this, configs);
        return config.map(c -> (Pair<Integer, ConcurrentHashMap<String, CallingRate>>) mapper.apply(new Pair<>(callType, c)));
    }

    /** One rate of a rate location: the raw rate, its text for display and its rating attribute. */
    public class RateInfo {
        public final String rate;
        public final String formattedRate;
        public final String ratingAttribute;

        public RateInfo(String rate, String formattedRate, String ratingAttribute) {
            this.rate = rate;
            this.formattedRate = formattedRate;
            this.ratingAttribute = ratingAttribute;
        }
    }
}
