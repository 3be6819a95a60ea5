/*
 * Lets one object stand behind several callback interfaces. It holds a single target, and each
 * implemented method casts that target to the type it needs and hands the call on. An instance
 * therefore works only through the method that matches its target's type; calling another method
 * casts the target to the wrong type and throws ClassCastException.
 */
package unnamed;

import android.content.Intent;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;
import androidx.window.embedding.ActivityFilter;
import androidx.window.embedding.SplitPlaceholderRule;
import androidx.window.extensions.core.util.function.Predicate;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.sharedpreferences.Messages;
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;

/** It uses static method implementations to run in place of interface methods. */
public final class StaticBridge
    implements ListenerSet.Event,
        Predicate,
        ObjectHandler,
        BasicMessageChannel.MessageHandler,
        BasicMessageChannel.Reply {
  /**
   * Set once in the constructor and cast again on each call.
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
  public void invoke(Object listener) {
    SimpleBasePlayer.A((SimpleBasePlayer.State) target, (Player.Listener) listener);
  }

  @Override
  public void reply(Object reply) {
    GeneratedAndroidWebView.WebViewClientFlutterApi.f(
        (GeneratedAndroidWebView.WebViewClientFlutterApi.Reply) target, reply);
  }

  @Override
  public boolean test(Object object) {
    // The tested object must be an Intent.
    // EmbeddingAdapter.f: translateSplitPlaceholderRule's intent predicate, true when a filter of
    // the rule matches
    for (ActivityFilter filter : ((SplitPlaceholderRule) target).getFilters()) {
      // Returns at the first matching filter; a rule with no filters yields false.
      if (filter.matchesIntent((Intent) object)) {
        return true;
      }
    }
    return false;
  }
}
