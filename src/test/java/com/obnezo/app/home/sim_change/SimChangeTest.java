package com.obnezo.app.home.sim_change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.App;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.home.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;

import stubserver.ReplacementServer;
import com.obnezo.app.home.settings.call.CallPriority;
import unnamed.AppComponent3;
import unnamed.SimChangeDetectedBinding;

/**
 * The home screen checks the SIM a few seconds after it resumes (READ_PHONE_STATE granted): when the SIM is
 * not the one it saw last time, it opens the SIM-change screen with the account's number and the new SIM's; its
 * "new number" option opens the contact-us screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SimChangeTest {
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

    /** Signs in, lets the phone hold the given SIMs (none: both slots empty) and opens the home screen. */
    private static Intent homeWithSims(String msisdn, SubscriptionInfo... sims) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent home = SignedInUser.signIn(server, msisdn, msisdn.substring(3), "Ada");
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE", "android.permission.READ_CONTACTS");
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(sims);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        int state = sims.length == 0 ? TelephonyManager.SIM_STATE_ABSENT : TelephonyManager.SIM_STATE_READY;
        shadowOf(telephony).setSimState(0, state);
        shadowOf(telephony).setSimState(1, state);
        if (sims.length > 0) {
            ShadowSubscriptionManager.setDefaultVoiceSubscriptionId(sims[0].getSubscriptionId());
        }
        // The SIM the program saw at its last check: the one the account was registered with.
        ((AppComponent3) App.component).simInfoHelper.get().preferences.edit()
                .putString("NEW_SIM_CARD_IDENTIFIER", msisdn).commit();
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        Intent next = ProgramHost.nextStartedActivity();
        for (int i = 0; i < 4 && (next == null || next.getComponent() == null); i++) {
            next = ProgramHost.nextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(SimChangeDetectedActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void aSimWithAnotherNumberOpensTheSimChangeScreenWithBothNumbers() throws Exception {
        SubscriptionInfo newSim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(7)
                .setSimSlotIndex(0).setNumber("+447400300098").buildSubscriptionInfo();
        Intent next = homeWithSims("+447400300011", newSim);
        SimChangeDetectedActivity screen = Robolectric.buildActivity(SimChangeDetectedActivity.class, next).setup().get();
        List<String> texts = new ArrayList<>();
        visibleTexts(screen.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("+447400300098"));
        assertTrue(texts.toString(), String.join("\n", texts).contains("447400300011"));
    }

    @Test
    public void aPhoneWithoutASimIsToldSoWithTheAccountsNumber() throws Exception {
        Intent next = homeWithSims("+447400300012");
        assertTrue(next.getBooleanExtra("EXTRA_NO_SIM", false));
        SimChangeDetectedActivity screen = Robolectric.buildActivity(SimChangeDetectedActivity.class, next).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals(screen.getString(R.string.no_sim_desc, next.getStringExtra("EXTRA_OLD")), message);
        assertTrue(message, message.contains("447400300012"));
    }

    /** Resumed again while its no-SIM dialog waits for OK, the screen keeps its result hidden behind the dialog. */
    @Test
    public void aPhoneWithoutASimKeepsItsResultHiddenBehindItsDialogWhenResumedAgain() throws Exception {
        Intent next = homeWithSims("+447400300016");
        ActivityController<SimChangeDetectedActivity> controller =
                Robolectric.buildActivity(SimChangeDetectedActivity.class, next).setup();
        SimChangeDetectedBinding view = DataBindingUtil.getBinding(
                ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
        assertEquals(View.INVISIBLE, view.rootLayout.getVisibility());
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.INVISIBLE, view.rootLayout.getVisibility());
    }

    /** The SIM-change screen's first option (the user has a new number) opens contact us; each of its rows opens its page, back returns. */
    @Test
    public void theNewNumberOptionOpensTheContactUsScreen() throws Exception {
        SubscriptionInfo newSim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(8)
                .setSimSlotIndex(0).setNumber("+447400300097").buildSubscriptionInfo();
        Intent next = homeWithSims("+447400300013", newSim);
        SimChangeDetectedActivity screen = Robolectric.buildActivity(SimChangeDetectedActivity.class, next).setup().get();
        View option = shownView(screen.getWindow().getDecorView(), screen.getString(R.string.sim_change_options_title1));
        while (!option.hasOnClickListeners()) {
            option = (View) option.getParent();
        }
        option.performClick();
        Intent contactUs = ProgramHost.nextStartedActivity();
        assertEquals(ContactUsActivity.class.getName(), contactUs.getComponent().getClassName());
        ContactUsActivity support = Robolectric.buildActivity(ContactUsActivity.class, contactUs).setup().get();
        // It shows the settings home, whose rows include support.
        List<String> texts = new ArrayList<>();
        assertTrue(texts.toString(), ProgramHost.idleUntil(() -> {
            texts.clear();
            visibleTexts(support.getWindow().getDecorView(), texts);
            return texts.contains(support.getString(R.string.funds_home_support));
        }));
        List<String> rows = new ArrayList<>();
        for (int title : new int[] {R.string.funds_home_support, R.string.settings_rates_title, R.string.settings_profile_label,
                R.string.settings_privacy_title, R.string.settings_notifications_title, R.string.settings_funding_history_title,
                R.string.settings_call_type_title}) {
            rows.add(support.getString(title));
        }
        for (String row : rows) {
            View rowView = shownView(support.getWindow().getDecorView(), row);
            while (!rowView.hasOnClickListeners()) {
                rowView = (View) rowView.getParent();
            }
            rowView.performClick();
            // The page stands in place of the rows (a page may show its row's title).
            assertTrue(row + " " + texts, ProgramHost.idleUntil(() -> {
                texts.clear();
                visibleTexts(support.getWindow().getDecorView(), texts);
                return !texts.isEmpty() && rows.stream().filter(r -> !r.equals(row)).noneMatch(texts::contains);
            }));
            support.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(row + " " + texts, ProgramHost.idleUntil(() -> {
                texts.clear();
                visibleTexts(support.getWindow().getDecorView(), texts);
                return texts.containsAll(rows);
            }));
        }
    }

    /** The "travelling" option: calls over minutes (tied to the old SIM's number) are switched off and the screen closes. */
    @Test
    public void theTravellingOptionSwitchesOffCallsOverMinutes() throws Exception {
        SubscriptionInfo newSim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(9)
                .setSimSlotIndex(0).setNumber("+447400300096").buildSubscriptionInfo();
        Intent next = homeWithSims("+447400300014", newSim);
        SimChangeDetectedActivity screen = Robolectric.buildActivity(SimChangeDetectedActivity.class, next).setup().get();
        option(screen, R.string.sim_change_options_title2).performClick();
        assertTrue(screen.isFinishing());
        List<CallPriority> saved = screen.simChangeViewModel.callPriorityStore.getList("paidcallpriority", CallPriority.class);
        assertEquals(CallPriority.CallPriorityType.MINUTES, saved.get(0).getType());
        assertFalse(saved.get(0).isChecked());
        assertTrue(saved.get(1).isChecked());
    }

    /** The "switch accounts" option asks first; its OK signs the user out and starts the program again from the launcher. */
    @Test
    public void theSwitchAccountsOptionSignsOutAndStartsAgainFromTheLauncher() throws Exception {
        SubscriptionInfo newSim = ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(10)
                .setSimSlotIndex(0).setNumber("+447400300095").buildSubscriptionInfo();
        Intent next = homeWithSims("+447400300015", newSim);
        SimChangeDetectedActivity screen = Robolectric.buildActivity(SimChangeDetectedActivity.class, next).setup().get();
        option(screen, R.string.sim_change_options_title3).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.sim_change_switch_accounts_alert_text),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent launcher = ProgramHost.nextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Signed out as the settings' log-out signs out: the session ends on the server.
        assertTrue(ProgramHost.idleUntil(() -> server.requests().contains("DELETE /auth/v1/session")));
    }

    /** The clickable row of the option with the given title. */
    private static View option(SimChangeDetectedActivity screen, int title) {
        View option = shownView(screen.getWindow().getDecorView(), screen.getString(title));
        while (!option.hasOnClickListeners()) {
            option = (View) option.getParent();
        }
        return option;
    }

    private static View shownView(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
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
