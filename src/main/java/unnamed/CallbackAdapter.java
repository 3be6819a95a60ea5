/*
 * One adapter stands in for four callback interfaces and keeps a single untyped delegate, which
 * each callback method casts to the type it needs. An instance only works in the role that matches
 * its delegate's type. Invoking any other method fails with a ClassCastException on the cast.
 */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

import java.util.concurrent.CountDownLatch;

public final class CallbackAdapter implements Continuation, SuccessContinuation, BasicMessageChannel.MessageHandler, BasicMessageChannel.Reply {
    public final Object delegate;

    public CallbackAdapter(Object delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onMessage(Object message, BasicMessageChannel.Reply reply) {
        // Forwards the incoming message and reply along with the delegate, cast to the
        // shared-preferences API.
        io.flutter.plugins.sharedpreferences.a.d((Messages.SharedPreferencesApi) this.delegate, message, reply);
    }

    @Override
    public void reply(Object reply) {
        // Passes the reply value on together with the delegate, cast to the web view client reply.
        GeneratedAndroidWebView.WebViewClientFlutterApi.d((GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) this.delegate, reply);
    }

    @Override
    public Task then(Object data) {
        // The Void cast means this success continuation is only chained on a task whose result is
        // Void.
        return FirebaseRemoteConfig.f((FirebaseRemoteConfig) this.delegate, (Void) data);
    }

    @Override
    public Object then(Task task) {
        // Crashlytics' awaitEvenIfOnMainThread continuation: releases the waiting thread.
        ((CountDownLatch) this.delegate).countDown();
        // The continuation's own result is always null, because only the latch release matters.
        return null;
    }
}
