package com.obnezo.app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.contacts.ContactsTabTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import stubserver.ReplacementServer;
import unnamed.DialpadBinding;
import unnamed.DialpadFragment;
import unnamed.DialpadLayBtnBinding;
import unnamed.SuggestionAdapter;

/** The dial pad's ad bar: a contact's number typed on the dial pad shows the ad the ad server books on the dial pad. */
@RunWith(RobolectricTestRunner.class)
public class DialpadAdTest {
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

    private static RecyclerView adBar(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof SuggestionAdapter) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = adBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aContactsNumberTypedOnTheDialpadShowsItsAd() throws Exception {
        // The device has a WebView (the ads are web pages).
        PackageInfo webView = new PackageInfo();
        webView.packageName = "com.android.webview";
        ShadowWebView.setCurrentWebViewPackage(webView);
        server.bookAd("dialpad", new JSONObject().put("ad_id", "ad-7").put("ad_type", "html").put("content_type", "html")
                .put("url", "https://ads.example/dialpad-7.html").put("aspect_ratio", 2.0));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent intent = SignedInUser.signIn(server, "+447400300093", "7400300093", "Ann");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialpadFragment tab = (DialpadFragment) home.getSupportFragmentManager().findFragmentByTag(DialpadFragment.TAG);
        DialpadBinding pad = tab.binding.dialpad;
        // The pad's search listens for the typed number (it subscribes in the background) before the typing.
        assertTrue(ProgramHost.idleUntil(() -> tab.viewModel.countryRepository.searchSubject.hasObservers()));
        // Grace's number, +44 7400 300088.
        pad.buttonZero.getRoot().performLongClick();
        for (DialpadLayBtnBinding key : new DialpadLayBtnBinding[] {pad.buttonFour, pad.buttonFour, pad.buttonSeven,
                pad.buttonFour, pad.buttonZero, pad.buttonZero, pad.buttonThree, pad.buttonZero, pad.buttonZero, pad.buttonZero,
                pad.buttonEight, pad.buttonEight}) {
            key.getRoot().performClick();
        }

        RecyclerView[] bar = new RecyclerView[1];
        assertTrue(ProgramHost.idleUntil(() -> (bar[0] = adBar(tab.getView())) != null && bar[0].getAdapter().getItemCount() == 1));
        // The host's WebView measures 0 x 0 (it renders nothing), so the bar is laid out at its parent's size.
        View parent = (View) bar[0].getParent();
        bar[0].layout(0, 0, parent.getWidth(), parent.getHeight());
        assertEquals(1, bar[0].getChildCount());
        assertEquals("https://ads.example/dialpad-7.html", shadowOf((WebView) bar[0].getChildAt(0)).getLastLoadedUrl());
    }
}
