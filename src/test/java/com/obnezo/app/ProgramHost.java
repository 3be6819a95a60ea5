package com.obnezo.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.startup.InitializationProvider;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.sdk.service.MessagingService;
import com.obnezo.sdk.storage.StorageFactory;
import com.obnezo.calling.internal.CallService;
import com.zoho.livechat.android.provider.MobilistenInitProvider;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import unnamed.AppEventRegistry;
import unnamed.MessagingAppManager;
import unnamed.MessagingHandlers;
import org.robolectric.RuntimeEnvironment;

/**
 * What the system does for the program and Robolectric leaves to the test: the device's ANDROID_ID, the
 * process name (WorkManager runs work only in the app's default process), the manifest's content providers, the
 * binders of the program's in-process messaging and call services, the connected network's state for the program's
 * network callbacks (WorkManager's network constraint), and a new process (empty statics, no threads of the
 * last one) for each test.
 */
public final class ProgramHost {
    private ProgramHost() {
    }

    public static void start() {
        // The system's handler of a crash on any thread, set in every process before the app starts: the crash reporter
        // hands a crash on to it (finding none, it would end the JVM and every test with it). Here it logs the crash.
        Thread.setDefaultUncaughtExceptionHandler(SYSTEM_CRASH_HANDLER);
        Application app = RuntimeEnvironment.getApplication();
        // The messaging SDK's storage (one per process) is this App's: a late background task of the last test may have
        // opened it again after end() (with that test's App and database, which this test would then read).
        try {
            Field storage = StorageFactory.class.getDeclaredField("handler");
            storage.setAccessible(true);
            storage.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        StorageFactory.getInstance(app);
        app.getApplicationInfo().processName = app.getPackageName();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // The connected network reaches the internet (validated, not managed by a VCN).
        ConnectivityManager manager = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = new NetworkCapabilities(manager.getNetworkCapabilities(manager.getActiveNetwork()));
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "net.synovo.um.android.bossrevapp.firebaseinitprovider");
        Robolectric.setupContentProvider(InitializationProvider.class, "net.synovo.um.android.bossrevapp.androidx-startup");
        Robolectric.setupContentProvider(MobilistenInitProvider.class, "net.synovo.um.android.bossrevapp.mobilisteninitprovider");
        connected.clear();
        available.clear();
    }

    private static final Thread.UncaughtExceptionHandler SYSTEM_CRASH_HANDLER = (thread, error) -> {
        System.err.println("FATAL EXCEPTION: " + thread.getName());
        error.printStackTrace();
    };

    private static final Set<ServiceConnection> connected = new HashSet<>();
    /** The names of the messaging service's handler threads (MessagingHandlers). */
    private static final Pattern MESSAGING_THREADS = Pattern.compile(
            "ConvHandler\\d|UserHandler|MessageHandler|AttachmentHandler|ChatHandler|ContactHandler|PushHandler|AppEventHandler"
                    + "|ExternalDataHandler|TypingHandler");
    private static final List<MessagingService> services = new ArrayList<>();

    /**
     * Robolectric creates App for each test in one process: what a new process would not have is dropped (the statics
     * that App.onCreate fills, the address-book cache, the messaging SDK's threads and its storage handler, the work
     * queued).
     */
    public static void end() {
        // The process's Rx threads end with it, and their timers: a call a test leaves up ticks its SIP core every 50 ms on
        // a computation thread, and on a slow machine the ticks of the calls the tests before left held those threads, so
        // a later test's timers (the code screen's 500 ms wait before the check) waited behind them past the tests' waits.
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
        unnamed.ImageLoader3.singleton = null;
        unnamed.ContactCache.instance = null;
        // The SIP stand-in's far ends (one table per process) answer again, as a new test's callees do.
        org.linphone.core.LinphoneCore.answerCallsEverywhere();
        // The banner queue (one per process) drops a banner the test left showing: a new process has none queued. Its
        // timers outlive the test: hidden, and with no display time should it show late, it is not dismissed in the next
        // test, where a dismissal would take that test's banner (the queue's head) off the queue.
        for (SlidingNotification banner : SlidingNotification.notificationQueue) {
            banner.setVisibility(View.GONE);
            banner.duration = 0;
        }
        SlidingNotification.notificationQueue.clear();
        // The chat's audio player (one per process) and its decoded sound files.
        com.obnezo.app.media.audio.AudioPlayerManager.sharedPlayer = null;
        com.obnezo.app.media.audio.AudioPlayerManager.soundFileCache.clear();
        // The notification sounds' player (one per process).
        com.obnezo.app.audio.AudioAssetPlayer.getInstance().release();
        // The messaging SDK's event registry (one per process) holds the test's caches and request observers.
        AppEventRegistry.clearInstance();
        FirebaseApp.clearInstancesForTest();
        try {
            // The process's threads end with it: the messaging services' handler threads finish their current work and stop.
            for (MessagingService service : services) {
                MessagingHandlers handlers = service.handlers;
                if (handlers != null) {
                    List<Handler> threads = new ArrayList<>(handlers.convHandlers);
                    Collections.addAll(threads, handlers.userHandler, handlers.messageHandler, handlers.attachmentHandler,
                            handlers.chatHandler, handlers.contactHandler, handlers.pushHandler, handlers.appEventHandler,
                            handlers.externalDataHandler, handlers.typingHandler);
                    for (Handler thread : threads) {
                        thread.getLooper().quit();
                        thread.getLooper().getThread().join(5000);
                    }
                }
            }
            services.clear();
            // So do those of a messaging service a test created itself (the service a push handler binds).
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread instanceof HandlerThread && MESSAGING_THREADS.matcher(thread.getName()).matches()) {
                    ((HandlerThread) thread).quit();
                    thread.join(5000);
                }
            }
            // WorkManager (one per process, kept by Robolectric) drops the test's work, as the next test's new data has none.
            WorkManagerImpl workManager = (WorkManagerImpl) WorkManager.getInstance(RuntimeEnvironment.getApplication());
            workManager.cancelAllWork().getResult().get();
            // Its database's change tracking, which the cancel starts on its task thread, ends before the databases close.
            CountDownLatch idle = new CountDownLatch(1);
            workManager.getWorkTaskExecutor().executeOnTaskThread(idle::countDown);
            idle.await(5, TimeUnit.SECONDS);
            // WorkManager and androidx.startup's initializers (one per process) start again with the next test's App
            // (its settings and its server), as the manifest's startup provider does in a new process.
            for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) {
                Field instance = WorkManagerImpl.class.getDeclaredField(name);
                instance.setAccessible(true);
                instance.set(null, null);
            }
            Field initializer = AppInitializer.class.getDeclaredField("sInstance");
            initializer.setAccessible(true);
            initializer.set(null, null);
            // The process lifecycle (one per process) counts no started or resumed activity in a new process: the test's
            // activities are never stopped, and the next App's first activity must move it to STARTED again.
            Object process = ProcessLifecycleOwner.get();
            for (String name : new String[] {"startedCounter", "resumedCounter", "pauseSent", "stopSent"}) {
                Field state = ProcessLifecycleOwner.class.getDeclaredField(name);
                state.setAccessible(true);
                state.set(process, name.endsWith("Counter") ? (Object) 0 : (Object) Boolean.TRUE);
            }
            // WorkManager's network callback (one per process) ends the cancelled work's requests; a new process starts
            // with none, and registers it again with its own connectivity manager.
            Class<?> network = Class.forName("androidx.work.impl.constraints.SharedNetworkCallback");
            Field requests = network.getDeclaredField("requests");
            requests.setAccessible(true);
            Map<?, ?> pending = (Map<?, ?>) requests.get(null);
            for (int i = 0; i < 200 && !pending.isEmpty(); i++) {
                Thread.sleep(25);
            }
            pending.clear();
            for (String name : new String[] {"cachedCapabilities", "capabilitiesInitialized", "isBlocked"}) {
                Field state = network.getDeclaredField(name);
                state.setAccessible(true);
                state.set(null, name.equals("capabilitiesInitialized") ? Boolean.FALSE : null);
            }
            // The FileProvider's path roots (one cache per process) are the test's folders: a new process reads its own.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            Map<?, ?> cache = (Map<?, ?>) roots.get(null);
            synchronized (cache) {
                cache.clear();
            }
            // The messaging SDK's storage handler (one per process) holds the test's database and its pending messages.
            Field storage = StorageFactory.class.getDeclaredField("handler");
            storage.setAccessible(true);
            storage.set(null, null);
            // The live chat's triggered-chat wait (one per process): the bot awaited and the bots' triggered actions.
            unnamed.ConversationRepositoryHolder.INSTANCE.setPendingChatDetails(null);
            // The live chat's activity tracker (one per process) knows no activity of a new process.
            unnamed.ActivityHolder.currentActivity = null;
            unnamed.ActivityHolder.activityHashCodes.clear();
            unnamed.ChatLauncher.launchers.clear();
            unnamed.AppFonts.currentChatId = null;
            unnamed.ChatState.isChatVisible = false;
            // The live chat's realtime client (one per process) has no connection in a new process.
            unnamed.PexManager.INSTANCE.disconnect();
            unnamed.PexManager.pexClient = null;
            new unnamed.MessagesRepository().close();
            for (String name : new String[] {"botActionStates", "botCustomActions"}) {
                Field actions = com.zoho.salesiqembed.android.tracking.UTSUtil.class.getDeclaredField(name);
                actions.setAccessible(true);
                ((Map<?, ?>) actions.get(null)).clear();
            }
            // The process's open databases end with it. Robolectric deletes the test's folders next, and a connection
            // left open over them (closed later by the finalizer) can abort the JVM in SQLite's native code.
            Method active = SQLiteDatabase.class.getDeclaredMethod("getActiveDatabases");
            active.setAccessible(true);
            for (Object database : (List<?>) active.invoke(null)) {
                ((SQLiteDatabase) database).close();
            }
        } catch (ReflectiveOperationException | InterruptedException | ExecutionException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Delivers the messaging service's binder to the program's connections to it, as the system would. */
    private static void connectBoundServices() {
        Application app = RuntimeEnvironment.getApplication();
        // A copy: the program binds and unbinds on its own threads too (iterating the live list threw
        // ConcurrentModificationException once).
        for (ServiceConnection connection : new ArrayList<>(shadowOf(app).getBoundServiceConnections())) {
            if (connection.getClass().getName().startsWith(MessagingAppManager.class.getName()) && connected.add(connection)) {
                MessagingService service = Robolectric.buildService(MessagingService.class).create().get();
                services.add(service);
                connection.onServiceConnected(new ComponentName(app, MessagingService.class),
                        service.onBind(new Intent(app, MessagingService.class)));
            }
        }
    }

    private static final Set<ConnectivityManager.NetworkCallback> available = new HashSet<>();

    /**
     * Tells the registered network callbacks of the connected network as the system would: available once registered,
     * then its capabilities and its unblocked state (which the system reports again as they update).
     */
    private static void reportNetwork() {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        if (network == null) {
            // Without a network the system reports no capabilities.
            return;
        }
        Set<ConnectivityManager.NetworkCallback> callbacks = new HashSet<>(shadowOf(manager).getNetworkCallbacks());
        available.retainAll(callbacks);
        for (ConnectivityManager.NetworkCallback callback : callbacks) {
            if (available.add(callback)) {
                callback.onAvailable(network);
            }
            callback.onCapabilitiesChanged(network, manager.getNetworkCapabilities(network));
            callback.onBlockedStatusChanged(network, false);
        }
    }

    /**
     * The program's call service as the system runs it: created when the program binds it (it reads the
     * signed-in session's calling SDK, so call this after sign-in), its binder handed to the connection; the
     * service is returned (the system hands it the intents started for it, e.g. a notification's action).
     */
    public static CallService provideCallService() {
        Application app = RuntimeEnvironment.getApplication();
        CallService service = Robolectric.buildService(CallService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CallService.class),
                service.onBind(new Intent(app, CallService.class)));
        return service;
    }

    /** Runs the main looper until the condition holds (work on the program's background threads included); false after about 15 s (the program's workers and requests run on real threads: a slow machine needs the time). */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            connectBoundServices();
            reportNetwork();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Runs the main looper until the program starts its next activity (null after about 15 s). */
    public static Intent nextStartedActivity() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 600 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            connectBoundServices();
            reportNetwork();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) {
                Thread.sleep(25);
            }
        }
        return next;
    }

    /** How many shown TextViews under the view hold exactly this text. */
    public static int shown(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.contentEquals(((TextView) view).getText()) ? 1 : 0;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += shown(((ViewGroup) view).getChildAt(i), text);
            }
        }
        return count;
    }

    /**
     * A user with no money who calls a paid number is asked first (the low-funds prompt, once the balance is loaded):
     * the user calls anyway. Waits until the call went out or the prompt shows.
     */
    public static void callAnywayIfAskedAboutLowFunds(java.util.function.BooleanSupplier called) throws InterruptedException {
        idleUntil(() -> called.getAsBoolean() || lowFundsPrompt() != null);
        if (!called.getAsBoolean() && lowFundsPrompt() != null) {
            lowFundsPrompt().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    private static androidx.appcompat.app.AlertDialog lowFundsPrompt() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return dialog instanceof androidx.appcompat.app.AlertDialog && dialog.isShowing() ? (androidx.appcompat.app.AlertDialog) dialog : null;
    }
}
