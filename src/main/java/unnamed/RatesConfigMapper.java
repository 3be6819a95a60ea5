/*
 * Turns a calling-rates config response into a list of three pairs: key 1 for the data-network
 * value, 0 for the Wi-Fi value and 2 for the minutes value, in that order. Two unrelated static
 * helpers join three strings and iterate an inclusive int range.
 */
package unnamed;

import androidx.core.util.Pair;

import com.obnezo.app.payment.common.response.CallingRatesConfigsResponse;

import io.reactivex.functions.Function;

import java.util.ArrayList;

import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;

public final class RatesConfigMapper implements Function {

    public static final RatesConfigMapper INSTANCE = new RatesConfigMapper();

    @Override // io.reactivex.functions.Function
    public Object apply(Object response) {
        CallingRatesConfigsResponse response2 = (CallingRatesConfigsResponse) response;
        // Sized for exactly the three pairs added below.
        ArrayList arrayList = new ArrayList(3);
        arrayList.add(new Pair(1, response2.getRatesConfigType().getDataNetwork()));
        arrayList.add(new Pair(0, response2.getRatesConfigType().getWifiNetwork()));
        arrayList.add(new Pair(2, response2.getRatesConfigType().getMinutes()));
        return arrayList;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Both ends are included, so a start of 1 and an end of 3 yield 1, 2 and 3; an end below the
     * start yields nothing.
     */
    public static IntIterator rangeIterator(int start, int endInclusive) {
        return new IntRange(start, endInclusive).iterator();
    }
}
