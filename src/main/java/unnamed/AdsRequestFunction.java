/*
 * An RxJava mapping function that turns each Pair emitted upstream into an ad request on the
 * controller's get API, always for the "dialpad" placement. The Pair's first value is unboxed as
 * an int and its second as a boolean. The four query strings, three flags and last string are
 * fixed at construction and passed through unchanged on every call.
 */
package unnamed;

import android.util.Pair;

import com.obnezo.app.ads.AdController;

import io.reactivex.functions.Function;

public final class AdsRequestFunction implements Function {
    public final AdController adController;
    public final String firstQuery;
    public final String secondQuery;
    public final String thirdQuery;
    public final String fourthQuery;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final String lastQuery;

    public AdsRequestFunction(AdController adController, String firstQuery, String secondQuery, String thirdQuery, String fourthQuery, boolean firstFlag, boolean secondFlag, boolean thirdFlag, String lastQuery) {
        this.adController = adController;
        this.firstQuery = firstQuery;
        this.secondQuery = secondQuery;
        this.thirdQuery = thirdQuery;
        this.fourthQuery = fourthQuery;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.lastQuery = lastQuery;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument order swaps the Pair: the Boolean in second goes before the Integer in
        // first. A null in either slot fails with a NullPointerException on unboxing, and input
        // that is not a Pair of Integer and Boolean fails with a ClassCastException.
        return this.adController.adGetApi.getAds("dialpad", ((Boolean) ((Pair) obj).second).booleanValue(), ((Integer) ((Pair) obj).first).intValue(), this.firstQuery, this.secondQuery, this.thirdQuery, this.fourthQuery, this.firstFlag, this.secondFlag, this.thirdFlag, this.lastQuery);
    }
}
