/*
 * A Runnable that defers one of two fixed calls, chosen by kind, with its arguments kept as
 * untyped fields. Kind 0 casts them to a QueryInterceptorDatabase, a String and an Object array;
 * any other kind casts them for the applovin call, so arguments of the wrong types throw
 * ClassCastException only when run.
 */
package unnamed;

import android.content.Context;

import androidx.room.QueryInterceptorDatabase;

public final class DeferredTask implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object extra;

    public DeferredTask(Object target, Object payload, Object extra, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                QueryInterceptorDatabase.d((QueryInterceptorDatabase) target, (String) payload, (Object[]) extra);
                return;
            default:
                com.applovin.impl.sdk.p.a((com.applovin.impl.sdk.p) this.target, (com.applovin.impl.sdk.ad.b) this.payload, (Context) this.extra);
        }
    }
}
