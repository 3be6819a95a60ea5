package com.obnezo.app.home.settings.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.payment.PaymentController;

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
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubserver.ReplacementServer;
import unnamed.AccountSettingsFragment;
import unnamed.CallPriorityItemBinding;
import unnamed.CallSettingsBinding3;
import unnamed.SettingsHomeBindingImpl;
import unnamed.SettingsHomeFragment;

/** The call types screen from settings (its row tapped): the server's call types in the saved order, and a type switched off is saved when the screen pauses. */
@RunWith(RobolectricTestRunner.class)
public class CallTypesTest {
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
    public void theCallTypesAreListedAndOneSwitchedOffIsSaved() throws Exception {
        Intent intent = SignedInUser.signIn(server, "+447400300191", "7400300191", "Ada");
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        HomeActivity home = controller.get();
        assertTrue(ProgramHost.idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG) != null));
        SettingsHomeFragment settings = (SettingsHomeFragment) home.getSupportFragmentManager().findFragmentByTag(SettingsHomeFragment.TAG);
        assertTrue(ProgramHost.idleUntil(() -> settings.binding != null && !settings.binding.hasPendingBindings()));
        // The rates come with the top-up data after sign-in, and again when the home resumes (its account sync); each
        // rebuilds the list from the saved order, so the screen opens once both have come and no switch is undone.
        PaymentController payments = home.homeViewModel.paymentController;
        assertTrue(ProgramHost.idleUntil(() -> payments.callingRatesHolder.ratesSubject.hasValue()
                && home.homeViewModel.accountSyncDisposable.isDisposed() && payments.callingRatesDisposable.isDisposed()));
        ((SettingsHomeBindingImpl) settings.binding).callTypesRow.performClick();
        AccountSettingsFragment[] shown = new AccountSettingsFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (shown[0] = (AccountSettingsFragment) home.getSupportFragmentManager()
                .findFragmentByTag(AccountSettingsFragment.TAG)) != null && shown[0].binding != null
                && ((CallSettingsBinding3) shown[0].binding).priorityList.getChildCount() == 3));
        RecyclerView list = ((CallSettingsBinding3) shown[0].binding).priorityList;
        List<String> headings = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            headings.add(((CallPriorityItemBinding) DataBindingUtil.getBinding(list.getChildAt(i))).descriptionText.getText().toString());
        }
        // The default order saved at sign-in, each type the server rates: minutes, wifi, data.
        assertEquals(List.of(home.getString(net.synovo.um.android.bossrevapp.R.string.settings_call_type_item_minutes_heading),
                home.getString(net.synovo.um.android.bossrevapp.R.string.settings_call_type_item_wifi_heading),
                home.getString(net.synovo.um.android.bossrevapp.R.string.settings_call_type_item_data_heading)), headings);

        // The rates the screen gets when it opens rebuild the list: the switch is turned once the rows show the list that
        // the screen saves.
        CallPriorityViewModel model = shown[0].callPriorityViewModel;
        assertTrue(ProgramHost.idleUntil(() -> ((CallPriorityItemBinding) DataBindingUtil.getBinding(list.getChildAt(1))).priority == model.priorities.get(1)));
        // The wifi row's switch turned off, then the screen pauses.
        ((CallPriorityItemBinding) DataBindingUtil.getBinding(list.getChildAt(1))).prioritySwitch.setChecked(false);
        controller.pause();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        List<CallPriority> saved = shown[0].callPriorityViewModel.priorityStore.getList("paidcallpriority", CallPriority.class);
        assertEquals(CallPriority.CallPriorityType.WIFI, saved.get(1).getType());
        assertFalse(saved.get(1).isChecked());
        assertTrue(saved.get(2).isChecked());
    }
}
