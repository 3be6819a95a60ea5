package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.concurrent.Callable;

/**
 * IacStartFunction's step: asks the partner app (packageId) for a sign-in token ("r"), with the
 * request id and this app's signing-certificate hash, which the partner checks before it answers
 * ("s", taken by com.obnezo.app.Receiver, which starts TWorker). True when the request went out;
 * the request id is then the one awaited.
 */
public final class PackageInstallCallable implements Callable<Boolean> {
    public final PackageRepository repository;
    public final String requestId;
    public final String packageId;

    public PackageInstallCallable(PackageRepository repository, String requestId, String packageId) {
        this.repository = repository;
        this.requestId = requestId;
        this.packageId = packageId;
    }

    @Override
    public Boolean call() {
        Context context = repository.context;
        String signature = AppUtils2.getSigningCertHash(context, context.getPackageName());
        if (TextUtils.isEmpty(requestId) || TextUtils.isEmpty(packageId) || TextUtils.isEmpty(signature)) {
            return Boolean.FALSE;
        }
        Intent intent = new Intent();
        intent.putExtra("c", "r");
        intent.putExtra("d", requestId);
        intent.putExtra("e", context.getPackageName());
        intent.putExtra("f", signature);
        intent.setAction(IntentActions.requestAction());
        intent.setPackage(packageId);
        boolean sent = AppUtils2.sendBroadcastToReceivers(context, intent);
        if (sent) {
            synchronized (repository) {
                repository.pendingRequestId = requestId;
            }
        }
        return sent;
    }
}
