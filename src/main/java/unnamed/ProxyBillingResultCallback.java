/*
 * Handles the result of the external offer dialog started from ProxyBillingActivity. It reads a
 * billing response code from the result intent, sends that code with the intent's extras to the
 * activity's result receiver if one is set, logs when the dialog did not end cleanly, and always
 * finishes the activity.
 */
package unnamed;

import android.content.Intent;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.play_billing.zzb;

import java.util.Objects;

public final class ProxyBillingResultCallback implements ActivityResultCallback {
    public final ProxyBillingActivity activity;

    public ProxyBillingResultCallback(ProxyBillingActivity proxyBillingActivity) {
        this.activity = proxyBillingActivity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        ProxyBillingActivity proxyBillingActivity = this.activity;
        ActivityResult activityResult = (ActivityResult) obj;
        Objects.requireNonNull(proxyBillingActivity);
        Intent data = activityResult.getData();
        int zzc = zzb.zzc(data, "ProxyBillingActivity");
        ResultReceiver resultReceiver = proxyBillingActivity.h;
        if (resultReceiver != null) {
            // A null result intent sends null extras, while the code is still read from it.
            resultReceiver.send(zzc, data == null ? null : data.getExtras());
        }
        // -1 is Activity.RESULT_OK, so the log line is written when either the activity result is
        // not OK or the billing code is nonzero.
        if (activityResult.getResultCode() != -1 || zzc != 0) {
            String format = String.format("External offer dialog finished with resultCode: %s and billing's responseCode: %s", Integer.valueOf(activityResult.getResultCode()), Integer.valueOf(zzc));
            zzb.zzl("ProxyBillingActivity", format);
        }
        proxyBillingActivity.finish();
    }
}
