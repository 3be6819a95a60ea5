// Stand-in for firebase_app_installations' FirebaseInstallationsPlugin (renamed bodies kept).
package io.flutter.plugins.firebase.installations.firebase_app_installations;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.installations.InstallationTokenResult;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import java.util.Map;

/** The installations plugin: each letter is the body of one call, answering through its task. */
public class FirebaseInstallationsPlugin implements FlutterPlugin {
    private BinaryMessenger messenger;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        messenger = binding.getBinaryMessenger();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        messenger = null;
    }

    private static FirebaseInstallations installations(Map<String, Object> arguments) {
        Object appName = arguments == null ? null : arguments.get("appName");
        FirebaseApp app = appName instanceof String ? FirebaseApp.getInstance((String) appName) : FirebaseApp.getInstance();
        return FirebaseInstallations.getInstance(app);
    }

    /** getId (default app) */
    public static void a(FirebaseInstallationsPlugin plugin, TaskCompletionSource<String> taskCompletionSource) {
        try {
            taskCompletionSource.setResult(Tasks.await(installations(null).getId()));
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** getToken: "forceRefresh". */
    public static void c(FirebaseInstallationsPlugin plugin, Map<String, Object> arguments, TaskCompletionSource<String> taskCompletionSource) {
        try {
            boolean forceRefresh = Boolean.TRUE.equals(arguments.get("forceRefresh"));
            InstallationTokenResult token = Tasks.await(installations(arguments).getToken(forceRefresh));
            taskCompletionSource.setResult(token.getToken());
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** delete */
    public static void d(FirebaseInstallationsPlugin plugin, TaskCompletionSource<Void> taskCompletionSource, Map<String, Object> arguments) {
        try {
            Tasks.await(installations(arguments).delete());
            taskCompletionSource.setResult(null);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }

    /** registerIdChangeListener: opens an event channel that sends the id; answers the channel's name. */
    public static void f(FirebaseInstallationsPlugin plugin, Map<String, Object> arguments, TaskCompletionSource<String> taskCompletionSource) {
        try {
            FirebaseInstallations installations = installations(arguments);
            String channelName = "plugins.flutter.io/firebase_app_installations/token/" + arguments.get("appName");
            new EventChannel(plugin.messenger, channelName).setStreamHandler(new EventChannel.StreamHandler() {
                @Override
                public void onListen(Object args, EventChannel.EventSink events) {
                    installations.getId().addOnSuccessListener(id -> events.success(id));
                }

                @Override
                public void onCancel(Object args) {
                }
            });
            taskCompletionSource.setResult(channelName);
        } catch (Exception e) {
            taskCompletionSource.setException(e);
        }
    }
}
