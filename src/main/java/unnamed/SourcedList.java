/*
 * Immutable pair holding a billing result and an optional, possibly null list of items returned
 * with it.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import androidx.annotation.Nullable;

import java.util.List;

public final class SourcedList {
    @Nullable
    public final List items;
    public final BillingResult source;

    public SourcedList(BillingResult source, @Nullable List items) {
        this.items = items;
        this.source = source;
    }
}
