package unnamed;

import android.content.Intent;
import android.os.ResultReceiver;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.android.billingclient.api.ProxyBillingActivity;

/**
 * Handles the result of the dialog started from a ProxyBillingActivity, forwards it and then
 * closes that activity.
 */
public class BillingActivityResultCallback implements  ActivityResultCallback {
    public Object activity;

    public BillingActivityResultCallback(Object activity){
        this.activity = activity;
    }
    @Override
    public void onActivityResult(Object result) {
        ProxyBillingActivity proxyBillingActivity = (ProxyBillingActivity) activity;
        ActivityResult activityResult = (ActivityResult) result;
        Intent data = activityResult.getData();
        int responseCode = com.google.android.gms.internal.play_billing.zzb.zzc(data, "ProxyBillingActivity");
        ResultReceiver resultReceiver = proxyBillingActivity.g;
        if (resultReceiver != null) {
            // A null result intent sends null extras rather than skipping the send.
            resultReceiver.send(responseCode, data == null ? null : data.getExtras());
        }
        // -1 is Activity.RESULT_OK; any other outcome is only logged and the activity still
        // finishes.
        if (activityResult.getResultCode() != -1 || responseCode != 0) {
            com.google.android.gms.internal.play_billing.zzb.zzl("ProxyBillingActivity", "Alternative billing only dialog finished with resultCode " + activityResult.getResultCode() + " and billing's responseCode: " + responseCode);
        }
        proxyBillingActivity.finish();
    }
}
