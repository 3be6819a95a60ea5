package unnamed;

import com.hiennv.flutter_callkit_incoming.CallkitIncomingActivity;
import com.obnezo.app.home.HomeActivity;

import net.synovo.um.android.bossrevapp.R;

/**
 * Runs one of the actions chosen by kind. The target must have the type that kind expects, or
 * the cast throws ClassCastException. (Kind 0 was an ad SDK's internal task merged in here by the
 * shrinker; the SDK runs its own copy, and no app code posts it.)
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
            case 1:
                CallkitIncomingActivity.a((CallkitIncomingActivity) this.target);
                return;
            // Any kind other than 1 treats the target as a HomeActivity and replaces its
            // content with a FlutterHostFragment.
            default:
                HomeActivity homeActivity = (HomeActivity) this.target;
                homeActivity.getSupportFragmentManager().beginTransaction().replace(R.id.boss_home_content, new FlutterHostFragment()).commit();
                return;
        }
    }
}
