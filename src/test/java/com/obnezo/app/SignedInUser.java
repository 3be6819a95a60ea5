package com.obnezo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.broooapps.otpedittext2.OtpEditText;
import com.obnezo.app.home.HomeActivity;
import com.obnezo.app.login.ConfirmCodeActivity;
import com.obnezo.app.login.CreateProfileActivity;

import net.synovo.um.android.bossrevapp.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;
import unnamed.CreateProfileDetailsFragment;
import unnamed.CreditCardFormBindingBase;
import unnamed.CreditCardInputFragment;
import unnamed.ExpiryPickerDialogFragment;
import unnamed.ProfileEditBinding;

/**
 * Signs a new user in the way the program does (code screen, the server's code, the profile name) and
 * returns the intent of the home screen that the program opens then.
 */
public final class SignedInUser {
    private SignedInUser() {
    }

    public static Intent signIn(ReplacementServer server, String msisdn, String nationalNumber, String firstName)
            throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmCodeActivity.class)
                .putExtra("CN_MSISDN", msisdn).putExtra("COUNTRY_CALLING_CODE", "+44")
                .putExtra("COUNTRY_ISO_CODE", "GB").putExtra("USER_INPUT", nationalNumber);
        ConfirmCodeActivity confirm = Robolectric.buildActivity(ConfirmCodeActivity.class, intent).setup().get();
        for (int i = 0; i < 600 && server.pendingCodeFor(msisdn) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        find(confirm.getWindow().getDecorView(), OtpEditText.class).setText(server.pendingCodeFor(msisdn));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        Intent create = ProgramHost.nextStartedActivity();
        assertEquals(CreateProfileActivity.class.getName(), create.getComponent().getClassName());
        CreateProfileActivity activity = Robolectric.buildActivity(CreateProfileActivity.class, create).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ProfileEditBinding binding = (ProfileEditBinding) ((CreateProfileDetailsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.create_profile_container)).binding;
        binding.firstNameInput.setText(firstName);
        // The screen's user loads in the background; the save compares the typed name with it.
        assertTrue(ProgramHost.idleUntil(() -> binding.viewModel.user != null));
        binding.titleText.performClick();
        Intent home = ProgramHost.nextStartedActivity();
        assertNotNull(home);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        return home;
    }

    /** Types a card into the card form shown on the home screen (this month's expiry, CVV 123, a GB postal code) and saves it. */
    public static void addCard(HomeActivity home, String number) throws Exception {
        CreditCardInputFragment[] form = new CreditCardInputFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (form[0] = (CreditCardInputFragment) home.getSupportFragmentManager()
                .findFragmentByTag(CreditCardInputFragment.TAG)) != null && form[0].binding != null));
        CreditCardFormBindingBase card = form[0].binding;
        card.cardNumberInput.setText(number);
        card.expiryView.performClick();
        ExpiryPickerDialogFragment[] picker = new ExpiryPickerDialogFragment[1];
        assertTrue(ProgramHost.idleUntil(() -> (picker[0] = (ExpiryPickerDialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag(ExpiryPickerDialogFragment.CLASS_NAME)) != null && picker[0].binding != null));
        picker[0].binding.okButton.performClick();
        card.cvvView.setText("123");
        card.postalCodeInput.setText("SW1A 1AA");
        assertTrue(ProgramHost.idleUntil(() -> card.submitButton.isEnabled()));
        card.submitButton.performClick();
    }

    public static <T extends View> T find(View view, Class<T> type) {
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
