package com.obnezo.app.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.sdk.data.AddressBookContact;
import com.obnezo.sdk.data.AddressBookField;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ReplacementServer;
import unnamed.ContactItemBinding4;
import unnamed.DialogBindingImpl;
import unnamed.DisplayDetails;
import unnamed.InviteBindingImpl;
import unnamed.InviteSelectionFragment;
import unnamed.InviteStartFragment;
import unnamed.InviteViewModel;
import unnamed.RowBinding;

/**
 * Invite by SMS with no contact given: the invite screen's SMS button opens the contact page, the name typed in
 * its search box finds the address-book contact, tapping the row lists the contact's numbers, and the number picked
 * there is handed an SMS carrying the account's referral code. The e-mail button does the same for a contact's
 * e-mail address (the phone's mail app gets the address and the code).
 */
@RunWith(RobolectricTestRunner.class)
public class InviteBySmsTest {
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
    public void aContactFoundByNameIsSentAnSmsInvite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300041", "7400300041", "Ada");
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class, InviteActivity.createIntent(app, null, null))
                .setup().get();
        InviteStartFragment start = (InviteStartFragment) screen.getSupportFragmentManager().findFragmentByTag(InviteStartFragment.TAG);
        InviteViewModel invite = start.viewModel;
        // The phone's address book holds Ann Lee, who is not an app user.
        AddressBookContact ann = new AddressBookContact("ann-lee", 7L, 7L, "Ann", null, "Lee", "Ann Lee");
        ann.add(new AddressBookField(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE, "07400 300077", "+447400300077", null, true));
        ann.add(new AddressBookField(ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Phone.TYPE_HOME, "020 7946 0018", "+442079460018", null, false));
        DisplayDetails entry = new DisplayDetails();
        entry.addressBookContact = ann;
        entry.rebuildPhoneNumbers();
        invite.conversationManager.conversationCache.entries.put("+447400300077", entry);
        invite.conversationManager.conversationCacheEvents.onNext(invite.conversationManager.conversationCache);
        for (int i = 0; i < 600 && (invite.crmAccount == null || invite.inviteConfig == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        start.binding.smsButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InviteSelectionFragment page = (InviteSelectionFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(InviteSelectionFragment.TAG);
        InviteBindingImpl binding = (InviteBindingImpl) page.binding;
        binding.searchBox.binding.searchEdit.setText("Ann");
        RecyclerView list = binding.contactList;
        for (int i = 0; i < 600 && !("Ann".equals(invite.searchQuery) && invite.filteredContacts.size() == 1); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The list shows the contact under its letter header.
        ContactItemBinding4 rowBinding = null;
        for (int tries = 0; tries < 600 && rowBinding == null; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (DataBindingUtil.getBinding(list.getChildAt(i)) instanceof ContactItemBinding4 row
                        && "Ann Lee".contentEquals(row.nameText.getText())) {
                    rowBinding = row;
                }
            }
            Thread.sleep(25);
        }
        assertNotNull("no contact row listed", rowBinding);
        assertEquals("Ann Lee", rowBinding.nameText.getText().toString());

        // Ann has two numbers: the tap asks which one, and the picked row gets the invite.
        rowBinding.rootLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView numbers = ((DialogBindingImpl) DataBindingUtil.getBinding(((ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0))).recyclerView;
        RowBinding mobile = null;
        for (int tries = 0; tries < 600 && mobile == null; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < numbers.getChildCount(); i++) {
                if (DataBindingUtil.getBinding(numbers.getChildAt(i)) instanceof RowBinding row
                        && row.subtitleView.getText().toString().replaceAll("\\D", "").endsWith("7400300077")) {
                    mobile = row;
                }
            }
            Thread.sleep(25);
        }
        assertNotNull("the mobile number is not offered", mobile);
        assertEquals(2, numbers.getAdapter().getItemCount());
        mobile.rootLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+447400300077", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.contains(server.controlNumberOf("+447400300041")));
    }

    @Test
    public void aContactWithAnEmailAddressIsSentAnEmailInvite() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300042", "7400300042", "Ada");
        InviteActivity screen = Robolectric.buildActivity(InviteActivity.class, InviteActivity.createIntent(app, null, null))
                .setup().get();
        InviteStartFragment start = (InviteStartFragment) screen.getSupportFragmentManager().findFragmentByTag(InviteStartFragment.TAG);
        InviteViewModel invite = start.viewModel;
        // The phone's address book holds Bo Chen, who is not an app user, with an e-mail address.
        AddressBookContact bo = new AddressBookContact("bo-chen", 8L, 8L, "Bo", null, "Chen", "Bo Chen");
        bo.add(new AddressBookField(ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE,
                ContactsContract.CommonDataKinds.Email.TYPE_HOME, "bo@mail.example", "bo@mail.example", null, true));
        DisplayDetails entry = new DisplayDetails();
        entry.addressBookContact = bo;
        invite.conversationManager.conversationCache.entries.put("bo-chen", entry);
        invite.conversationManager.conversationCacheEvents.onNext(invite.conversationManager.conversationCache);
        for (int i = 0; i < 600 && (invite.crmAccount == null || invite.inviteConfig == null); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }

        start.binding.emailButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        InviteSelectionFragment page = (InviteSelectionFragment) screen.getSupportFragmentManager()
                .findFragmentByTag(InviteSelectionFragment.TAG);
        RecyclerView list = ((InviteBindingImpl) page.binding).contactList;
        ContactItemBinding4 rowBinding = null;
        for (int tries = 0; tries < 600 && rowBinding == null; tries++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                if (DataBindingUtil.getBinding(list.getChildAt(i)) instanceof ContactItemBinding4 row
                        && "Bo Chen".contentEquals(row.nameText.getText())) {
                    rowBinding = row;
                }
            }
            Thread.sleep(25);
        }
        assertNotNull("no contact row listed", rowBinding);
        rowBinding.rootLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent email = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:", email.getDataString());
        assertEquals("bo@mail.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        String body = email.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.contains(server.controlNumberOf("+447400300042")));
    }
}
