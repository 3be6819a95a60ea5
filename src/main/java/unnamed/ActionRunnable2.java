package unnamed;

import com.applovin.impl.vg;
import com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity;
import com.obnezo.app.home.HomeActivity;

import net.synovo.um.android.bossrevapp.R;

/**
 * Runs one of three actions chosen by kind. The target must have the type that kind expects, or
 * the cast throws ClassCastException.
 */
public final class ActionRunnable2 implements Runnable {
    public final int kind;
    public final Object target;

    public ActionRunnable2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                vg.s((vg) this.target);
                return;
            case 1:
                CallkitIncomingActivity.a((CallkitIncomingActivity) this.target);
                return;
            // Any kind other than 0 or 1 treats the target as a HomeActivity and replaces its
            // content with a FlutterHostFragment.
            default:
                HomeActivity homeActivity = (HomeActivity) this.target;
                int i = HomeActivity.launchCount;
                homeActivity.getSupportFragmentManager().beginTransaction().replace(R.id.boss_home_content, new FlutterHostFragment()).commit();
                return;
        }
    }
}
