package com.obnezo.app.home.settings.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.home.contacts.ContactsTabTest;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.sdk.storage.StorageHandler;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Predicate;

import net.synovo.um.android.bossrevapp.R;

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
import unnamed.AvatarItemBinding;
import unnamed.BlockedUsersFragment;
import unnamed.ContactDetailFragment;
import unnamed.PhoneFormatter;
import unnamed.PrivacyFragment;
import unnamed.SettingsHomeFragment;

/**
 * Settings -> privacy -> blocked users: the contacts the user blocked are listed, the others are not; a row opens its
 * contact's details, whose "Save to contacts" opens the phone's new-contact screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BlockedUsersTest {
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

    private static Contact contact(String userId, String number, String name) {
        return new Contact(userId, Contact.Status.CONFIRMED, name, "Day", number, null, 0L, false, "GB", "en",
                null, 0, Collections.emptySet());
    }

    /** Signs in, leaves blocked Bob and unblocked Cy in the contacts, and opens settings -> privacy -> blocked users. */
    private static BlockedUsersFragment blockedUsers(String msisdn) throws Exception {
        Intent intent = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        // Bob (blocked) and Cy are put in the messaging SDK's contact storage, which every contacts load reads (each
        // load replaces the contacts cache as a whole; a stored contact's change starts one).
        StorageHandler storage = StorageFactory.getInstance(RuntimeEnvironment.getApplication());
        storage.saveContact(contact("u-72", "+447400300072", "Bob"), true);
        storage.setContactBlocked("u-72", true);
        storage.saveContact(contact("u-73", "+447400300073", "Cy"), true);
        return openBlockedUsers(intent, contacts -> contacts.conversationCache.getItem("u-72").isBlocked()
                && !contacts.conversationCache.getItem("u-73").isEmpty());
    }

    /** Opens home, then settings -> privacy -> blocked users once the contacts the session loaded are as expected. */
    private static BlockedUsersFragment openBlockedUsers(Intent intent, Predicate<ConversationController> loaded) throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null);
        SettingsHomeFragment settings = (SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG);
        settings.viewModel.openUsageDetails();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG) != null));
        ConversationController contacts =
                ((PrivacyFragment) home.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG)).viewModel.conversationManager;
        // (once a load has read them)
        // (time passes: the contact sync retries every 5 s until the messaging SDK holds the signed-in user)
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return loaded.test(contacts);
        }));

        // Back, and the privacy page opened again counts one blocked user (its row says so); that row opens the list.
        home.getSupportFragmentManager().popBackStackImmediate();
        settings.viewModel.openUsageDetails();
        PrivacyFragment[] privacy = new PrivacyFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            privacy[0] = (PrivacyFragment) home.getSupportFragmentManager().findFragmentByTag(PrivacyFragment.TAG);
            return privacy[0] != null && privacy[0].binding != null && privacy[0].viewModel.getConversationCount() == 1;
        }));
        assertTrue(ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return "1 blocked contact".contentEquals(privacy[0].binding.titleText.getText());
        }));
        privacy[0].binding.containerLayout.performClick();
        BlockedUsersFragment[] blocked = new BlockedUsersFragment[1];
        boolean listed = ProgramHost.idleUntil(() -> {
            blocked[0] = (BlockedUsersFragment) home.getSupportFragmentManager().findFragmentByTag(BlockedUsersFragment.TAG);
            return blocked[0] != null && blocked[0].binding != null && blocked[0].binding.settingsList.getChildCount() > 0;
        });
        // (if not: what the screen holds, for a run where the list stayed empty)
        assertTrue(listed || blocked[0] == null || blocked[0].binding == null ? "no list" : "rows " + blocked[0].viewModel.items.size()
                + ", adapter " + blocked[0].binding.settingsList.getAdapter() + " of the view model's " + blocked[0].viewModel.listAdapter
                + ", cache " + contacts.conversationCache.getAll().size(), listed);
        return blocked[0];
    }

    @Test
    public void aBlockedContactIsListed() throws Exception {
        BlockedUsersFragment blocked = blockedUsers("+447400300071");
        assertEquals(1, blocked.binding.settingsList.getChildCount());
        AvatarItemBinding row = DataBindingUtil.getBinding(blocked.binding.settingsList.getChildAt(0));
        assertEquals("BD", row.title.getText().toString());
        assertEquals(PhoneFormatter.format("+447400300072", null), row.badge.getText().toString());
        assertEquals(blocked.getString(net.synovo.um.android.bossrevapp.R.string.settings_privacy_blocked_label),
                ((TextView) SignedInUser.find(blocked.getView(), TextView.class)).getText().toString());
    }

    /** Grace, blocked on another of the account's devices, is listed once the contact sync has fetched the account's blocks. */
    @Test
    public void aContactBlockedOnAnotherDeviceIsListed() throws Exception {
        server.signUpElsewhere("+447400300088", "Grace");
        server.blockFromElsewhere("+447400300076", "+447400300088");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent intent = SignedInUser.signIn(server, "+447400300076", "7400300076", "Ada");
        // Landing on the contacts tab (2) starts the contact sync.
        intent.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        BlockedUsersFragment blocked = openBlockedUsers(intent, contacts -> contacts.conversationCache.getAll().stream()
                .anyMatch(c -> c.isBlocked()));
        assertEquals(1, blocked.binding.settingsList.getChildCount());
        AvatarItemBinding row = DataBindingUtil.getBinding(blocked.binding.settingsList.getChildAt(0));
        assertEquals(PhoneFormatter.format("+447400300088", null), row.badge.getText().toString());
    }

    @Test
    public void aBlockedContactsRowOpensItsDetails() throws Exception {
        BlockedUsersFragment blocked = blockedUsers("+447400300074");
        ((AvatarItemBinding) DataBindingUtil.getBinding(blocked.binding.settingsList.getChildAt(0))).rootLayout.performClick();
        ContactDetailFragment[] detail = new ContactDetailFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            detail[0] = (ContactDetailFragment) blocked.getParentFragmentManager().findFragmentByTag(ContactDetailFragment.TAG);
            return detail[0] != null && detail[0].binding != null;
        }));
        assertEquals("Bob Day", detail[0].binding.displayNameText.getText().toString());
    }

    @Test
    public void theContactDetailsSaveToContactsOpensThePhonesNewContactScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CONTACTS);
        BlockedUsersFragment blocked = blockedUsers("+447400300075");
        ((AvatarItemBinding) DataBindingUtil.getBinding(blocked.binding.settingsList.getChildAt(0))).rootLayout.performClick();
        ContactDetailFragment[] detail = new ContactDetailFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            detail[0] = (ContactDetailFragment) blocked.getParentFragmentManager().findFragmentByTag(ContactDetailFragment.TAG);
            return detail[0] != null && detail[0].binding != null
                    && detail[0].binding.toolbar.toolbar.getMenu().findItem(R.id.menu_contact_detail_save_native) != null;
        }));
        // The details' toolbar (the screen's action bar) offers "Save to contacts" for a contact not in the address book.
        detail[0].binding.toolbar.toolbar.getMenu().performIdentifierAction(R.id.menu_contact_detail_save_native, 0);
        Intent insert = ProgramHost.nextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, insert.getAction());
        assertEquals("Bob Day", insert.getStringExtra("name"));
        assertEquals("+447400300072", insert.getStringExtra("phone"));
    }
}
