package com.obnezo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import com.broooapps.otpedittext2.OtpEditText;
import com.obnezo.app.ProgramHost;
import com.obnezo.app.SignedInUser;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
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
        ProfileEditBinding binding = signUpForm(typeTheServersCode("+447400123470", "7400123470", "FRIEND42"));
        assertEquals("FRIEND42", binding.emailInput.getText().toString());
        binding.emailInput.setText("FRIEND43");
        binding.firstNameInput.setText("Ada");
        // The screen's user loads in the background; the save compares the typed name with it.
        assertTrue(ProgramHost.idleUntil(() -> binding.viewModel.user != null));
        binding.titleText.performClick();
        assertEquals(HomeActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
        assertEquals("FRIEND43", registeredReferral());
    }

    /**
     * A referral link of the app's host (https, string boss_rev_host) opened from outside: the system hands it to the
     * launcher, which hands it on to the login; the code goes with the number to the code screen, then to the form.
     */
    @Test
    public void aReferralLinkOfTheAppsHostOpenedFromOutsideShowsItsCodeOnTheSignUpForm() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/#/referrer/FRIEND45"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(LaunchActivity.class.getName(), handler.activityInfo.name);
        Robolectric.buildActivity(LaunchActivity.class, link).setup();
        Intent login = ProgramHost.nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        screen.viewModel.applyCountry("GB");
        screen.binding.phoneInput.setText("7400123473");
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(screen.binding.phoneInput).getOnEditorActionListener() != null));
        screen.binding.phoneInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        Intent code = ProgramHost.nextStartedActivity();
        while (code.getComponent() == null) { // (what the login started before, without a component, is passed over)
            code = ProgramHost.nextStartedActivity();
        }
        assertEquals("FRIEND45", signUpForm(typeTheServersCode(code)).emailInput.getText().toString());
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
        return typeTheServersCode(new Intent(RuntimeEnvironment.getApplication(), ConfirmCodeActivity.class)
                .putExtra("CN_MSISDN", msisdn).putExtra("COUNTRY_CALLING_CODE", "+44").putExtra("COUNTRY_ISO_CODE", "GB")
                .putExtra("USER_INPUT", nationalNumber).putExtra("CODE_REFERRAL", referralCode));
    }

    private static Intent typeTheServersCode(Intent intent) throws Exception {
        String msisdn = intent.getStringExtra("CN_MSISDN");
        ConfirmCodeActivity confirm = Robolectric.buildActivity(ConfirmCodeActivity.class, intent).setup().get();
        assertTrue(ProgramHost.idleUntil(() -> server.pendingCodeFor(msisdn) != null));
        SignedInUser.find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(server.pendingCodeFor(msisdn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = ProgramHost.nextStartedActivity();
        while (next.getComponent() == null) { // (the login's permission request, without a component, is passed over)
            next = ProgramHost.nextStartedActivity();
        }
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(confirm);
        return next;
    }

    /** The sign-up form that the code screen opened, once its referral field shows. */
    private static ProfileEditBinding signUpForm(Intent create) throws Exception {
        assertEquals(CreateProfileActivity.class.getName(), create.getComponent().getClassName());
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();
        ProfileEditBinding binding = (ProfileEditBinding) ((CreateProfileDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.create_profile_container)).binding;
        assertTrue(ProgramHost.idleUntil(() -> binding.emailInput.isShown()));
        return binding;
    }

    private static String registeredReferral() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(MessagingService.PREFS_NAME, Context.MODE_PRIVATE)
                .getString("referralcode", null);
    }
}
