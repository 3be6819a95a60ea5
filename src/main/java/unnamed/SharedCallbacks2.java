/*
 * Stateless callback class implementing three interfaces. As a Bundleable.Creator it delegates to
 * Cue.CREATOR, as a web chrome client reply it passes the value to WebChromeClientImpl.j, and as
 * an Rx predicate it tests notification opt-in updates. It also provides a static string
 * concatenation helper.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.text.Cue;
import com.obnezo.app.home.settings.notifications.NotificationSettingsStore;

import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView;
import io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl;
import io.reactivex.functions.Predicate;

/**
 * One stateless class serves several single-method interfaces; the static instances differ only by
 * name, and each is used for one role. (An AppLovin SDK lambda that the shrinker had merged in here
 * stays with the served SDK.)
 */
public final class SharedCallbacks2 implements Predicate, Bundleable.Creator, GeneratedAndroidWebView.WebChromeClientFlutterApi.Reply {
   public static final SharedCallbacks2 HAS_CONTENT_PREDICATE;
   public static final SharedCallbacks2 CREATOR;
   public static final SharedCallbacks2 FUNCTION;
   public static final SharedCallbacks2 REPLY;
   public static final SharedCallbacks2 TAG;

   static {
      HAS_CONTENT_PREDICATE = new SharedCallbacks2();
      CREATOR = new SharedCallbacks2();
      FUNCTION = new SharedCallbacks2();
      REPLY = new SharedCallbacks2();
      TAG = new SharedCallbacks2();
   }

   @Override
   public Bundleable fromBundle(Bundle bundle) {
      return Cue.CREATOR.fromBundle(bundle);
   }

   @Override
   public void reply(Object value) {
      WebChromeClientHostApiImpl.WebChromeClientImpl.j((Void) value);
   }

   @Override
   public boolean test(Object value) {
      // Throws ClassCastException for any value that is not an OptinUpdate.
      NotificationSettingsStore.OptinUpdate update = (NotificationSettingsStore.OptinUpdate)value;
      boolean hasContent;
      // An update passes unless it is unsaved and has neither a view model nor a state; any one of
      // those three is enough.
      if (!update.saved && update.viewModel == null && update.state == null) {
         hasContent = false;
      } else {
         hasContent = true;
      }

      return hasContent;
   }

   /**
    * Example: concatMixed("a", 1, "b", 2) returns "a1b2".
    */
   public static String concatMixed(String str, int i, String str2, int i2) {
      StringBuilder sb = new StringBuilder(str);
      sb.append(i);
      sb.append(str2);
      sb.append(i2);
      return sb.toString();
   }
}
