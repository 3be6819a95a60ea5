package com.obnezo.app.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;

import androidx.test.platform.app.InstrumentationRegistry;

import com.broooapps.otpedittext2.OtpEditText;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.obnezo.app.ProgramHost;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import com.obnezo.app.App;
import com.obnezo.app.flutter.sign_up_promo.SignUpPromoFlutterActivity;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.launch.LaunchActivity;
import com.obnezo.app.utils.custom_views.SlidingNotification;

import androidx.databinding.DataBindingUtil;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AbstractDetailBinding;
import unnamed.AppComponent3;
import unnamed.FlutterHost;
import unnamed.OtpVerificationBinding;
import unnamed.CreateProfileDetailsFragment;
import unnamed.SupportContactBinding;
import unnamed.ProfileEditBinding;

import stubserver.ReplacementServer;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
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
    public void aValidNumberOpensTheCodeScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.viewModel.applyCountry("GB");
        login.binding.phoneInput.setText("7400123456");
        pressNextUntil(login, () -> startedScreen(login));
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(ConfirmCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+447400123456", next.getStringExtra("CN_MSISDN"));
    }

    /**
     * Presses the keyboard's "next" on the number field once the login screen listens on it (its number stream
     * subscribes on a background thread when the screen resumes), then waits until the condition holds.
     */
    private static boolean pressNextUntil(LoginActivity login, java.util.function.BooleanSupplier condition)
            throws InterruptedException {
        assertTrue(ProgramHost.idleUntil(() -> shadowOf(login.binding.phoneInput).getOnEditorActionListener() != null));
        login.binding.phoneInput.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        return ProgramHost.idleUntil(condition);
    }

    /** Whether the login started a screen (other started intents, without a component, are passed over). */
    private static boolean startedScreen(LoginActivity login) {
        Intent next;
        while ((next = shadowOf(login).peekNextStartedActivity()) != null && next.getComponent() == null) {
            shadowOf(login).getNextStartedActivity();
        }
        return next != null;
    }

    @Test
    public void aLandlineNumberIsRefusedByTheServerAndTheLoginSaysWhy() throws Exception {
        org.robolectric.android.controller.ActivityController<LoginActivity> screen =
                Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.viewModel.applyCountry("GB");
        login.binding.phoneInput.setText("2079460123");
        pressNextUntil(login, () -> startedScreen(login));
        Intent code = ProgramHost.nextStartedActivity();
        screen.pause();
        ConfirmCodeActivity confirm = Robolectric.buildActivity(ConfirmCodeActivity.class, code).setup().get();
        assertTrue(ProgramHost.idleUntil(confirm::isFinishing));
        shadowOf(login).receiveResult(code, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(findText(dialog, login.getString(R.string.login_landline_title)));
        assertNotNull(findText(dialog, login.getString(R.string.login_landline_message)));
        assertEquals(login.getString(R.string.login_landline_short), login.viewModel.getCountryError());
    }

    /** Opens the code screen for a number and waits until the server has sent its code. */
    private static ConfirmCodeActivity openCodeScreen(String msisdn, String nationalNumber) throws Exception {
        return awaitCode(buildCodeScreen(msisdn, nationalNumber), msisdn);
    }

    private static ConfirmCodeActivity buildCodeScreen(String msisdn, String nationalNumber) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmCodeActivity.class)
                .putExtra("CN_MSISDN", msisdn).putExtra("COUNTRY_CALLING_CODE", "+44")
                .putExtra("COUNTRY_ISO_CODE", "GB").putExtra("USER_INPUT", nationalNumber);
        return Robolectric.buildActivity(ConfirmCodeActivity.class, intent).setup().get();
    }

    private static ConfirmCodeActivity awaitCode(ConfirmCodeActivity confirm, String msisdn) throws Exception {
        for (int i = 0; i < 600 && server.pendingCodeFor(msisdn) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertNotNull(server.pendingCodeFor(msisdn));
        return confirm;
    }

    /** Types the code that the server sent into the code screen; returns the next screen. */
    private static Intent typeTheServersCode(String msisdn, String nationalNumber) throws Exception {
        ConfirmCodeActivity confirm = openCodeScreen(msisdn, nationalNumber);
        find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(server.pendingCodeFor(msisdn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = ProgramHost.nextStartedActivity();
        // The code screen finished itself for the next one; the system pauses it (no second route from it then).
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(confirm);
        return next;
    }

    @Test
    public void aNumberThatIsNotValidForItsCountryIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        login.viewModel.applyCountry("GB");
        login.binding.phoneInput.setText("12345");
        assertTrue(pressNextUntil(login, () -> login.viewModel.getCountryError() != null));
        for (Intent started; (started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());
        }
        assertEquals(login.getString(R.string.login_invalid_number), login.viewModel.getCountryError());
    }

    @Test
    public void aWrongCodeIsRefusedAndTheCodeScreenStays() throws Exception {
        ConfirmCodeActivity confirm = openCodeScreen("+447400123461", "7400123461");
        String code = server.pendingCodeFor("+447400123461");
        String wrong = code.equals("000000") ? "111111" : "000000";
        find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(wrong);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        for (int i = 0; i < 600 && !"".equals(confirm.viewModel.verificationCode); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertEquals("", confirm.viewModel.verificationCode);
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                confirm.getString(R.string.signup_error_incorrect_code)));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void anExpiredCodeIsRefusedAndANewOneMayBeAskedForAtOnce() throws Exception {
        ConfirmCodeActivity confirm = openCodeScreen("+447400123468", "7400123468");
        String code = server.pendingCodeFor("+447400123468");
        server.expireCodeOf("+447400123468");
        find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(code);
        assertTrue(ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                confirm.getString(R.string.signup_error_expired_code)));
        assertEquals(0, confirm.viewModel.resendSeconds);
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void fiveWrongCodesVoidTheCodeAndTheLoginSaysNoMoreTries() throws Exception {
        org.robolectric.android.controller.ActivityController<LoginActivity> screen =
                Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        login.viewModel.applyCountry("GB");
        login.binding.phoneInput.setText("7400123469");
        pressNextUntil(login, () -> startedScreen(login));
        Intent code = ProgramHost.nextStartedActivity();
        screen.pause();
        ConfirmCodeActivity confirm = awaitCode(Robolectric.buildActivity(ConfirmCodeActivity.class, code).setup().get(), "+447400123469");
        String wrong = server.pendingCodeFor("+447400123469").equals("000000") ? "111111" : "000000";
        for (int i = 0; i < 5; i++) {
            find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(wrong);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            assertTrue(ProgramHost.idleUntil(() -> "".equals(confirm.viewModel.verificationCode) || confirm.isFinishing()));
        }
        // The server voids the code (429); the code screen hands the login its rate-limit error.
        assertTrue(confirm.isFinishing());
        assertNull(server.pendingCodeFor("+447400123469"));
        shadowOf(login).receiveResult(code, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
        screen.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                login.getString(R.string.login_error_no_more_retry)));
    }

    @Test
    public void aCodeTypedOfflineIsKeptAndTheScreenSaysThereIsNoInternet() throws Exception {
        ConfirmCodeActivity confirm = openCodeScreen("+447400123470", "7400123470");
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(server.pendingCodeFor("+447400123470"));
        assertTrue(ProgramHost.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        assertNotNull(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                confirm.getString(R.string.call_error_no_internet)));
        // Nothing was sent: the server's code still waits, and the code screen stays.
        assertNotNull(server.pendingCodeFor("+447400123470"));
        assertFalse(confirm.isFinishing());
    }

    @Test
    public void closingTheAccountIssueDialogLetsTheNumberBeSentAgain() throws Exception {
        org.robolectric.android.controller.ActivityController<LoginActivity> screen =
                Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        login.viewModel.showError("bad_account", "+447400123464");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.viewModel.getDialogShown());
        // Left and come back to while the dialog is up: the number field's stream stays off until it closes.
        screen.pause().resume();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ImageButton.class).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.viewModel.getDialogShown());
        login.viewModel.applyCountry("GB");
        login.binding.phoneInput.setText("7400123464");
        pressNextUntil(login, () -> startedScreen(login));
        Intent next = ProgramHost.nextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = ProgramHost.nextStartedActivity();
        }
        assertEquals(ConfirmCodeActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the support screen from the login error's customer-service button, with the SIM in Great Britain. */
    private static SupportContactBinding openSupportFromTheLoginError() throws Exception {
        server.putSupportContacts("GB", "+448000112233", "help@support.example");
        return openSupportFromTheLoginError("gb");
    }

    /** Opens the support screen from the login error's customer-service button, with the SIM in the given country. */
    private static SupportContactBinding openSupportFromTheLoginError(String simCountryIso) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setSimCountryIso(simCountryIso);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.viewModel.showError("rate_limit", null);
        shadowOf(Looper.getMainLooper()).idle();
        View contact = findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                login.getString(R.string.contact_customer_service));
        contact.performClick();
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(SupportActivity.class.getName(), next.getComponent().getClassName());
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class, next).setup().get();
        return DataBindingUtil.getBinding(((ViewGroup) support.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void theLoginErrorsCustomerServiceButtonOpensTheSupportOfTheSimsCountry() throws Exception {
        SupportContactBinding screen = openSupportFromTheLoginError();
        assertTrue(ProgramHost.idleUntil(() -> screen.card.getVisibility() == View.VISIBLE));
        screen.supportRoot.performClick();
        assertEquals("tel:+448000112233", ProgramHost.nextStartedActivity().getDataString());
        screen.title.performClick();
        assertEquals("help@support.example", ProgramHost.nextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void aPhoneInTurkishOpensTheSupportOfItsSimsCountry() throws Exception {
        server.putSupportContacts("IT", "+39800112233", "aiuto@support.example");
        Locale before = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            SupportContactBinding screen = openSupportFromTheLoginError("it");
            assertTrue(ProgramHost.idleUntil(() -> screen.card.getVisibility() == View.VISIBLE));
            screen.supportRoot.performClick();
            assertEquals("tel:+39800112233", ProgramHost.nextStartedActivity().getDataString());
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    public void aRefusedSupportLookupShowsARetryBannerAndRetryFetchesAgain() throws Exception {
        server.setSupportLookupDown(true);
        try {
            SupportContactBinding screen = openSupportFromTheLoginError();
            assertTrue(ProgramHost.idleUntil(() -> !SlidingNotification.notificationQueue.isEmpty()
                    && SlidingNotification.notificationQueue.peek().getVisibility() == View.VISIBLE));
            AbstractDetailBinding banner = (AbstractDetailBinding) SlidingNotification.notificationQueue.peek().binding;
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_label_retry), banner.label.getText().toString());
            assertEquals(View.GONE, screen.card.getVisibility());
            server.setSupportLookupDown(false);
            banner.label.performClick();
            assertTrue(ProgramHost.idleUntil(() -> screen.card.getVisibility() == View.VISIBLE));
        } finally {
            server.setSupportLookupDown(false);
        }
    }

    @Test
    public void theServersCodeConfirmsANewNumberAndLeadsToCreateProfile() throws Exception {
        Intent next = typeTheServersCode("+447400123457", "7400123457");
        assertNotNull(next);
        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theServersSmsFillsInTheCodeByItself() throws Exception {
        openCodeScreen("+447400123462", "7400123462");
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, server.lastSmsFor("+447400123462"));
        RuntimeEnvironment.getApplication().sendBroadcast(sms);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aNewUsersNameIsSavedAndTheHomeScreenOpens() throws Exception {
        Intent create = typeTheServersCode("+447400123458", "7400123458");
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        CreateProfileDetailsFragment details = (CreateProfileDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.create_profile_container);
        ProfileEditBinding binding = (ProfileEditBinding) details.binding;
        // The screen's user loads in the background; the save compares the typed name with it.
        assertTrue(ProgramHost.idleUntil(() -> binding.viewModel.user != null));
        // A name typed and erased key by key is no name: the save is refused and says why.
        for (String typed : new String[] {"Z", "Ze", "Zed", "Ze", "Z", ""}) {
            binding.firstNameInput.setText(typed);
        }
        binding.titleText.performClick();
        String emptyName = activity.getString(R.string.app_dialog_profile_empty_name);
        assertTrue(ProgramHost.idleUntil(() -> !SlidingNotification.notificationQueue.isEmpty()
                && ProgramHost.shown(SlidingNotification.notificationQueue.peek(), emptyName) == 1));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        binding.firstNameInput.setText("Ada");
        binding.lastNameInput.setText("Lovelace");
        binding.titleText.performClick();
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Ada", server.profileOf("+447400123458").getString("firstname"));
        assertEquals("Lovelace", server.profileOf("+447400123458").getString("lastname"));
    }

    @Test
    public void turningTheCreateProfileScreenAddsNoStepForBackToShowAgain() throws Exception {
        Intent create = typeTheServersCode("+447400123474", "7400123474");
        org.robolectric.android.controller.ActivityController<CreateProfileActivity> screen =
                Robolectric.buildActivity(CreateProfileActivity.class, create).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The phone is turned: the screen is made again from its saved state.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, screen.get().getSupportFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void theLauncherSendsASignedInUserToCreateProfileUntilTheyHaveAName() throws Exception {
        Intent create = typeTheServersCode("+447400123463", "7400123463");
        Robolectric.buildActivity(LaunchActivity.class).setup();
        Intent next = ProgramHost.nextStartedActivity();
        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileEditBinding binding = (ProfileEditBinding) ((CreateProfileDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.create_profile_container)).binding;
        binding.firstNameInput.setText("Grace");
        // The screen's user loads in the background; the save compares the typed name with it.
        assertTrue(ProgramHost.idleUntil(() -> binding.viewModel.user != null));
        binding.titleText.performClick();
        assertEquals(HomeActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(LaunchActivity.class).setup();
        next = ProgramHost.nextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void loggingOutReturnsToTheLauncher() throws Exception {
        typeTheServersCode("+447400123460", "7400123460");
        SignUpPromoFlutterActivity screen = Robolectric.buildActivity(SignUpPromoFlutterActivity.class).setup().get();
        com.obnezo.app.base.di.SessionManager sessions = ((AppComponent3) App.component).getSessionManager();
        // The screen listens for the logout signal from a background thread (the signal is not kept for later listeners).
        assertTrue(ProgramHost.idleUntil(() -> sessions.getLogoutSignal().hasObservers()));
        sessions.markLoggedOut();
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // Once the session has ended, the launcher sends the user to login.
        assertTrue(ProgramHost.idleUntil(() -> !sessions.isSessionActive()));
        Robolectric.buildActivity(LaunchActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewUserOfferedTheSignUpPromotionIsShownItWithItsTextsOnceNamed() throws Exception {
        server.putConfig(new JSONObject().put("name", "show_post_signup_promotion").put("value", true));
        server.offerSignUpPromotion(500, "Get AMOUNT free", "Top up now and get AMOUNT on us");
        Intent create = typeTheServersCode("+447400123467", "7400123467");
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileEditBinding binding = (ProfileEditBinding) ((CreateProfileDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.create_profile_container)).binding;
        binding.firstNameInput.setText("Ada");
        // The screen's user loads in the background; the save compares the typed name with it.
        assertTrue(ProgramHost.idleUntil(() -> binding.viewModel.user != null));
        binding.titleText.performClick();
        Intent next = ProgramHost.nextStartedActivity();
        // The class's other new users are offered none.
        server.offerSignUpPromotion(0, null, null);
        assertEquals(SignUpPromoFlutterActivity.class.getName(), next.getComponent().getClassName());
        BinaryMessenger dart = FlutterEngineCache.getInstance().get(FlutterHost.FLUTTER_ENGINE_ID).getDartExecutor().getDartSideMessenger();
        List<Object> calls = new ArrayList<>();
        new MethodChannel(dart, FlutterHost.NAVIGATION_CHANNEL_ID).setMethodCallHandler((call, result) -> calls.add(((Map<?, ?>) call.arguments).get("route")));
        new MethodChannel(dart, "io.idtm.flutter/signUpPromo").setMethodCallHandler((call, result) -> calls.add(call.arguments));
        SignUpPromoFlutterActivity promo = Robolectric.buildActivity(SignUpPromoFlutterActivity.class, next).setup().get();
        assertFalse(promo.isFinishing());
        assertTrue(ProgramHost.idleUntil(() -> calls.size() == 2));
        assertEquals(List.of("/signUpPromo", Map.of("title", "Get $5 free", "description", "Top up now and get $5 on us")), calls);
    }

    /** What the challenge screen's CVV field hands on when it is submitted (the typed CVV), run to its result. */
    private static Object submitCvv(AuthChallengeActivity activity, String cvv) throws InterruptedException {
        Object[] result = new Object[1];
        Continuation<Result2<Boolean>> done = new Continuation<Result2<Boolean>>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                result[0] = value;
            }
        };
        Object now = activity.verifyCard(cvv, activity.viewModel.session.getLastFourCreditCardDigits(), done);
        if (now != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            result[0] = now;
        }
        for (int i = 0; i < 600 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        return result[0];
    }

    @Test
    public void anAccountWithACardOnFilePassesTheCardChallengeWithItsCvvOnly() throws Exception {
        server.putCardOnFile("+447400123459", "4242", "321");
        Intent challenge = typeTheServersCode("+447400123459", "7400123459");
        assertEquals(AuthChallengeActivity.class.getName(), challenge.getComponent().getClassName());
        AuthChallengeActivity activity = Robolectric.buildActivity(AuthChallengeActivity.class, challenge).setup().get();
        Object wrong = submitCvv(activity, "000");
        assertEquals(new Result2.ErrorResult(activity.getString(R.string.auth_challenge_error_cvv), false), wrong);
        assertEquals(new Result2.SuccessResult<>(true), submitCvv(activity, "321"));
        Intent next = ProgramHost.nextStartedActivity();
        assertNotNull(next);
        assertEquals(CreateProfileActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void whenTheCountdownEndsTheCodeIsSentAgainAndTheNewCodeConfirms() throws Exception {
        // The countdown ticks on RxJava's computation clock, which the test moves on instead of waiting 90 s.
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ConfirmCodeActivity confirm;
        try {
            confirm = buildCodeScreen("+447400123466", "7400123466");
        } finally {
            RxJavaPlugins.setComputationSchedulerHandler(null);
        }
        awaitCode(confirm, "+447400123466");
        OtpVerificationBinding screen = DataBindingUtil.getBinding(((ViewGroup) confirm.findViewById(android.R.id.content)).getChildAt(0));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1:29", screen.errorText.getText().toString());
        assertFalse(screen.rootLayout.isEnabled());
        clock.advanceTimeBy(89, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.rootLayout.isEnabled());
        long sent = server.requests().stream().filter("POST /auth/v1/sms/signup"::equals).count();
        screen.rootLayout.performClick();
        assertTrue(ProgramHost.idleUntil(() -> server.requests().stream().filter("POST /auth/v1/sms/signup"::equals).count() > sent
                && confirm.viewModel.codeRequestDisposable.isDisposed()));
        screen.otpInput.setText(server.pendingCodeFor("+447400123466"));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(CreateProfileActivity.class.getName(), ProgramHost.nextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aCardChallengeAnsweredWrongThreeTimesBlocksTheAccount() throws Exception {
        server.putCardOnFile("+447400123465", "4242", "321");
        Intent challenge = typeTheServersCode("+447400123465", "7400123465");
        AuthChallengeActivity activity = Robolectric.buildActivity(AuthChallengeActivity.class, challenge).setup().get();
        for (String wrong : new String[] {"000", "111", "222"}) {
            assertEquals(new Result2.ErrorResult(activity.getString(R.string.auth_challenge_error_cvv), false),
                    submitCvv(activity, wrong));
        }
        assertEquals(new Result2.ErrorResult(activity.getString(R.string.account_error), true), submitCvv(activity, "321"));
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
