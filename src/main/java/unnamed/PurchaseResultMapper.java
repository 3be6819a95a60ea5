/*
 * Serves as either an RxJava Function or a Play services task listener, with kind choosing the
 * behaviour in both. With kind 0, apply stores an emitted Long as a filter result's status and
 * returns that result, and onComplete passes the target and task to a static method of
 * FlutterFirebaseAuthPlugin. Any other kind makes apply map a Throwable to an ErrorSingle, and
 * onComplete goes to a static method of FlutterFirebaseCrashlyticsPlugin. The target has to match
 * both the kind and the interface called, or a cast fails.
 */
package unnamed;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.obnezo.app.payment.calling_plan.api.response.CallingPlanPurchaseResponse;
import com.obnezo.app.payment.common.response.GenericStatus;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.firebase.auth.FlutterFirebaseAuthPlugin;
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth;
import io.flutter.plugins.firebase.crashlytics.FlutterFirebaseCrashlyticsPlugin;
import io.reactivex.functions.Function;

import java.io.IOException;
import java.util.Objects;

import okhttp3.ResponseBody;

import retrofit2.HttpException;

public final class PurchaseResultMapper implements Function, OnCompleteListener {
    public final int kind;
    public final Object target;

    public PurchaseResultMapper(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    @Override // io.reactivex.functions.Function
    public Object apply(Object obj) throws IOException {
        switch (this.kind) {
            case 0:
                // The same FilterResult instance is mutated and returned, so each emission
                // overwrites the previous status.
                SearchFilterViewModel.FilterResult filterResult = (SearchFilterViewModel.FilterResult) this.target;
                filterResult.status = (Long) obj;
                return filterResult;
            default:
                PurchaseErrorMapper purchaseErrorMapper = (PurchaseErrorMapper) this.target;
                Throwable th = (Throwable) obj;
                Objects.requireNonNull(purchaseErrorMapper);
                // Only an HTTP error whose body parses to a non-null GenericStatus is rewrapped; a
                // non-HTTP error, an empty body or a null parse falls through and the original
                // throwable is passed on.
                if (th instanceof HttpException) {
                    ResponseBody errorBody = ((HttpException) th).response().errorBody();
                    if (errorBody != null) {
                        GenericStatus fromJson = purchaseErrorMapper.statusAdapter.fromJson(errorBody.source());
                        if (fromJson != null) {
                            // The server's status goes into a CallingPlanPurchaseException, so
                            // subscribers get the purchase status instead of the raw HTTP error.
                            return new ErrorSingle(new RxFunctions.ErrorHolder(new CallingPlanPurchaseResponse.CallingPlanPurchaseException(fromJson.getStatus())));
                        }
                    }
                }
                Objects.requireNonNull(th, "exception is null");
                return new ErrorSingle(new RxFunctions.ErrorHolder(th));
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.kind) {
            case 0:
                FlutterFirebaseAuthPlugin.i((GeneratedAndroidFirebaseAuth.Result) this.target, task);
                return;
            default:
                FlutterFirebaseCrashlyticsPlugin.c((MethodChannel.Result) this.target, task);
                return;
        }
    }
}
