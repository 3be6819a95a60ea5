/*
 * Decides at construction which migrations apply to the move from the stored previous version code
 * to the current one, then runs them at most once as a single reactive chain. Migrations whose
 * canHandle rejects the version pair are dropped. An empty result leaves the controller FINISHED
 * with completion already signalled. runMigrations moves INIT to RUNNING, starts the chain on the
 * single-thread scheduler and returns the shared completion subject, so every caller waits on the
 * same signal. The methods that read or change state are synchronized on the instance.
 */
package com.obnezo.app.migration;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.preference.PreferenceManager;

import com.obnezo.app.base.di.SessionManager;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

import unnamed.AppSchedulers;
import unnamed.SingleFromCallable;
import unnamed.ChatSessionActions;
import io.reactivex.subjects.CompletableSubject;
import unnamed.EmptyCompletable;
import unnamed.LocationProviderHelper;
import unnamed.MessageChannelBinder;
import unnamed.MigrationCompleteAction;
import unnamed.MigrationErrorHandler;
import unnamed.ValueSubject;

@Singleton
public class MigrationController {

    /**
     * Holds only the migrations that accepted the version pair. It is the injected list itself,
     * after filtering.
     */
    public final List<ChatSessionActions> migrations;

    /**
     * Last known version code.
     */
    public int previousVersionCode;

    /**
     * Currently installed app version.
     */
    public final int currentVersionCode;

    /**
     * Signals when all migrations has finished execution.
     */
    public final CompletableSubject completion;

    /**
     * Indicates the current state.
     */
    public State state;

    /**
     * The state as observable.
     */
    public final ValueSubject<State> stateSubject;

    public final Context context;

    public final SessionManager sessionManager;


    @Inject
    public MigrationController(@NonNull final List<ChatSessionActions> migrations,
                        final SessionManager sessionManager,
                        @NonNull final Context context) {
        this.context = context;
        this.sessionManager = sessionManager;
        this.completion = CompletableSubject.create();
        this.stateSubject = new ValueSubject<>();
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Read from the default shared preferences; it is 0 when never stored.
        previousVersionCode = prefs.getInt("app_versioncode_prev_migr", 0);
        // Fixed in code rather than read from the installed package.
        currentVersionCode = 5799;
        // Removal goes through the iterator on the injected list, so that list must support
        // removal.
        final Iterator<ChatSessionActions> iter = migrations.iterator();
        while (iter.hasNext()) {
            final ChatSessionActions cmt = iter.next();
            // iterate avoiding ConcurrentModificationException
            if (!cmt.canHandle(previousVersionCode, currentVersionCode)) {
                iter.remove();
            }
        }
        this.migrations = migrations;
        // With no applicable migration there is nothing to run: completion is signalled now, and
        // runMigrations just returns it.
        state = migrations.isEmpty() ? State.FINISHED : State.INIT;
        if (state == State.FINISHED) {
            completion.onComplete();
            stateSubject.onNext(state);
        }
        if (!migrations.isEmpty()) {
            String msg = "";
            for (int i = 0; i < this.migrations.size(); i++) {
                if (i > 0) {
                    msg += ", ";
                }
                msg += this.migrations.get(i).getClass().getSimpleName();
            }
        }
    }

    /**
     * True only if some remaining migration reports isConnected; an empty list gives false. The
     * receiver uses this result to decide whether network access is required.
     */
    public synchronized boolean hasPendingMigration() {
        if (migrations.isEmpty()) {
            return false;
        }
        for (ChatSessionActions cmt : migrations) {
            if (cmt.isConnected()) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean isUnfinished() {
        return state != State.FINISHED;
    }

    public synchronized Completable runMigrations() {
        // Only the first call, made from INIT, starts work. Later calls return the same subject
        // without starting anything again.
        if (state == State.INIT) {
            state = State.RUNNING;
            stateSubject.onNext(state);
            MessageChannelBinder binder = new MessageChannelBinder(this);
            // Emits the session's current user once the first steps are done.
            Single<Object> callableSingle = Single.create(binder);

            // Each migration is mapped through REPLY_HANDLER to a Completable, and these are
            // merged; the user step starts only after all of them complete.
            Completable queue = migrations.isEmpty() ? EmptyCompletable.INSTANCE :
                    Observable.fromIterable(this.migrations)
                            .flatMapCompletable(LocationProviderHelper.REPLY_HANDLER);
            // With the user loaded, every migration runs its second step (resetSession). A failure
            // rolls them back (stopSession); either way the run ends FINISHED and completes.
            queue.andThen(callableSingle)
                    .flatMapCompletable(user -> Observable.fromIterable(this.migrations)
                            .flatMapCompletable(ChatSessionActions::resetSession))
                    .doOnError(new MigrationErrorHandler(this))
                    .onErrorComplete()
                    .doFinally(new MigrationCompleteAction(this))
                    .subscribeOn(AppSchedulers.singleThreadScheduler)
                    .subscribe(completion);
        }
        return completion;
    }

    /**
     * The state is FINISHED from the start when no migration applies; otherwise it moves from INIT
     * to RUNNING in runMigrations.
     */
    public enum State {
        INIT,
        RUNNING,
        FINISHED
    }

}
