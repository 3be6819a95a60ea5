package com.obnezo.app.home.funds.bossshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.contacts.ContactsTabTest;
import com.obnezo.sdk.data.Contact;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import net.synovo.um.android.bossrevapp.R;

import stubserver.ReplacementServer;
import unnamed.BossShareAmountBindingImpl;
import unnamed.BossShareAmountFragment;
import unnamed.ContactRecipient;
import unnamed.DisplayDetails;
import unnamed.FundsShareFragment;
import unnamed.ImageTextBindingImpl;
import unnamed.TopUpSuccessFragment;

/**
 * Boss share: the share screen lists the address book's contacts; a contact picked there opens the amount screen,
 * which shows the balance, takes an amount and sends it to the contact's account; the receipt's service tiles lead
 * back to the share screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BossShareAmountTest {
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
    public void theAmountScreenSendsTheTypedAmountToThePickedContact() throws Exception {
        // The phone's address book holds one contact, Grace Hopper (the contacts tab test's address book).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        // The account holds money paid in before this device signs in.
        server.openAccount("447400300071");
        server.creditBalance("447400300071", 1000);
        Intent intent = SignedInUser.signIn(server, "+447400300071", "7400300071", "Ada");
        String friendId = server.openAccount("447400300072");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        // The hub's boss-share card opens the share screen.
        home.getSupportFragmentManager().beginTransaction()
                .replace(home.getContainerId(), new FundsShareFragment(), FundsShareFragment.TAG)
                .addToBackStack("FundsBossShare").commit();
        FundsShareFragment[] share = new FundsShareFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            share[0] = (FundsShareFragment) home.getSupportFragmentManager().findFragmentByTag(FundsShareFragment.TAG);
            return share[0] != null && share[0].viewModel != null;
        }));
        assertTrue(ProgramHost.idleUntil(() -> shows(share[0].binding.contactList, "Grace Hopper")));
        // A contact row's tap (for a contact with an account: the server matches no address-book numbers to accounts),
        // the server is asked whether the contact may receive, then the amount screen opens.
        DisplayDetails friend = new DisplayDetails();
        friend.contact = new Contact(friendId, "Bo", null, "+447400300072");
        share[0].viewModel.startTransfer(new ContactRecipient(friend, false));
        BossShareAmountFragment[] amount = new BossShareAmountFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            amount[0] = (BossShareAmountFragment) home.getSupportFragmentManager().findFragmentByTag(BossShareAmountFragment.TAG);
            return amount[0] != null && amount[0].binding != null && amount[0].presenter.balance != null
                    && amount[0].presenter.transferProducts != null;
        }));
        BossShareAmountBindingImpl screen = (BossShareAmountBindingImpl) amount[0].binding;
        ProgramHost.idleUntil(() -> "$10.00".contentEquals(screen.titleText.getText()));
        assertEquals("$10.00", screen.titleText.getText().toString());
        assertEquals("Bo", screen.footerText.getText().toString());
        assertFalse(screen.emptyText.isEnabled());

        // Typed digits are cents: 500 is $5.00, one of the server's amounts.
        screen.searchInput.setText("500");
        ProgramHost.idleUntil(() -> "$5.00".equals(amount[0].presenter.getDisplayedAmount()));

        assertEquals("$5.00", amount[0].presenter.getDisplayedAmount());
        assertEquals("$5.00", screen.searchInput.getText().toString());
        assertTrue(screen.emptyText.isEnabled());

        // Send: the amount goes from the user's balance to the friend's.
        screen.emptyText.performClick();
        assertTrue(ProgramHost.idleUntil(() -> server.balanceOf("447400300072") == 500));
        assertEquals(500, server.balanceOf("447400300071"));
        // The amount screen gives way to the receipt.
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId()) instanceof TopUpSuccessFragment));
        assertNull(home.getSupportFragmentManager().findFragmentByTag(BossShareAmountFragment.TAG));
        // The receipt's grid offers the next services as tiles; the boss-share tile opens the share screen again.
        TopUpSuccessFragment receipt = (TopUpSuccessFragment) home.getSupportFragmentManager().findFragmentById(home.getContainerId());
        View[] tile = new View[1];
        assertTrue(ProgramHost.idleUntil(() -> (tile[0] = tileTitled(receipt.binding.fundsList, home.getString(R.string.funds_home_boss_share_fixed))) != null));
        tile[0].performClick();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId()) instanceof FundsShareFragment));
        // Closing the home screen stops the share screen's contact search, which would run on into the next test.
        controller.pause().stop().destroy();
    }

    @Test
    public void aSecondTransferFromTheSameHomeScreenShowsItsReceiptToo() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        server.openAccount("447400300083");
        server.creditBalance("447400300083", 1000);
        Intent intent = SignedInUser.signIn(server, "+447400300083", "7400300083", "Ada");
        String friendId = server.openAccount("447400300084");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        for (int sent = 500; sent <= 1000; sent += 500) {
            home.getSupportFragmentManager().beginTransaction()
                    .replace(home.getContainerId(), new FundsShareFragment(), FundsShareFragment.TAG)
                    .addToBackStack("FundsBossShare").commit();
            FundsShareFragment[] share = new FundsShareFragment[1];
            assertTrue(ProgramHost.idleUntil(() -> {
                share[0] = (FundsShareFragment) home.getSupportFragmentManager().findFragmentByTag(FundsShareFragment.TAG);
                return share[0] != null && share[0].viewModel != null;
            }));
            DisplayDetails friend = new DisplayDetails();
            friend.contact = new Contact(friendId, "Bo", null, "+447400300084");
            share[0].viewModel.startTransfer(new ContactRecipient(friend, false));
            BossShareAmountFragment[] amount = new BossShareAmountFragment[1];
            assertTrue(ProgramHost.idleUntil(() -> {
                amount[0] = (BossShareAmountFragment) home.getSupportFragmentManager().findFragmentByTag(BossShareAmountFragment.TAG);
                return amount[0] != null && amount[0].binding != null && amount[0].presenter.balance != null
                        && amount[0].presenter.transferProducts != null;
            }));
            BossShareAmountBindingImpl screen = (BossShareAmountBindingImpl) amount[0].binding;
            screen.searchInput.setText("500");
            assertTrue(ProgramHost.idleUntil(() -> "$5.00".equals(amount[0].presenter.getDisplayedAmount())));
            screen.emptyText.performClick();
            int received = sent;
            assertTrue(ProgramHost.idleUntil(() -> server.balanceOf("447400300084") == received));
            // Each transfer's receipt replaces the amount screen.
            assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(home.getContainerId()) instanceof TopUpSuccessFragment));
        }
        controller.pause().stop().destroy();
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static View tileTitled(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageTextBindingImpl tile = DataBindingUtil.getBinding(grid.getChildAt(i));
            if (title.contentEquals(tile.titleView.getText())) {
                return tile.getRoot();
            }
        }
        return null;
    }
}
