package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Tracks;
import com.google.android.material.textfield.TextInputLayout;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebViewClientFlutterApiImpl;
import io.reactivex.functions.Function;

/**
 * One stateless class serves four unrelated callback roles; each public instance is meant for one
 * role, though all four behave identically.
 */
public final class LocationProviderHelper implements Function, TextInputLayout.LengthCounter, Bundleable.Creator,
        GeneratedAndroidWebView.HttpAuthHandlerFlutterApi.Reply {
    public static final LocationProviderHelper FUNCTION_MAPPER = new LocationProviderHelper();
    public static final LocationProviderHelper BUNDLE_CREATOR = new LocationProviderHelper();
    public static final LocationProviderHelper LENGTH_COUNTER = new LocationProviderHelper();
    public static final LocationProviderHelper REPLY_HANDLER = new LocationProviderHelper();

    // True when either the GPS or the network location provider is enabled.
    public static boolean isLocationEnabled(Context context) {
        // The literal strings are the values of LocationManager's service and provider constants;
        // passive and other providers are never consulted.
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        boolean gpsEnabled = locationManager.isProviderEnabled("gps");
        boolean networkEnabled = locationManager.isProviderEnabled("network");
        return gpsEnabled || networkEnabled;
    }

    @Override
    public final Object apply(Object obj) {
        // The argument must be a ChatSessionActions, or the cast throws ClassCastException.
        // The step's start, as MigrationController runs its reset and MigrationErrorHandler its
        // stop: the step's Completable itself.
        Object sessionStart = ((ChatSessionActions) obj).startSession();
        return sessionStart;
    }

    @Override
    public final int countLength(Editable editable) {
        // TextInputLayout.a: the layout's default length counter
        return editable != null ? editable.length() : 0;
    }

    @Override
    public final Bundleable fromBundle(Bundle bundle) {
        return Tracks.CREATOR.fromBundle(bundle);
    }

    @Override
    public final void reply(Object obj) {
        WebViewClientFlutterApiImpl.n((Void) obj);
    }
}
