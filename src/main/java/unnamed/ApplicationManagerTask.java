/*
 * Runnable singleton that looks up ZohoLiveChat's application manager and, if ApplicationManager
 * has a static instance, passes it to ApplicationManager.notifyActive; without an instance it does
 * nothing.
 */
package unnamed;

import com.zoho.livechat.android.ZohoLiveChat;

public final class ApplicationManagerTask implements Runnable {

  /**
   * The object holds no state, so this one shared instance can be posted from anywhere.
   */
  public static final ApplicationManagerTask INSTANCE = new ApplicationManagerTask();

  @Override public final void run() {
    boolean enabled = AppFonts.enabled;
    ZohoLiveChat.getApplicationManager();
    if (ApplicationManager.instance != null) {
      ZohoLiveChat.getApplicationManager();
      ZohoLiveChat.getApplicationManager();
      ApplicationManager.notifyActive(ApplicationManager.instance);
    }
  }
}
