/*
 * Runnable that dispatches on kind to one static call on its target. Kind 0 calls
 * DashMediaSource.a, kind 1 calls vg.q and any other value calls SphericalGLSurfaceView.b, with
 * the target cast to match.
 */
package unnamed;

import androidx.media3.exoplayer.dash.DashMediaSource;

import com.applovin.impl.vg;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;

public final class TaskRunner3 implements Runnable {

  public final int kind;
  public final Object target;

  public TaskRunner3(Object obj, int i) {
    this.kind = i;
    this.target = obj;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DashMediaSource.a((DashMediaSource) this.target);
        return;
      case 1:
        vg.q((vg) this.target);
        return;
      default:
        SphericalGLSurfaceView.b((SphericalGLSurfaceView) this.target);
        return;
    }
  }
}
