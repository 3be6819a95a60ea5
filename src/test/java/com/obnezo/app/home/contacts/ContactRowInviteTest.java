package com.obnezo.app.home.contacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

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
import unnamed.CallOutboundItemBinding;
import unnamed.InviteStartFragment;

/**
 * On the contacts tab, tapping the row of an address-book contact who is no app user opens the invite screen for
 * that contact: it names the contact.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactRowInviteTest {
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
    public void tappingAContactWhoIsNoAppUserOpensItsInvite() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "+447400300042", "7400300042", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        CallOutboundItemBinding[] row = new CallOutboundItemBinding[1];
        assertTrue("no contact row", ProgramHost.idleUntil(() -> (row[0] = rowOf(screen.getWindow().getDecorView())) != null));

        row[0].contentLayout.performClick();
        Fragment[] invite = new Fragment[1];
        List<String> texts = new ArrayList<>();
        ProgramHost.idleUntil(() -> {
            invite[0] = screen.getSupportFragmentManager().findFragmentByTag(InviteStartFragment.TAG);
            texts.clear();
            if (invite[0] != null && invite[0].getView() != null) {
                visibleTexts(invite[0].getView(), texts);
            }
            return texts.contains("Grace Hopper");
        });
        assertTrue("invite screen: " + texts, texts.contains("Grace Hopper"));
    }

    static CallOutboundItemBinding rowOf(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (DataBindingUtil.getBinding(view) instanceof CallOutboundItemBinding row) {
            return row;
        }
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) {
                CallOutboundItemBinding row = rowOf(group.getChildAt(i));
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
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
