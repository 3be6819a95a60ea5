/*
 * Hides the chat input's popups on every touch and returns false, so the touch is not consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

public class OverlayTouchListener implements View.OnTouchListener {

  public final ChatContentFragment host;

  public OverlayTouchListener(ChatContentFragment host) {
    this.host = host;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    host.chatInputHelper.hidePopups();
    return false;
  }
}
