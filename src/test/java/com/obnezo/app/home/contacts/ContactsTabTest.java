package com.obnezo.app.home.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.invite.InviteActivity;
import com.obnezo.sdk.conversations.ConversationController;

import net.synovo.um.android.bossrevapp.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.robolectric.shadows.ShadowActivity;

import stubserver.ReplacementServer;
import unnamed.AppComponent3;
import unnamed.AppComponentImpl;
import unnamed.CallOutboundItemBinding;
import unnamed.ContactsBinding;
import unnamed.ContactsListFragment;

/**
 * The contacts tab (home tab 2, opened as a launch intent asks for it) lists the phone's address book: a contact
 * there shows as a row with its name; one whose number has an account (found by the contact sync) shows as an app user;
 * the favourites filter keeps only the account's favourite contacts.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactsTabTest {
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
    public void theContactsTabShowsAnAddressBookContactByName() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "+447400300041", "7400300041", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 600 && !texts.contains("Grace Hopper"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
        }
        assertTrue(texts.toString(), texts.contains("Grace Hopper"));
    }

    @Test
    public void aContactWithAnAccountShowsAsAnAppUser() throws Exception {
        server.signUpElsewhere("+447400300088", "Grace");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "+447400300043", "7400300043", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        String appUser = screen.getString(R.string.call_status_success_outgoing_boss);
        List<String> texts = new ArrayList<>();
        // Time passes (the sync retries every 5 s until the messaging SDK holds the signed-in user).
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Grace Hopper") && texts.contains(appUser);
        }));
    }

    @Test
    public void aChangedAddressBookBringsTheContactsTabUpToDate() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        book.contacts.set(0, new String[] {"Mary Jackson", "+447400300046"});
        long refreshes = contactRefreshes();
        Intent home = SignedInUser.signIn(server, "+447400300045", "7400300045", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        String appUser = screen.getString(R.string.call_status_success_outgoing_boss);
        List<String> texts = new ArrayList<>();
        // The sync after sign-in has fetched the contacts (Mary has no account yet).
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Mary Jackson") && contactRefreshes() > refreshes;
        }));
        server.signUpElsewhere("+447400300046", "Mary");
        ContentValues alan = new ContentValues();
        alan.put(ContactsContract.Contacts.DISPLAY_NAME, "Alan Turing");
        alan.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+447400300099");
        screen.getContentResolver().insert(ContactsContract.Data.CONTENT_URI, alan);
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Alan Turing") && texts.contains(appUser);
        }));
    }

    /** Tapping an app user's row opens the chat with her: the conversation is made on the server and ChatActivity opens on it. */
    @Test
    public void anAppUsersRowOpensTheChatWithHer() throws Exception {
        server.signUpElsewhere("+447400300088", "Grace");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "+447400300049", "7400300049", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        String appUser = screen.getString(R.string.call_status_success_outgoing_boss);
        List<String> texts = new ArrayList<>();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Grace Hopper") && texts.contains(appUser);
        }));
        View row = find(screen.getWindow().getDecorView(), "Grace Hopper");
        while (!(DataBindingUtil.getBinding(row) instanceof CallOutboundItemBinding)) {
            row = (View) row.getParent();
        }
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        ((CallOutboundItemBinding) DataBindingUtil.getBinding(row)).contentLayout.performClick();
        Intent opened = ProgramHost.nextStartedActivity();
        while (opened.getComponent() == null || !ChatActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = ProgramHost.nextStartedActivity();
        }
        String conversation = opened.getStringExtra("com.obnezo.koala.KEY_CONVERSATION_ID");
        assertEquals(1, server.chatsOf("+447400300049").size());
        assertEquals(server.chatsOf("+447400300049").get(0).getString("id"), conversation);
    }

    /** The call button on the row of an address-book contact with no account calls her number (a paid call). */
    @Test
    public void theCallButtonOfAContactOffTheAppCallsHerNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "+447400310051", "7400310051", "Ada");
        ProgramHost.provideCallService();
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        List<String> texts = new ArrayList<>();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Grace Hopper");
        }));
        View row = find(screen.getWindow().getDecorView(), "Grace Hopper");
        while (!(DataBindingUtil.getBinding(row) instanceof CallOutboundItemBinding)) {
            row = (View) row.getParent();
        }
        ((CallOutboundItemBinding) DataBindingUtil.getBinding(row)).muteButton.performClick();
        ProgramHost.callAnywayIfAskedAboutLowFunds(() -> !server.callsPlaced().isEmpty());
        assertTrue(ProgramHost.idleUntil(() -> server.callsPlaced().stream()
                .anyMatch(c -> "447400310051".equals(c.optString("msisdn")) && "447400300088".equals(c.optString("callee")))));
    }

    /** Grace, a favourite of the user's account (kept on the server), stays under the favourites filter; Mary does not. */
    @Test
    public void theFavouritesFilterListsOnlyTheFavouriteContacts() throws Exception {
        server.signUpElsewhere("+447400300088", "Grace");
        server.favoriteFromElsewhere("+447400300047", "+447400300088");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        book.contacts.add(new String[] {"Mary Jackson", "+447400300048"});
        Intent home = SignedInUser.signIn(server, "+447400300047", "7400300047", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        String favourites = screen.getString(R.string.contacts_filter_item_favorites);
        List<String> texts = new ArrayList<>();
        // The contact sync has fetched the account's favourites: Grace is one in the session's contacts.
        ConversationController contacts = ((AppComponentImpl) ((AppComponent3) App.component).getSessionManager().getSession())
                .conversationController.get();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Mary Jackson") && texts.contains(favourites)
                    && contacts.conversationCache.getAll().stream().anyMatch(c -> c.isFavoriteNumber("+447400300088"));
        }));
        View chip = find(screen.getWindow().getDecorView(), favourites);
        while (!chip.hasOnClickListeners()) {
            chip = (View) chip.getParent();
        }
        chip.performClick();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return !texts.contains("Mary Jackson") && texts.contains("Grace Hopper");
        }));
    }

    /** A UK user's contact with a German number shows under the international filter; a UK contact does not. */
    @Test
    public void theInternationalFilterListsOnlyTheContactsWithAForeignNumber() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        book.contacts.add(new String[] {"Hans Meier", "+4915112345678"});
        Intent home = SignedInUser.signIn(server, "+447400300052", "7400300052", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        String international = screen.getString(R.string.contacts_filter_item_international);
        List<String> texts = new ArrayList<>();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Grace Hopper") && texts.contains("Hans Meier") && texts.contains(international);
        }));
        View chip = find(screen.getWindow().getDecorView(), international);
        while (!chip.hasOnClickListeners()) {
            chip = (View) chip.getParent();
        }
        chip.performClick();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return !texts.contains("Grace Hopper") && texts.contains("Hans Meier");
        }));
    }

    /** No contact uses the app yet: under the app-users filter, the footer's button opens the invite screen. */
    @Test
    public void withNoAppUsersTheAppUsersFiltersButtonOpensTheInviteScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        AddressBook book = Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        book.contacts.add(new String[] {"Mary Jackson", "+447400300058"});
        Intent home = SignedInUser.signIn(server, "+447400300057", "7400300057", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        HomeActivity screen = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        String appUsers = screen.getString(R.string.contacts_filter_item_boss);
        String invite = screen.getString(R.string.contacts_no_boss_btn);
        List<String> texts = new ArrayList<>();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return texts.contains("Mary Jackson") && texts.contains(appUsers);
        }));
        View chip = find(screen.getWindow().getDecorView(), appUsers);
        while (!chip.hasOnClickListeners()) {
            chip = (View) chip.getParent();
        }
        chip.performClick();
        ContactsListFragment tab = (ContactsListFragment) screen.getSupportFragmentManager().findFragmentByTag(ContactsListFragment.TAG);
        View footer = ((ContactsBinding) tab.binding).subtitleFooter;
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            texts.clear();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            return !texts.contains("Mary Jackson") && footer.getVisibility() == View.VISIBLE && invite.contentEquals(((TextView) footer).getText());
        }));
        // (what the home started before, without a component, is passed over)
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        footer.performClick();
        assertEquals(InviteActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedContactsLeaveTheFootersButtonToTheAppsPageInThePhonesSettings() throws Exception {
        Intent home = SignedInUser.signIn(server, "+447400300059", "7400300059", "Ada");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 2);
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, home).setup();
        HomeActivity screen = controller.get();
        // The tab asks for the contacts; the user refuses (the system's dialog pauses the screen meanwhile).
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(screen).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_CONTACTS, asked.requestedPermissions[0]);
        controller.pause();
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        controller.resume();
        ContactsListFragment tab = (ContactsListFragment) screen.getSupportFragmentManager().findFragmentByTag(ContactsListFragment.TAG);
        TextView footer = ((ContactsBinding) tab.binding).subtitleFooter;
        assertTrue(ProgramHost.idleUntil(() -> footer.getVisibility() == View.VISIBLE
                && screen.getString(R.string.contacts_no_permission_btn).contentEquals(footer.getText())));
        while (shadowOf(screen).getNextStartedActivity() != null) {
        }
        footer.performClick();
        Intent settings = ProgramHost.nextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + screen.getPackageName(), settings.getDataString());
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static long contactRefreshes() {
        return server.requests().stream().filter(r -> r.startsWith("GET ") && r.endsWith("/profile/contacts")).count();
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

    /** The phone's address book, first with one contact, Grace Hopper (a name row and a mobile number row per contact). */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /** Each contact: its name and its mobile number. */
        private final List<String[]> contacts = new ArrayList<>(List.<String[]>of(new String[] {"Grace Hopper", "+447400300088"}));

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] contact : contacts) {
                String key = contact[0].toLowerCase().replace(' ', '-');
                Map<String, Object> name = row(key, 2 * contacts.indexOf(contact) + 1, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
                name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, contact[0]);
                name.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, contact[0].split(" ")[0]);
                name.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, contact[0].split(" ")[1]);
                Map<String, Object> phone = row(key, 2 * contacts.indexOf(contact) + 2, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, contact[1]);
                phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                for (Map<String, Object> values : List.of(name, phone)) {
                    Object[] columns = new Object[projection.length];
                    for (int i = 0; i < projection.length; i++) {
                        columns[i] = values.get(projection[i]);
                    }
                    cursor.addRow(columns);
                }
            }
            return cursor;
        }

        private static Map<String, Object> row(String key, long id, String mimeType) {
            Map<String, Object> values = new HashMap<>();
            values.put(ContactsContract.Data.LOOKUP_KEY, key);
            values.put(ContactsContract.Data._ID, id);
            values.put(ContactsContract.Data.CONTACT_ID, (id + 1) / 2);
            values.put(ContactsContract.Data.MIMETYPE, mimeType);
            values.put(ContactsContract.Data.RAW_CONTACT_ID, 1L);
            values.put("name_raw_contact_id", 1L);
            return values;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        /** Adds a contact (its name and number) and tells the address book's observers, as the phone's does. */
        public Uri insert(Uri uri, ContentValues values) {
            contacts.add(new String[] {values.getAsString(ContactsContract.Contacts.DISPLAY_NAME),
                    values.getAsString(ContactsContract.CommonDataKinds.Phone.NUMBER)});
            getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
            return uri;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
