/*
 * Single stateless class that implements several one-method callback interfaces, each method a
 * thin delegate to a library call. The six static instances are all of this same class, so each
 * one implements every method, and its field name only records the role it is handed out for.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.crypto.tink.aead.PredefinedAeadParameters;
import com.google.crypto.tink.internal.TinkBugException;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientHostApiImpl;
import io.reactivex.functions.Consumer;

import java.util.Map;

public final class SharedCallbacks implements com.applovin.impl.jc.a, com.applovin.impl.r2.a, ExtractorsFactory, TinkBugException.ThrowingSupplier, GeneratedAndroidWebView.WebViewClientFlutterApi.Reply, Consumer {
	public static final SharedCallbacks ADAPTER_BUNDLE_READER = new SharedCallbacks();
	public static final SharedCallbacks ANY_CONSUMER = new SharedCallbacks();
	public static final SharedCallbacks EXTRACTOR_FACTORY = new SharedCallbacks();
	public static final SharedCallbacks KEY_SUPPLIER = new SharedCallbacks();
	public static final SharedCallbacks NO_OP_CONSUMER = new SharedCallbacks();
	public static final SharedCallbacks WEBVIEW_REPLY = new SharedCallbacks();

	public static int sumOfFour(int a, int b, int c, int d) {
		return a + b + c + d;
	}

	@Override
	public com.applovin.impl.r2 a(Bundle bundle) {
		return com.applovin.impl.no.b(bundle);
	}

	@Override
	public void a(Object t) {
		((com.applovin.impl.uh.c) t).b();
	}

	@Override
	public void accept(Object t) {
	}

	@Override
	public Extractor[] createExtractors() {
		return MatroskaExtractor.a();
	}

	@Override
	public Extractor[] createExtractors(Uri uri, Map map) {
		return ExtractorsHelper.createExtractors(this, uri, map);
	}

	@Override
	public Object get() {
		return PredefinedAeadParameters.f();
	}

	@Override
	public void reply(Object reply) {
		// Void has no instances, so any non-null reply fails this cast.
		WebViewClientHostApiImpl.WebViewClientCompatImpl.d((Void) reply);
	}
}
