/*
 * A stateless dual callback: a() builds an object from a Bundle through a static factory, and
 * accept() casts its argument and calls that object's a().
 */
package unnamed;

import android.os.Bundle;

public final class BundleParser
        implements com.applovin.impl.v4, com.applovin.impl.r2.a
{
    public static final BundleParser sharedInstance = new BundleParser();
    public static final BundleParser secondaryInstance = new BundleParser();

    @Override
    public com.applovin.impl.r2 a(Bundle bundle) {
        return com.applovin.impl.q6.d.d(bundle);
    }

    @Override
    public void accept(Object obj) {
        ((com.applovin.impl.d7.a) obj).a();
    }
}
