package com.obnezo.app.home.funds.imtu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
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
import unnamed.FragmentImtuOrderBinding;
import unnamed.FundsFragmentTags;
import unnamed.HubFragment;
import unnamed.ImtuFragmentBinding;
import unnamed.ImtuFragmentBinding2;
import unnamed.ImtuLandingFragment;
import unnamed.ImtuStartFragment;
import unnamed.TransactionHistoryBinding;

/**
 * The home screen's top-up tab (3): the IMTU landing with its number entry, for the countries the top-up server serves;
 * a number picked there opens its order screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ImtuLandingTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
    }

    @Before
    public void startHost() {
        ProgramHost.start();
    }

    @After
    public void endProcess() {
        ProgramHost.end();
    }

    @AfterClass
    public static void stopServer() {
        server.close();
    }

    @Test
    public void theTopUpTabShowsTheLandingAndItsNumberEntry() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900655", "7700900655", "Di");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, activity.homeViewModel.currentTab);
        ImtuLandingFragment landing = (ImtuLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment");
        assertNotNull(landing);
        ImtuFragmentBinding2 binding = ImtuFragmentBinding2.class.cast(androidx.databinding.DataBindingUtil.getBinding(landing.requireView()));
        // The config names three countries, so the picker is offered in place of the fixed label.
        ProgramHost.idleUntil(() -> binding.countryCodePicker.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, binding.countryCodeLabel.getVisibility());
        assertEquals(View.VISIBLE, landing.requireView().findViewById(R.id.start_imtu_title).getVisibility());
        // On the tab the back button gives way to the action button.
        assertEquals(View.GONE, binding.backButton.getVisibility());

        // A typed number becomes the search: the start section gives way to the results and the clear button.
        binding.searchInput.setText("5215512345678");
        ProgramHost.idleUntil(() -> binding.clearSearch.getVisibility() == View.VISIBLE);
        assertEquals("5215512345678", landing.viewModel.searchQuery);
        assertEquals(View.GONE, landing.requireView().findViewById(R.id.start_imtu_title).getVisibility());
        assertEquals(View.VISIBLE, binding.contactList.getVisibility());
    }

    @Test
    public void backOnTheTopUpTabReturnsToTheHub() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900660", "7700900660", "Ida");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment"));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.homeViewModel.currentTab);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.boss_home_content) instanceof HubFragment);
    }

    @Test
    public void aPickedNumberOpensItsOrderWithTheProductsOffered() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900656", "7700900656", "Eve");
        // Eve called a number in Mexico: the landing offers it when she types it.
        server.callFromElsewhere("447700900656", "+5215512345678");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImtuLandingFragment landing = (ImtuLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment");
        ImtuFragmentBinding2 binding = ImtuFragmentBinding2.class.cast(DataBindingUtil.getBinding(landing.requireView()));
        binding.searchInput.setText("5215512345678");
        RecyclerView results = binding.contactList;
        TransactionHistoryBinding[] row = new TransactionHistoryBinding[1];
        ProgramHost.idleUntil(() -> {
            for (int i = 0; i < results.getChildCount(); i++) {
                if (DataBindingUtil.getBinding(results.getChildAt(i)) instanceof TransactionHistoryBinding numberRow) {
                    row[0] = numberRow;
                }
            }
            return row[0] != null;
        });

        // The called number's row opens the order screen, which lists what the server offers for it.
        row[0].rootLayout.performClick();
        ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FundsFragmentTags.TAG) != null);
        FundsFragmentTags order = (FundsFragmentTags) activity.getSupportFragmentManager().findFragmentByTag(FundsFragmentTags.TAG);
        FragmentImtuOrderBinding orderView = (FragmentImtuOrderBinding) order.binding;
        ProgramHost.idleUntil(() -> orderView.productsList.getChildCount() == 3);
        assertEquals(View.VISIBLE, orderView.productsList.getVisibility());
        assertEquals(3, orderView.productsList.getChildCount());
        assertEquals("MX Mobile", orderView.carrierName.getText().toString());
        assertEquals(View.VISIBLE, orderView.carrierContainer.getVisibility());
        assertEquals(View.GONE, orderView.initialLoadingMessage.getVisibility());
        assertEquals("5215512345678", orderView.recipientName.getText().toString().replaceAll("\\D", ""));
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theStartScreenShowsNoEmptyResultOverTheContactsASearchFinds() throws Exception {
        // The address book holds Grace Hopper (ContactsTabTest's provider).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "447700900668", "7700900668", "Jo");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImtuLandingFragment landing = (ImtuLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment");
        ImtuFragmentBinding2 binding = ImtuFragmentBinding2.class.cast(DataBindingUtil.getBinding(landing.requireView()));
        // The landing's start button opens the contact search screen.
        binding.startButtonSecondary.performClick();
        ImtuStartFragment[] shown = new ImtuStartFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = (ImtuStartFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(ImtuStartFragment.TAG)) != null && shown[0].binding != null));
        ImtuFragmentBinding start = (ImtuFragmentBinding) shown[0].binding;

        // Once the search's results are bound, no empty-result layout shows over them.
        java.util.List<?> before = start.viewModel.items;
        start.searchBox.setText("Grace");
        assertTrue(ProgramHost.idleUntil(() -> start.viewModel.items != before && !start.hasPendingBindings()));
        assertTrue(start.viewModel.items.toString(), !start.viewModel.items.isEmpty());
        assertEquals(View.GONE, start.emptyLayout.getVisibility());
    }

    @Test
    public void aSearchListsTheMatchingAddressBookContact() throws Exception {
        // The address book holds Grace Hopper (ContactsTabTest's provider).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(ContactsTabTest.AddressBook.class, ContactsContract.AUTHORITY);
        Intent home = SignedInUser.signIn(server, "447700900657", "7700900657", "Fay");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ImtuLandingFragment landing = (ImtuLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment");
        ImtuFragmentBinding2 binding = ImtuFragmentBinding2.class.cast(DataBindingUtil.getBinding(landing.requireView()));
        binding.searchInput.setText("Grace");
        assertTrue(ProgramHost.idleUntil(() -> shows(binding.contactList, "Grace Hopper")));
    }

    @Test
    public void aTypedNumberMatchingNothingIsOfferedAsANewNumberInItsCountry() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900658", "7700900658", "Gus");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ImtuLandingFragment landing = (ImtuLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment");
        ImtuFragmentBinding2 binding = ImtuFragmentBinding2.class.cast(DataBindingUtil.getBinding(landing.requireView()));
        // The session's rate entries (the server's rate plan) have loaded.
        assertTrue(ProgramHost.idleUntil(() -> !landing.viewModel.getContactSearch().entries.getValue().isEmpty()));
        binding.searchInput.setText("5215512345678");

        // No contact or call matches, so the number itself is offered, and its calling code picks Mexico.
        RecyclerView results = binding.contactList;
        TransactionHistoryBinding[] row = new TransactionHistoryBinding[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            for (int i = 0; i < results.getChildCount(); i++) {
                if (DataBindingUtil.getBinding(results.getChildAt(i)) instanceof TransactionHistoryBinding numberRow) {
                    row[0] = numberRow;
                }
            }
            return row[0] != null;
        }));
        assertEquals("5215512345678", row[0].nameText.getText().toString().replaceAll("\\D", ""));
        assertEquals("MX", binding.countryCodePicker.getSelectedCountryNameCode());
    }

    @Test
    public void aFixedLineNumberGetsNoProductsAndTheOrderSaysItIsNoPrepaidNumber() throws Exception {
        Intent home = SignedInUser.signIn(server, "447700900659", "7700900659", "Hy");
        home.putExtra("EXTRA_TAB_ON_FIRST_LANDING", 3);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        ImtuLandingFragment landing = (ImtuLandingFragment) activity.getSupportFragmentManager().findFragmentByTag("IMTULandingFragment");
        ImtuFragmentBinding2 binding = ImtuFragmentBinding2.class.cast(DataBindingUtil.getBinding(landing.requireView()));
        assertTrue(ProgramHost.idleUntil(() -> !landing.viewModel.getContactSearch().entries.getValue().isEmpty()));
        // 52 55...: a Mexican number off the country's mobile prefixes, which no mobile operator serves.
        binding.searchInput.setText("525512345678");
        TransactionHistoryBinding[] row = new TransactionHistoryBinding[1];
        assertTrue(ProgramHost.idleUntil(() -> {
            for (int i = 0; i < binding.contactList.getChildCount(); i++) {
                if (DataBindingUtil.getBinding(binding.contactList.getChildAt(i)) instanceof TransactionHistoryBinding numberRow) {
                    row[0] = numberRow;
                }
            }
            return row[0] != null;
        }));
        row[0].rootLayout.performClick();
        assertTrue(ProgramHost.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(FundsFragmentTags.TAG) != null));
        FragmentImtuOrderBinding orderView = (FragmentImtuOrderBinding)
                ((FundsFragmentTags) activity.getSupportFragmentManager().findFragmentByTag(FundsFragmentTags.TAG)).binding;
        assertTrue(ProgramHost.idleUntil(() -> shows(orderView.getRoot(), activity.getString(R.string.imtu_error_not_prepaid_number))));
    }
}
