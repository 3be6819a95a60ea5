package com.obnezo.app.home.contacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;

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

import stubserver.ReplacementServer;

/**
 * The contacts tab (home tab 2, opened as a launch intent asks for it) lists the phone's address book: a contact
 * there shows as a row with its name; one whose number has an account (found by the contact sync) shows as an app user.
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

    /** The phone's address book with one contact, Grace Hopper (a name row and a mobile number row). */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Map<String, Object> name = row(1, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
            name.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, "Grace Hopper");
            name.put(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, "Grace");
            name.put(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, "Hopper");
            Map<String, Object> phone = row(2, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
            phone.put(ContactsContract.CommonDataKinds.Phone.NUMBER, "+447400300088");
            phone.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> values : List.of(name, phone)) {
                Object[] columns = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    columns[i] = values.get(projection[i]);
                }
                cursor.addRow(columns);
            }
            return cursor;
        }

        private static Map<String, Object> row(long id, String mimeType) {
            Map<String, Object> values = new HashMap<>();
            values.put(ContactsContract.Data.LOOKUP_KEY, "grace");
            values.put(ContactsContract.Data._ID, id);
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
        public Uri insert(Uri uri, ContentValues values) {
            return null;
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
