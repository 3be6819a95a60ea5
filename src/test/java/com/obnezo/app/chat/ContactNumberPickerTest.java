package com.obnezo.app.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.sdk.data.Contact;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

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
import unnamed.ContactItemBinding;
import unnamed.DisplayDetails;
import unnamed.PhoneFormatter;

/** A contact picked in the chat screen who has two app numbers: the program asks which number to chat with, one row per number. */
@RunWith(RobolectricTestRunner.class)
public class ContactNumberPickerTest {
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

    private static Contact appUser(String userId, String number) {
        return new Contact(userId, Contact.Status.CONFIRMED, "Bob", "Day", number, null, 0L, false, "GB", "en", null, 0,
                Collections.emptySet());
    }

    @Test
    public void aContactWithTwoNumbersOffersBoth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignedInUser.signIn(server, "+447400300091", "7400300091", "Ada");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, ChatActivity.createIntent(app, "+447400300092"))
                .setup().get();
        DisplayDetails friend = new DisplayDetails();
        friend.contact = appUser("u-92", "+447400300092");
        friend.contacts.add(appUser("u-93", "+447400300093"));
        // The chat's recipient picker hands on the picked contact (CallContract.updateState).
        chat.chatPresenter.recipientPickerViewModel.updateState(friend);
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = SignedInUser.find(dialog.findViewById(android.R.id.content), RecyclerView.class);
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            shown.add(((ContactItemBinding) DataBindingUtil.getBinding(list.getChildAt(i))).numberView.getText().toString());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList(PhoneFormatter.format("+447400300092", null),
                PhoneFormatter.format("+447400300093", null))), shown);
    }
}
