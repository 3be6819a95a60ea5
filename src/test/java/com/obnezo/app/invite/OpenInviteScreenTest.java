package com.obnezo.app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;
import unnamed.InviteStartFragment;

/**
 * The invite screen as the contact and call screens open it (InviteActivity.createIntent with the number to
 * invite): its start page shows that number, and the account's referral code (control number) that the
 * invitation carries is fetched from the CRM account.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenInviteScreenTest {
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
    public void theInviteScreenShowsTheNumberToInviteAndLoadsTheAccountsReferralCode() throws Exception {
        SignedInUser.signIn(server, "+447400300031", "7400300031", "Ada");
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class,
                InviteActivity.createIntent(RuntimeEnvironment.getApplication(), "+447400300099", null)).setup().get();
        InviteStartFragment start = (InviteStartFragment) screen.getSupportFragmentManager().findFragmentByTag(InviteStartFragment.TAG);
        for (int i = 0; i < 600 && start.viewModel.crmAccount == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        List<String> texts = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("+447400300099"));
        assertEquals(server.controlNumberOf("+447400300031"), start.viewModel.crmAccount.getControlNumber());
    }

    /** While the back office runs a refer-a-friend offer, the invite screen is headed by the offer's title with its bonus. */
    @Test
    public void theInviteScreenIsHeadedByTheReferAFriendOffer() throws Exception {
        server.offerReferAFriend("$5", "Give BONUS_VALUE, get BONUS_VALUE", "Your friend gets BONUS_VALUE of calls.");
        try {
            SignedInUser.signIn(server, "+447400300032", "7400300032", "Ada");
            InviteActivity screen = Robolectric.buildActivity(InviteActivity.class,
                    InviteActivity.createIntent(RuntimeEnvironment.getApplication(), "+447400300099", null)).setup().get();
            List<String> texts = new ArrayList<>();
            assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
                texts.clear();
                visibleTexts(screen.getWindow().getDecorView(), texts);
                return texts.contains("Give $5, get $5");
            }));
        } finally {
            server.offerReferAFriend(null, null, null);
        }
    }

    private static void visibleTexts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
