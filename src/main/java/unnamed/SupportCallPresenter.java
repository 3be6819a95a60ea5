/*
 * View model behind a support call screen: it finds the support phone number and email for a
 * country and then places or dials the call. fetchSupportDetails cancels any earlier request,
 * takes the country from the entered phone number, then the SIM, then the network (non-CDMA only)
 * and last the default locale, and requests the details for that country. Results go into
 * supportNumber, supportEmail and phoneSupported, using SUPPORT_NOT_AVAILABLE for missing values,
 * and a failure shows a sliding error notification. callSupport reads supportNumber: empty means
 * still waiting, the marker means unsupported, and otherwise it calls directly, falls back to the
 * dialer, or first requests CALL_PHONE.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.UiThread;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.obnezo.app.base.di.AnonGetApi;
import com.obnezo.app.payment.common.response.SupportDetails;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.common.tracking.TrackingManager;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class SupportCallPresenter extends BaseViewModel implements SlidingNotification.NotificationContent {
    @Inject
    public PhoneNumberUtil phoneNumberUtil;
    @Inject
    public PermissionRequester permissionHelper;
    @Inject
    public TrackingManager tracker;
    @Inject
    public AnonGetApi supportApi;
    @Inject
    public String accessToken;
    /**
     * The in-flight details request; fetchSupportDetails disposes it before starting another one.
     */
    public Disposable disposable;
    /**
     * Null until a fetch finishes; SUPPORT_NOT_AVAILABLE when the country has no email support or
     * the request failed.
     */
    public String supportEmail;
    /**
     * Null or empty means no result yet, and callSupport shows the waiting toast;
     * SUPPORT_NOT_AVAILABLE shows the unsupported toast.
     */
    public String supportNumber;
    /**
     * Empty by default, so the country comes from device sources unless a number is entered.
     */
    public String phoneNumber = "";
    /**
     * Set on every success and every failure, and change 415 is raised each time.
     */
    public boolean phoneSupported;
    /**
     * The notification shown on failure; dismissNotification dismisses it and clears the field.
     */
    public SlidingNotification errorNotification;


    @Inject
    public SupportCallPresenter(BaseActivity paramCallTopupActivity) {
        super(paramCallTopupActivity);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, so it needs no CALL_PHONE
     * permission; callSupport uses it when no app handles a direct call.
     */
    public final void dialSupport() {
        Intent intent = new Intent("android.intent.action.DIAL");
        intent.setData(Uri.parse(new StringBuilder().append("tel:").append(this.supportNumber).toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUtils2.setNativeDialerPackage(this.activity, intent);
        try {
            this.activity.startActivity(intent);
            return;
        } catch (Exception exc) {
            // Any failure to start the dialer, such as no app handling the intent, shows a short
            // toast instead.
            Toast.makeText(this.activity, this.activity.getString(R.string.call_error_device_not_support), Toast.LENGTH_SHORT).show();
            return;
        }
    }

    public final void fetchSupportDetails() {
        // Cancelling the old request first stops an earlier, slower response from overwriting
        // results for the new country.
        if (this.disposable != null && !this.disposable.isDisposed())
            this.disposable.dispose();
        // Cleared even when no new request follows, so a fetch with no country leaves no stale
        // handle.
        this.disposable = null;
        String CountryISO = null;
        if (!TextUtils.isEmpty(this.phoneNumber))
            try {
                // With a null default region, parse only accepts numbers written with a leading +;
                // for example "+49 30 123456" gives "DE". Any parse error is swallowed and leaves
                // CountryISO null, which falls through to the device sources.
                CountryISO = this.phoneNumberUtil.getRegionCodeForNumber(this.phoneNumberUtil.parse(this.phoneNumber, null));
            } catch (Exception exception) {
            }
        if (TextUtils.isEmpty(CountryISO)) {
            // getSystemService may return null, so each telephony step checks phone.
            TelephonyManager phone = (TelephonyManager) this.activity.getSystemService(Context.TELEPHONY_SERVICE);
            if (phone != null)
                CountryISO = phone.getSimCountryIso();
            // The network country is consulted only when the SIM gave nothing and the phone type
            // is not CDMA.
            if (phone != null && TextUtils.isEmpty(CountryISO) && phone.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA)
                CountryISO = phone.getNetworkCountryIso();
            // The default locale can have an empty country, for example a language-only locale,
            // which leads to the marker branch below.
            if (TextUtils.isEmpty(CountryISO))
                CountryISO = Locale.getDefault().getCountry();
        }
        if (TextUtils.isEmpty(CountryISO)) {
            // Without a country no request is made, and both values go straight to the marker, so
            // callSupport reports support as unavailable.
            this.supportNumber = "SUPPORT_NOT_AVAILABLE";
            this.supportEmail = "SUPPORT_NOT_AVAILABLE";
        } else {
            // The request runs on the computation scheduler with an upper-cased country code, and
            // results are handled on the main thread.
            // The observer is kept as the disposable, so that a later fetch can cancel this request.
            this.disposable = ServiceFactory2.subscribeQuietly(this.supportApi.getSupportDetails(AppModule.apiBaseUrl() + "call-top-up/calltopupapi/getsupportdetailsforcountry", "android", CountryISO.toUpperCase(Locale.ROOT), this.accessToken)).subscribeOn(RxSchedulers.computationScheduler).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new DisposableObserverBase2() {
                @Override
                public void onError(Throwable param1Throwable) {
                    // Any earlier error notification is dismissed first, so errorNotification only
                    // ever tracks the latest one.
                    SupportCallPresenter.this.dismissNotification(true);
                    SlidingNotification.Builder builder = SlidingNotification.newBuilder(SupportCallPresenter.this.activity);
                    // The presenter itself is the notification content, since it implements
                    // NotificationContent; the retry layout is shown for 5000 ms, that is 5
                    // seconds.
                    builder.message = SupportCallPresenter.this;
                    builder.layoutRes = R.layout.error_default_with_retry;
                    builder.durationMillis = 5000;
                    SupportCallPresenter.this.errorNotification = builder.build();
                    SupportCallPresenter.this.phoneSupported = false;
                    SupportCallPresenter.this.notifyPropertyChanged(415);
                    // After a failure both values are the marker, so callSupport shows the
                    // unsupported toast, not the waiting one.
                    SupportCallPresenter.this.supportNumber = "SUPPORT_NOT_AVAILABLE";
                    SupportCallPresenter.this.supportEmail = "SUPPORT_NOT_AVAILABLE";
                }

                @Override
                public void onSuccess(Object param1Object) {
                    // The response is cast to SupportDetails; any other response type throws here.
                    SupportDetails param1SupportDetails = (SupportDetails) param1Object;
                    // phoneSupported follows each response, and change 415 is raised either way.
                    if (param1SupportDetails.isPhoneSupportAvailable()) {
                        SupportCallPresenter.this.supportNumber = param1SupportDetails.getCustomerSupportNumber();
                        SupportCallPresenter.this.phoneSupported = true;
                        SupportCallPresenter.this.notifyPropertyChanged(415);
                    } else {
                        SupportCallPresenter.this.supportNumber = "SUPPORT_NOT_AVAILABLE";
                        SupportCallPresenter.this.phoneSupported = false;
                        SupportCallPresenter.this.notifyPropertyChanged(415);
                    }
                    // Email availability is handled apart from phone availability, so either one
                    // can be the marker while the other is set.
                    if (param1SupportDetails.isEmailSupportAvailable()) {
                        SupportCallPresenter.this.supportEmail = param1SupportDetails.getCustomerSupportEmail();
                    } else {
                        SupportCallPresenter.this.supportEmail = "SUPPORT_NOT_AVAILABLE";
                    }
                }
            });
        }
    }

    @UiThread
    public final void dismissNotification(boolean paramBoolean) {
        // The null check makes repeat calls do nothing, and clearing the field keeps one
        // notification from being dismissed twice.
        if (this.errorNotification != null) {
            this.errorNotification.dismiss(paramBoolean);
            this.errorNotification = null;
        }
    }

    /**
     * ACTION_CALL places the call directly and needs CALL_PHONE; the lint check is suppressed
     * because the permission is checked at run time through permissionHelper.
     */
    @SuppressLint("MissingPermission")
    public void callSupport() {
        // Null or empty means the fetch has not finished or was never run.
        if (TextUtils.isEmpty(this.supportNumber)) {
            Toast.makeText(this.activity, this.activity.getString(R.string.support_waiting), Toast.LENGTH_LONG).show();
        } else if (this.supportNumber.equals("SUPPORT_NOT_AVAILABLE")) {
            Toast.makeText(this.activity, this.activity.getString(R.string.support_country_not_support), Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent("android.intent.action.CALL");
            intent.setData(Uri.parse(new StringBuilder().append("tel:").append(this.supportNumber).toString()));
            AppUtils2.setNativeDialerPackage(this.activity, intent);
            // If no app can handle a direct call, the dialer is opened instead.
            if (intent.resolveActivity(this.activity.getPackageManager()) == null) {
                dialSupport();
            } else {
                // Permission already granted: the call starts at once.
                if (this.permissionHelper.isGranted("android.permission.CALL_PHONE")) {
                    this.activity.startActivity(intent);
                    return;
                }
                // Otherwise the permission is requested first, then a consumer built on this
                // presenter is subscribed to the requester's results.
                this.permissionHelper.request(new CallPermissionRequest("android.permission.CALL_PHONE"));
                this.permissionHelper.subscribeConsumer(new CallPhonePermissionConsumer(this));
            }
        }
    }

    /**
     * Inner request for CALL_PHONE whose rationale step shows nothing.
     */
    public class CallPermissionRequest extends PermissionRequest {
        public CallPermissionRequest(String... param1VarArgs) {
            super(param1VarArgs);
        }

        @Override
        public void handle(DismissCallback param1DismissCallback) {
            // Dismisses at once, so no rationale UI comes before the CALL_PHONE request.
            param1DismissCallback.dismiss();
        }
    }
}
