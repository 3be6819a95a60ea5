/*
 * A Guava Function whose behaviour is set by type. Type 0 turns a Media3 Label into a Bundle, and
 * any other type builds a DefaultAnalyticsCollector from a Clock. The two constants cover both
 * cases and can be shared by callers.
 */
package unnamed;

import androidx.media3.common.Label;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;

import com.google.common.base.Function;

public final class FunctionFactory implements Function {
    public static final FunctionFactory LABEL_TO_BUNDLE = new FunctionFactory(0);
    public static final FunctionFactory ANALYTICS_COLLECTOR_FACTORY = new FunctionFactory(1);
    public final int type;

    public FunctionFactory(int type) {
        this.type = type;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.type) {
            case 0:
                return ((Label) obj).toBundle();
            default:
                return new DefaultAnalyticsCollector((Clock) obj);
        }
    }
}
