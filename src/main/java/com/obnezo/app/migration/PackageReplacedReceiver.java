/*
 * On a package-replaced broadcast, gets the MigrationController from the app component and runs
 * any unfinished migrations. It keeps the broadcast alive with goAsync until the run ends. It
 * returns early when the application context is not the App, when migrations are already finished,
 * or when a pending migration needs the network and none is available.
 */
package com.obnezo.app.migration;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.obnezo.app.App;
import com.obnezo.app.base.di.SessionManager;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import unnamed.AppComponent3;
import unnamed.AppSchedulers;
import unnamed.CompletionObserver2;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.MainThreadSchedulers;

/**
 * Runs pending migrations when the application package is replaced.
 */
public class PackageReplacedReceiver extends BroadcastReceiver {

    @Inject
    public MigrationController migrationController;

    @Override
    public void onReceive(Context context, Intent intent) {
        Context appContext = context.getApplicationContext();
        // Without the App there is no component to get the controller from.
        if (!(appContext instanceof App)) {
            return;
        }
        AppComponent3 component = (AppComponent3) App.component;
        migrationController = component.migrationController.get();
        SessionManager sessionManager = component.sessionManager.get();
        // Once migrations are FINISHED there is nothing to do, and the broadcast ends
        // synchronously.
        if (!migrationController.isUnfinished()) {
            return;
        }
        // Only a migration reporting isConnected needs the network check. When offline, the
        // controller stays unstarted, so a later broadcast can still run it.
        if (migrationController.hasPendingMigration()) {
            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                // cannot run any migration if no internet access
                return;
            }
        }
        // goAsync lets the receiver return while the run continues. The pending result must be
        // finished on both terminal paths, or the broadcast stays open.
        final BroadcastReceiver.PendingResult pendingResult = goAsync();
        migrationController.runMigrations()
                .subscribeOn(AppSchedulers.singleThreadScheduler)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new CompletionObserver2() {
                    @Override
                    public void onComplete() {
                        if (pendingResult != null) {
                            pendingResult.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error is logged, then ends the broadcast just as completion does.
                        Logger.error(e, "migration failed");
                        if (pendingResult != null) {
                            pendingResult.finish();
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

}
