package unnamed;

import android.content.Intent;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.window.embedding.EmbeddingAdapter;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.extensions.core.util.function.Predicate;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

/**
 * It uses static method implementations to run in place of interface methods. (A media3
 * SimpleBasePlayer listener lambda and a window-embedding placeholder-rule predicate that the
 * shrinker had merged in here stay with the served libraries.)
 */
public final class StaticBridge
    implements BasicMessageChannel.MessageHandler,
        BasicMessageChannel.Reply {
  /**
   * Each interface method casts this to a different type. The caller must pass the type matching
   * the method it will call, or a ClassCastException is thrown.
   */
  public final Object target;

  public StaticBridge(Object target) {
    this.target = target;
  }

  @Override
  public void onMessage(Object message, BasicMessageChannel.Reply reply) {
    io.flutter.plugins.sharedpreferences.a.g(
        (Messages.SharedPreferencesApi) target, message, reply);
  }


  @Override
  public void reply(Object reply) {
    GeneratedAndroidWebView.WebViewClientFlutterApi.f(
        (GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) target, reply);
  }

}
