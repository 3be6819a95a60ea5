package unnamed;

import android.content.Intent;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.app.login.ConfirmCodeActivity;

import io.reactivex.observers.DisposableObserver;

/**
 * The hop from the number screen to the code screen: a number that parses as a valid number of a
 * supported country opens ConfirmCodeActivity (which requests the code, and hands the server's refusal back as
 * its result); anything else shows the number error on the login screen.
 */
public final class LoginStateSubscriber extends DisposableObserver<DialogItem> {
    public final DialogItem model;

    public LoginStateSubscriber(DialogItem model) {
        this.model = model;
    }

    @Override
    public void onNext(DialogItem vm) {
        if (!vm.isCountrySupported()) {
            vm.updateCountryError("country_not_supported");
            return;
        }
        String number = vm.getE164Number();
        boolean valid = false;
        if (number != null) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            try {
                valid = util.isValidNumber(util.parse(number, null));
            } catch (NumberParseException e) {
                valid = false;
            }
        }
        if (!valid) {
            vm.updateCountryError("invalid_number");
            return;
        }
        vm.updateCountryError(null);
        Intent intent = new Intent(vm.activity, ConfirmCodeActivity.class);
        intent.putExtra("CN_MSISDN", number);
        intent.putExtra("COUNTRY_CALLING_CODE", vm.getCallingCode());
        intent.putExtra("COUNTRY_ISO_CODE", vm.getCountryCode());
        intent.putExtra("USER_INPUT", vm.getPhoneNumber());
        intent.putExtra("CODE_REFERRAL", vm.getReferralCode());
        // For its result: a number the server refuses comes back as RESULT_ERROR_TYPE (LoginActivity.onActivityResult).
        vm.activity.startActivityForResult(intent, 0);
    }

    @Override
    public void onError(Throwable e) {
        Logger.error(e, "unexpected error on the login input");
    }

    @Override
    public void onComplete() {
    }
}
