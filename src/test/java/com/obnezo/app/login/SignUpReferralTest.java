package com.obnezo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.platform.app.InstrumentationRegistry;

import com.broooapps.otpedittext2.OtpEditText;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.sdk.service.MessagingService;

import net.synovo.um.android.bossrevapp.R;

import org.json.JSONObject;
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
import unnamed.CreateProfileDetailsFragment;
import unnamed.ProfileEditBinding;

/**
 * A referral code that the login hands to the code screen (CODE_REFERRAL) is registered with the account: a new
 * user's sign-up form shows it in its referral field (server flag use_dtc_raf) and registers what the field holds;
 * an existing account's sign-in carries it to the home screen, which registers it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpReferralTest {
    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ReplacementServer.startAndPointAppAtIt();
        server.putConfig(new JSONObject().put("name", "use_dtc_raf").put("value", true));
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
    public void theSignUpFormShowsTheReferralCodeAndRegistersWhatItsFieldHolds() throws Exception {
        Intent create = typeTheServersCode("+447400123470", "7400123470", "FRIEND42");
        assertEquals(CreateProfileActivity.class.getName(), create.getComponent().getClassName());
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();
        ProfileEditBinding binding = (ProfileEditBinding) ((CreateProfileDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.create_profile_container)).binding;
        assertTrue(ProgramHost.idleUntil(() -> binding.emailInput.isShown()));
        assertEquals("FRIEND42", binding.emailInput.getText().toString());
        binding.emailInput.setText("FRIEND43");
        binding.firstNameInput.setText("Ada");
        // The screen's user loads in the background; the save compares the typed name with it.
        assertTrue(ProgramHost.idleUntil(() -> binding.viewModel.user != null));
        binding.titleText.performClick();
        assertEquals(HomeActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
        assertEquals("FRIEND43", registeredReferral());
    }

    @Test
    public void anExistingAccountsSignInCarriesTheReferralCodeToTheHomeScreenWhichRegistersIt() throws Exception {
        SignedInUser.signIn(server, "+447400123471", "7400123471", "Ada");
        Intent home = typeTheServersCode("+447400123471", "7400123471", "FRIEND44");
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        Robolectric.buildActivity(HomeActivity.class, home).setup();
        assertEquals("FRIEND44", registeredReferral());
    }

    /** The code screen as the login opens it with a referral code; types the server's code, returns the next screen. */
    private static Intent typeTheServersCode(String msisdn, String nationalNumber, String referralCode) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmCodeActivity.class)
                .putExtra("CN_MSISDN", msisdn).putExtra("COUNTRY_CALLING_CODE", "+44").putExtra("COUNTRY_ISO_CODE", "GB")
                .putExtra("USER_INPUT", nationalNumber).putExtra("CODE_REFERRAL", referralCode);
        ConfirmCodeActivity confirm = Robolectric.buildActivity(ConfirmCodeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> server.pendingCodeFor(msisdn) != null));
        SignedInUser.find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(server.pendingCodeFor(msisdn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = ProgramHost.nextStartedActivity();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(confirm);
        return next;
    }

    private static String registeredReferral() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MessagingService.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("referralcode", null);
    }
}
