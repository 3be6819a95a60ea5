/*
 * Holds three untyped arguments and forwards them to one of two static handlers. a casts them for
 * w0.Y and appends the received value, while invoke casts them for MethodCallHandlerImpl.a and
 * appends the permission names and grant results. The casts differ, so the stored objects must fit
 * whichever method is called.
 */
package unnamed;

import com.applovin.impl.w0;
import com.applovin.impl.wd;
import com.cloudwebrtc.webrtc.MethodCallHandlerImpl;
import com.cloudwebrtc.webrtc.utils.Callback;
import com.cloudwebrtc.webrtc.utils.PermissionUtils;

import java.util.ArrayList;

/** Adapter for an AppLovin callback and a permission callback. */
public final class PermissionCallbackAdapter implements com.applovin.impl.jc.a, PermissionUtils.Callback {

  public final Object arg0;
  public final Object arg1;
  public final Object arg2;

  public PermissionCallbackAdapter(Object arg0, Object arg1, Object arg2) {
    this.arg0 = arg0;
    this.arg1 = arg1;
    this.arg2 = arg2;
  }

  @Override
  public void a(Object popperType) {
    w0.Y((com.applovin.impl.x0.a) arg0, (com.applovin.impl.pc) arg1, (wd) arg2, (com.applovin.impl.x0) popperType);
  }

  @Override
  public void invoke(String[] permissions, int[] grantResults) {
    MethodCallHandlerImpl.a(
        (ArrayList) arg0, (Callback) arg1, (Callback) arg2, permissions, grantResults);
  }
}
