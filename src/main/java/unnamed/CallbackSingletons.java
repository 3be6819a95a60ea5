/*
 * One stateless class implements six unrelated callback interfaces, each method a one-line
 * delegation, and exposes six shared instances. Every instance behaves identically, so the
 * constant names only mark the role each is handed out for, and any of them satisfies any of the
 * interfaces.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Constructor;
import java.util.List;

public final class CallbackSingletons implements com.applovin.impl.r2.a, Bundleable.Creator, DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier, Predicate, GeneratedAndroidWebView.WebViewFlutterApi.Reply, ViewProviderFactory {
    public static final CallbackSingletons BUNDLE_CREATOR = new CallbackSingletons();
    public static final CallbackSingletons NON_EMPTY_LIST_PREDICATE = new CallbackSingletons();
    public static final CallbackSingletons EXTRACTOR_SUPPLIER = new CallbackSingletons();
    public static final CallbackSingletons REPLY_HANDLER = new CallbackSingletons();
    public static final CallbackSingletons CONTEXT_FACTORY = new CallbackSingletons();
    public static final CallbackSingletons TIMELINE_BUNDLER = new CallbackSingletons();

    /**
     * Passes the bundle straight to f5.b and returns its result.
     */
    @Override // com.applovin.impl.r2.a
    public com.applovin.impl.r2 a(Bundle bundle) {
        return com.applovin.impl.f5.b(bundle);
    }

	/**
	 * Casts its argument to List, so a non-List throws ClassCastException; returns true for one or
	 * more elements and false for an empty list.
	 */
	@Override //io.reactivex.functions.Predicate
	public boolean test(Object collection) {
		return !((List) collection).isEmpty();
	}

	/**
	 * The cast to Void lets only null through; any other object throws ClassCastException.
	 */
	@Override//io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.WebViewFlutterApi.Reply
	public void reply(Object empty) {
		WebViewClientFlutterApiImpl.q((Void) empty);
	}

	@Override//com.google.android.exoplayer2.Bundleable.Creator
	public Bundleable fromBundle(Bundle bundle) {
		return Timeline.a(bundle);
	}

	@Override//com.google.android.exoplayer2.extractor.DefaultExtractorsFactory.ExtensionLoader.ConstructorSupplier
	public Constructor getConstructor() {
		return DefaultExtractorsFactory.a();
	}

	@Override//ViewProviderFactory
	public KeyWrapper create(Context context) throws Exception {
		return new DefaultKeyWrapper(context);
	}

	/**
	 * Plain string concatenation, where a null value appears as the text null, e.g. concat3("id=",
	 * null, ";") gives id=null;.
	 */
	public static String concat3(String prefix, Object value, String suffix) {
		return prefix + value + suffix;
	}

}
