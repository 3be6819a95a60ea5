/*
 * A shared singleton extractor factory. The no-argument form returns the array from a static
 * method. The URI and header-map form hands itself, the URI and the map to
 * ExtractorsFactoryCompat.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class ExtractorsFactoryImpl implements com.applovin.impl.t8 {

    public static final ExtractorsFactoryImpl instance = new ExtractorsFactoryImpl();

    @Override
    public final com.applovin.impl.p8[] a() {

        return com.applovin.impl.i.c();
    }

    @Override
    public com.applovin.impl.p8[] a(Uri uri, Map map) {

        return ExtractorsFactoryCompat.createExtractorsFor(this, uri, map);

    }
}
