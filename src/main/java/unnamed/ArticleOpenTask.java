/*
 * Kotlin no-argument callback that, when invoked, opens ArticlesActivity for one article from the
 * activity held in ActivityHolder.currentActivity, then reports success to the listener and
 * returns Unit.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.modules.knowledgebase.ui.listeners.OpenResourceListener;
import com.zoho.livechat.android.ui.activities.ArticlesActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ArticleOpenTask implements Function0 {
   public final String $articleId;
   public final OpenResourceListener $listener;

   public ArticleOpenTask(String $articleId, OpenResourceListener $listener) {
      this.$articleId = $articleId;
      this.$listener = $listener;
   }

   @Override
   public final Object invoke() {
      String articleId = this.$articleId;
      final OpenResourceListener listener = this.$listener;
      ZohoLiveChat.getApplicationManager();
      final Activity activity = ActivityHolder.currentActivity;
      Intent intent = new Intent(activity, ArticlesActivity.class);
      intent.putExtra("article_id", articleId);
      intent.putExtra("mode", "SINGLETASK");
      ZohoLiveChat.getApplicationManager();
      ActivityHolder.currentActivity.startActivity(intent);
      // onSuccess runs only after startActivity returns normally; if
      // ActivityHolder.currentActivity is null, the call above throws before the listener hears
      // anything.
      listener.onSuccess();

      return Unit.INSTANCE;
   }
}
