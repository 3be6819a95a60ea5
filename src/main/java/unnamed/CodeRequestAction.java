package unnamed;

import com.obnezo.auth.internal.DtcAuthModifyingApi;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * AuthSessionManager.requestCode's step after the installation id is known: sends the number as
 * typed (calling code, country, national number, the client's guess) or the server's msisdn, and
 * the language, to the SMS sign-up endpoint under the app id.
 */
public final class CodeRequestAction implements Function<String, Single<DtcAuthModifyingApi.CodeRequestResponse>> {
    public final AuthSessionManager manager;
    public final String countryCallingCode;
    public final String countryIsoCode;
    public final String userInput;
    public final String guessedMsisdn;
    public final String msisdn;
    public final String language;

    public CodeRequestAction(AuthSessionManager manager, String countryCallingCode, String countryIsoCode, String userInput,
                             String guessedMsisdn, String msisdn, String language) {
        this.manager = manager;
        this.countryCallingCode = countryCallingCode;
        this.countryIsoCode = countryIsoCode;
        this.userInput = userInput;
        this.guessedMsisdn = guessedMsisdn;
        this.msisdn = msisdn;
        this.language = language;
    }

    @Override
    public Single<DtcAuthModifyingApi.CodeRequestResponse> apply(String installationId) {
        DtcAuthModifyingApi.CodeRequestBody body = new DtcAuthModifyingApi.CodeRequestBody(manager.prefsName, countryCallingCode,
                countryIsoCode, userInput, guessedMsisdn, msisdn, language, installationId);
        // An HTTP error answer becomes a DtcApiException (as on the code confirmation): the code screen turns its
        // status and reason into the login's error (PhoneVerificationViewModel.handleCodeRequestError).
        return manager.dtcModifyingApi.requestSmsCode(body).onErrorResumeNext((Function) AuthErrorMappers.DEFAULT);
    }
}
