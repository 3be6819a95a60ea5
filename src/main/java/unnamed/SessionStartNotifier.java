package unnamed;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.obnezo.app.base.CRMInitWorker;

/**
 * Tells the rest of the app that a session has started: the CRM set-up (CRMInitWorker) runs once
 * the network is there, told whether the session came from a login.
 */
public final class SessionStartNotifier {
    private SessionStartNotifier() {
    }

    public static void onSessionStarted(Context context, boolean isLogin) {
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(CRMInitWorker.class)
                .setInputData(new Data.Builder().putBoolean("EXTRA_IS_LOGIN", isLogin).build())
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(context).enqueueUniqueWork("CRM_INIT_WORKER", ExistingWorkPolicy.REPLACE, request);
    }
}
