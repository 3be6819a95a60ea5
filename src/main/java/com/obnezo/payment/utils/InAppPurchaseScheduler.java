/*
 * Submits a purchase, stored as JSON in the job's extras, to the server from a scheduled job.
 * onStartJob makes sure the SDK injector exists and injects the controller and preferences. It
 * then parses the purchase and drops it once 24 hours or more have passed since the
 * DISPATCHED_TIME preference. Otherwise it looks up the product's SKU details and passes them,
 * with the purchase, to processPurchase. The subscription field is shared between that chain, its
 * callbacks and onStopJob, and each path that does not throw ends in jobFinished.
 */
package com.obnezo.payment.utils;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PersistableBundle;

import com.obnezo.payment.PaymentController;
import com.obnezo.payment.common.response.topup.TopUp;
import com.obnezo.payment.iap.InAppPurchaseException;
import com.obnezo.payment.iap.model.InAppPurchase;
import com.obnezo.payment.iap.model.InAppSku;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;

import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import unnamed.PaymentInjector;
import unnamed.PaymentSdk;
import unnamed.ResultConsumer;
import unnamed.RxSchedulers;
import unnamed.SchedulerProvider;

/**
 * Job service that submits a stored in-app purchase to the server.
 */
public class InAppPurchaseScheduler extends JobService {

    /**
     * The job tag for this service.
     */
    public static final String JOB_TAG = "job_" + InAppPurchaseScheduler.class.getSimpleName();
    /**
     * Filled by injector.inject(this) in onStartJob and null before that call, as is preferences.
     */
    @Inject
    public PaymentController paymentController;
    @Inject
    public SharedPreferences preferences;
    /**
     * Held so the result callbacks or onStopJob can dispose the pending chain; reset to null once
     * disposed.
     */
    Disposable subscription;

    /**
     * Created per service instance and used only to parse the string stored under
     * EXTRA_PURCHASE_INFO.
     */
    private JsonAdapter<InAppPurchase> purchaseAdapter = new Moshi.Builder().build().adapter(InAppPurchase.class);

    @Override
    public boolean onStartJob(final JobParameters params) {
        Context applicationContext = getApplicationContext();
        // With no injector yet, the application must implement PaymentSdk.Provider so initialize()
        // can set one up; otherwise the job throws a RuntimeException before any work starts.
        if (PaymentSdk.injector == null) {
            if (applicationContext.getApplicationContext() instanceof PaymentSdk.Provider) {
                PaymentSdk.Provider injectorProvider = (PaymentSdk.Provider) applicationContext
                        .getApplicationContext();
                injectorProvider.initialize();
            } else {
                throw new RuntimeException("Application needs to implement PaymentSDKInjector!");
            }
        }

        // Read again after initialize(); if it is still null, the job is finished without a
        // reschedule.
        PaymentInjector injector = PaymentSdk.injector;
        if (injector != null) {
            injector.inject(this);
            PersistableBundle extras = params.getExtras();
            if (extras != null) {
                // Any exception in this block, including a failed fromJson, is reported as "Parse
                // failed" and the job ends without a reschedule.
                try {
                    final String purchase = extras.getString("EXTRA_PURCHASE_INFO");
                    if (purchase != null) {
                        InAppPurchase purchase1 = purchaseAdapter.fromJson(purchase);
                        // A missing DISPATCHED_TIME defaults to 0, which makes the elapsed time
                        // very large, so the 24-hour check drops the purchase.
                        long dispatchedTime = preferences.getLong("DISPATCHED_TIME", 0);
                        long currentTime = System.currentTimeMillis();
                        double timeDiff = currentTime - dispatchedTime;
                        // hours elapsed since the purchase was dispatched
                        double daysDiff = ((timeDiff / 1000) / 60) / 60;
                        // Example: 90,000,000 ms since dispatch gives 90,000 s, then 1,500 min,
                        // then 25 hours, so the job ends unrescheduled; 86,000,000 ms gives about
                        // 23.9 hours and proceeds.
                        if (daysDiff >= 24) {
                            jobFinished(params, false);
                        } else if (purchase1 != null) {
                            ArrayList<String> ids = new ArrayList<>();
                            ids.add(purchase1.getProductId());
                            paymentController.inAppBilling.querySkuDetails("inapp", ids)
                                    .a(new Function<List<InAppSku>, SingleSource<TopUp>>() {
                                        @Override
                                        public SingleSource<TopUp> apply(List<InAppSku> inAppSkus) throws Exception {
                                            // Only the first SKU is used. An empty list fails the
                                            // chain with "Product not found", which reaches
                                            // onError.
                                            if (inAppSkus.size() == 0) {
                                                throw new Exception("Product not found");
                                            }
                                            final InAppSku sku = inAppSkus.get(0);
                                            return paymentController.inAppBilling.processPurchase(purchase1.getPackageName(),
                                                    purchase1.getProductId(),
                                                    purchase1.getPurchaseToken(),
                                                    purchase1.getPromoCode(),
                                                    sku,
                                                    purchase1.getAdId(),
                                                    purchase1.getImpressionId());
                                        }
                                    })
                                    .b(RxSchedulers.io())
                                    .a(SchedulerProvider.mainThread())
                                    .a(new ResultConsumer<TopUp>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {
                                            // Kept so a later onStopJob can cancel this chain
                                            // while it is still in flight.
                                            subscription = d;
                                        }

                                        @Override
                                        public void onSuccess(TopUp topUp) {
                                            // The TopUp and the parsed purchase go to
                                            // onPurchaseCompleted before the subscription is
                                            // released and the job is finished with no reschedule.
                                            paymentController.inAppBilling.onPurchaseCompleted(topUp, purchase1);
                                            disposeSubscription();
                                            jobFinished(params, false);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            paymentController.inAppBilling.reportError(e);
                                            disposeSubscription();
                                            // A reschedule is requested only when isRetryable
                                            // accepts this error; all other failures end the job
                                            // for good.
                                            boolean needsReschedule = paymentController.inAppBilling.isRetryable(e);
                                            jobFinished(params, needsReschedule);
                                        }
                                    });
                        } else {
                            jobFinished(params, false);
                        }
                    } else {
                        jobFinished(params, false);
                    }
                } catch (Exception e) {
                    paymentController.inAppBilling.reportError(new InAppPurchaseException("Parse failed"));
                    jobFinished(params, false);
                }
            } else {
                jobFinished(params, false);
            }

        } else {
            jobFinished(params, false);
        }
        // Returning true tells JobScheduler that work may still be running, so the job stays
        // active until one of the jobFinished calls runs.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Cancels any pending chain when the system stops the job; returning true asks
        // JobScheduler to run it again later.
        disposeSubscription();
        return true;
    }

    /**
     * Calling it more than once does nothing extra, because a second call finds the field null.
     */
    final void disposeSubscription() {
        if (subscription != null) {
            subscription.dispose();
            subscription = null;
        }
    }
}
