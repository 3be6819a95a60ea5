package com.obnezo.app.home.funds.creditcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.messaging.RemoteMessage;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.push.PushFcmListenerService;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import net.synovo.um.android.bossrevapp.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import stubserver.ReplacementServer;
import unnamed.FundsHomeFragment;
import unnamed.FundsTopUpFragment;
import unnamed.TierButtonBinding;
import unnamed.TopUpSuccessFragment;

/** A card top-up that the card's issuer checks (3DS): the issuer's page opens, the holder confirms, the top-up is paid. */
@RunWith(RobolectricTestRunner.class)
public class CardTopUp3dsTest {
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
    public void aTopUpConfirmedOnTheIssuersPageTopsUpTheBalance() throws Exception {
        HomeActivity home = answerTheIssuersPage("447700900663", "7700900663", "Ivy", "confirm");

        // Back on the funds screen the top-up goes through: the receipt shows the new balance.
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof TopUpSuccessFragment));
        assertEquals(800, server.balanceOf("447700900663"));
        TopUpSuccessFragment receipt = (TopUpSuccessFragment) home.getSupportFragmentManager().findFragmentById(home.getContainerId());
        assertTrue(ProgramHost.idleUntil(() -> "$8.00".contentEquals(receipt.binding.balanceText.getText())));
    }

    @Test
    public void aTopUpCancelledOnTheIssuersPageIsRefusedAndNothingIsCharged() throws Exception {
        HomeActivity home = answerTheIssuersPage("447700900683", "7700900683", "Jo", "cancel");

        // The replayed top-up is refused (the check failed): the funds screen says to try again, and stays.
        assertTrue(ProgramHost.idleUntil(() -> !SlidingNotification.notificationQueue.isEmpty()
                && SlidingNotification.notificationQueue.peek().getVisibility() == View.VISIBLE));
        assertEquals(1, ProgramHost.shown(SlidingNotification.notificationQueue.peek(), home.getString(R.string.funds_cc_topup_error_retry)));
        assertTrue(home.getSupportFragmentManager().findFragmentById(home.getContainerId()) instanceof FundsTopUpFragment);
        assertEquals(300, server.balanceOf("447700900683"));
    }

    /**
     * Signs in with a 3DS card on file, pays the funds tab's first tier ($5.00), answers the issuer's page (confirm or
     * cancel) and hands its result back to the funds screen, which resumes.
     */
    private static HomeActivity answerTheIssuersPage(String msisdn, String national, String name, String answer) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, national, name);
        server.saveCardElsewhere(msisdn, "4000", "321");
        server.askFor3dsOnCard(msisdn);
        for (Map<String, String> push : server.pushesTo(msisdn)) {
            Robolectric.buildService(PushFcmListenerService.class).create().get()
                    .onMessageReceived(new RemoteMessage.Builder("app@fcm.googleapis.com").setData(push).build());
        }
        server.creditBalance(msisdn, 300);
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 4);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        FundsHomeFragment[] funds = new FundsHomeFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (funds[0] = (FundsHomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(FundsHomeFragment.TAG)) != null && funds[0].binding.tierList.getChildCount() > 0
                && funds[0].viewModel.hasCreditCard));
        TierButtonBinding tier = DataBindingUtil.getBinding(funds[0].binding.tierList.getChildAt(0));
        (tier.tierTitle.isShown() ? tier.tierTitle : tier.largeTierTitle).performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId())
                instanceof FundsTopUpFragment));
        View confirm = home.getSupportFragmentManager().findFragmentById(home.getContainerId()).requireView();
        assertTrue(ProgramHost.idleUntil(() -> ProgramHost.shown(confirm, "4000") == 1));
        confirm.findViewById(R.id.funds_top_up_pay).performClick();

        // The issuer's page opens over the funds screen.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(ProgramHost.idleUntil(() -> (started[0] = shadowOf(home).getNextStartedActivityForResult()) != null
                && started[0].requestCode == 555123101));
        controller.pause();
        WebActivity page = Robolectric.buildActivity(WebActivity.class, started[0].intent).setup().get();
        WebView web = page.binding.webView;
        // The holder answers on the page (as its form posts); the page goes on to the return URL, which ends the check.
        HttpURLConnection post = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        post.setInstanceFollowRedirects(false);
        post.setDoOutput(true);
        try (OutputStream out = post.getOutputStream()) {
            out.write(("answer=" + answer).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(302, post.getResponseCode());
        Uri back = Uri.parse(post.getHeaderField("Location"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, new WebResourceRequest() {
            public Uri getUrl() { return back; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        }));
        assertTrue(page.isFinishing());
        shadowOf(home).receiveResult(started[0].intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        controller.resume();
        return home;
    }
}
