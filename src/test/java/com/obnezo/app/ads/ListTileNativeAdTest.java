package com.obnezo.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReplacementServer;
import unnamed.FlutterHost;

/**
 * The Flutter screens' native ads: the host registers its "listTile" factory with the ads plugin when the engine
 * starts, and an ad loaded on the Dart side (played here: the ads SDK is a plain stand-in) shows as its list tile.
 */
@RunWith(RobolectricTestRunner.class)
public class ListTileNativeAdTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    @Test
    public void aNativeAdLoadedInFlutterShowsAsAListTile() throws Exception {
        Robolectric.buildActivity(HomeActivity.class, SignedInUser.signIn(server, "+447400300161", "7400300161", "Ada")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        GoogleMobileAdsPlugin ads = (GoogleMobileAdsPlugin) FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID)
                .getPlugins().get(GoogleMobileAdsPlugin.class);
        NativeAd ad = new NativeAd() {
            public String getHeadline() { return "Calls to Kenya"; }
            public String getBody() { return "2c a minute"; }
            public String getCallToAction() { return "Install"; }
            public Image getIcon() { return null; }
            public Double getStarRating() { return 4.5; }
            public String getAdvertiser() { return "Example"; }
            public void destroy() { }
        };
        NativeAdView tile = ads.createNativeAd("listTile", ad, null);
        assertNotNull(tile);
        assertSame(ad, tile.getNativeAd());
        assertEquals("Calls to Kenya", ((TextView) tile.getHeadlineView()).getText().toString());
        assertEquals("2c a minute", ((TextView) tile.getBodyView()).getText().toString());
        assertEquals("Install", ((TextView) tile.getCallToActionView()).getText().toString());
        assertEquals("4.5", ((TextView) tile.getStarRatingView()).getText().toString());
        assertEquals(View.VISIBLE, tile.findViewById(net.synovo.um.android.bossrevapp.R.id.tv_list_tile_native_ad_attribution_large).getVisibility());
    }
}
