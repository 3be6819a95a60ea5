/*
 * Broadcast receiver for requests between apps, carried as string extras. It takes its
 * dependencies from App.component, runs any unfinished migrations first, then on the main thread
 * dispatches on the type extra "c" with value "d" for the sending package "e", and only if that
 * package is installed. goAsync keeps the broadcast open until the migration Completable ends, and
 * both the completion and error paths finish it.
 */
package com.obnezo.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.migration.MigrationController;
import com.obnezo.app.sso.RWorker;
import com.obnezo.app.sso.TWorker;
import com.obnezo.common.tracking.Tracker;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import unnamed.ActionCompletable;
import unnamed.AppComponent3;
import unnamed.AppSchedulers;
import unnamed.AppUtils2;
import unnamed.EmptyCompletable;
import unnamed.IacRequestAction;
import unnamed.NetworkUtils;
import unnamed.PackageIdResponseAction;
import unnamed.PackageRepository;
import unnamed.RxSubscriber;
import unnamed.MainThreadSchedulers;

public class Receiver extends BroadcastReceiver {
	public static final int defaultCode = 0;
	@Inject public PackageRepository iacManager;
	@Inject public MigrationController migrationController;

	@Override
	public void onReceive(final Context context, final Intent incomingIntent) {
		// A null context or intent is dropped before any work or goAsync.
		if (context == null || incomingIntent == null) return;

		final Context appContext = context.getApplicationContext();
		// App.component is read next and is only set in App.onCreate, so any other application
		// context stops here.
		if (!(appContext instanceof App)) return;

		// Initialize dependency injection
		AppComponent3 component = (AppComponent3) App.component;
		migrationController = component.migrationController.get();
		SessionManager sessionManager = component.sessionManager.get();
		iacManager = component.packageRepository.get();

		final Completable result;
		if (migrationController.isUnfinished()) {
			// While a migration is pending and the network is down, the broadcast is dropped
			// without running migrations or handling the request.
			if (migrationController.hasPendingMigration() && !NetworkUtils.isNetworkAvailable(appContext)) return;

			// Migrations run on the single-thread scheduler; the request is handled only after
			// they complete.
			result = migrationController.runMigrations().subscribeOn(AppSchedulers.singleThreadScheduler);

		} else {
			// With nothing to migrate, an already complete Completable sends the request down the
			// same observer path.
			result = EmptyCompletable.INSTANCE;
		}

		// Each way through the observer ends in finish(), which releases the broadcast kept open
		// after onReceive returns.
		final PendingResult pendingResult = goAsync();
		result.observeOn(MainThreadSchedulers.mainThread()).subscribe(new CompletableObserver() {
			@Override
			public void onSubscribe(final Disposable d) { }

			@Override
			public void onComplete() {
				final String type = incomingIntent.getStringExtra("c");
				// All three extras must be non-empty, and the package must differ from the fixed
				// name excluded below, or the request is ignored.
				if (!TextUtils.isEmpty(type)) {
					final String value = incomingIntent.getStringExtra("d");
					if (!TextUtils.isEmpty(value)) {
						final String appPkg = incomingIntent.getStringExtra("e");
						if (!TextUtils.isEmpty(appPkg) && !"com.example.messenger".equals(appPkg)) {
							// Check that app with this package is installed
							boolean installed = false;
							PackageManager pm = appContext.getPackageManager();
							// getPackageInfo throws when the package is not installed; any
							// exception leaves installed false and the request ignored.
							try {
								pm.getPackageInfo(appPkg, 0);
								installed = true;
							} catch (Exception e) { }

							if (installed) {
								switch (type) {

								// "o" cancels synchronously on the main thread.
								case "o":
									iacManager.cancelRequest(value);
									break;

								case "p":
									// "p" and "q" run their actions on the computation scheduler,
									// and finish() does not wait for them.
									RxSubscriber.subscribe(new ActionCompletable(new IacRequestAction(iacManager, appPkg, value))
											.subscribeOn(AppSchedulers.COMPUTATION));
									break;

								case "q":
									RxSubscriber.subscribe(new ActionCompletable(new PackageIdResponseAction(iacManager, appPkg, value))
											.subscribeOn(AppSchedulers.COMPUTATION));
									break;

								case "r": {
									// "r" needs hash "f"; receipt is tracked whenever it is
									// present, but a worker is enqueued only if no request is
									// pending, startSession returns true and the hash equals the
									// sending package's signing certificate hash. For example,
									// with pendingRequestId empty, value "abc" enqueues RWorker
									// and stores "abc", and later "r" requests are ignored while
									// it stays non-empty.
									final String reqSignHash = incomingIntent.getStringExtra("f");
									if (!TextUtils.isEmpty(reqSignHash)) {
										PackageRepository repository = iacManager;
										repository.tracker.track("IAC T Request Received", "package_id", appPkg,
												Tracker.TrackingType.OTHER);
										if (!TextUtils.isEmpty(value) && TextUtils.isEmpty(repository.pendingRequestId)
												&& repository.sessionManager.startSession()
												&& reqSignHash.equals(AppUtils2.getSigningCertHash(repository.context, appPkg))) {
											// The worker gets the value under "b" and the hash
											// under "c", is tagged with the value, and has no run
											// constraints.
											Data data = new Data.Builder()
													.putString("b", value)
													.putString("c", reqSignHash).build();
											WorkRequest request = new OneTimeWorkRequest.Builder(RWorker.class)
													.setInputData(data).addTag(value)
													.setConstraints(Constraints.NONE).build();
											WorkManager.getInstance(repository.context).enqueue(request);
											repository.pendingRequestId = value;
										}
									}
								}
								break;

								case "s": {
									// "s" is acted on only when its value equals the
									// pendingRequestId stored by an earlier "r"; hash "g" goes to
									// TWorker under "d", and pendingRequestId is left as it is.
									final String hash = incomingIntent.getStringExtra("g");
									if (!TextUtils.isEmpty(hash)) {
										PackageRepository repository = iacManager;
										if (!TextUtils.isEmpty(repository.pendingRequestId)
												&& repository.pendingRequestId.equals(value)) {
											repository.tracker.track("IAC T Response Received",
													Tracker.TrackingType.OTHER);
											Data data = new Data.Builder()
													.putString("b", value)
													.putString("d", hash).build();
											WorkRequest request = new OneTimeWorkRequest.Builder(TWorker.class)
													.setInputData(data).addTag(value)
													.setConstraints(Constraints.NONE).build();
											WorkManager.getInstance(repository.context).enqueue(request);
										}
									}
								}
								break;

								// Unknown types are ignored, and the broadcast is still finished
								// below.
								default:
									break;
								}
							}
						}
					}
				}

				if (pendingResult != null) pendingResult.finish();
			}

			@Override
			public void onError(final Throwable t) {
				// If a migration fails the request is dropped, but the broadcast is still
				// finished.
				if (pendingResult != null) pendingResult.finish();
			}
		});
	}

}
