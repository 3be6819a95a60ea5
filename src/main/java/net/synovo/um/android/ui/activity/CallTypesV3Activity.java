/*
 * Hosts the call type settings as a CallTypeSettingFragment on a toolbar screen. onCreate sets the
 * layout and toolbar, paints the root container with the settingsBackground color, and looks up an
 * existing fragment by its tag before showCallTypeFragment adds a new one only if none was found.
 * The lookup and the replace must use the same tag. The view with id as.C is made invisible in
 * onCreate and again on every onResume, and the fragment reference is dropped in onDestroy.
 */
package net.synovo.um.android.ui.activity;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.ui.fragment.CallTypeSettingFragment;

import prirovan.ColorIds;

@Deprecated
public final class CallTypesV3Activity extends BaseActivity {
    public static final String TAG = "CallTypesV3Activity";
    /**
     * Call type setting fragment
     */
    private CallTypeSettingFragment callTypeFragment;

    @SuppressWarnings("deprecation")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate()", 5);

        this.setContentView(bi.E);
        this.setToolbarVisibility(View.VISIBLE);
        this.setToolbarWithIds(0, a_2.eP);
        this.setResult(RESULT_OK);
        this.hideView();

        // setup background color
        View rootView = this.findViewById(as.aw);
        if (rootView != null) {
            int colorId = ColorIds.settingsBackground;
            Resources res = this.getResources();
            // Zero means no color: with null resources it stays 0 and the background is left
            // alone, and a resolved value of 0 (fully transparent) is skipped the same way.
            int color = 0;
            if (res != null) {
                // From API 23 the getColor(int, Theme) overload is used with a null theme; older
                // versions use the single-argument form, which is why onCreate suppresses
                // deprecation warnings.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    color = this.getResources().getColor(colorId, null);
                } else {
                    color = res.getColor(colorId);
                }
            }
            if (color != 0) {
                rootView.setBackgroundColor(color);
            }
        }

        // After recreation the fragment manager may already hold the fragment, so it is looked up
        // here and showCallTypeFragment adds one only when this finds none.
        if (callTypeFragment == null) {
            FragmentManager fm = this.getSupportFragmentManager();
            if (fm != null) {
                callTypeFragment = (CallTypeSettingFragment) fm.findFragmentByTag("CallTypeSettingFragment");
            }
        }

        this.showCallTypeFragment();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        hideView();
    }

    @Override
    protected final void onDestroy() {
        a_2.c(TAG + " - onDestroy", 5);
        callTypeFragment = null;
        super.onDestroy();
    }

    /**
     * Synchronized on the activity, so two concurrent calls cannot both see a null fragment and
     * each add one.
     */
    private synchronized void showCallTypeFragment() {
        StringBuilder buf = new StringBuilder();
        buf.append("CallTypeToolbarFragment");
        buf.append(" - showCallTypeFragment");

        if (this.isFinishing()) {
            a_2.c(buf.append(" - isFinishing").toString(), 5);
        } else {
            FragmentManager fm = this.getSupportFragmentManager();
            // With no usable fragment manager no transaction is started and nothing is added.
            if (fm == null || fm.isDestroyed()) {
                a_2.c(buf.append(" - fragmentManager invalid").toString(), 5);
            } else {
                try {
                    if (callTypeFragment == null) {
                        buf.append(" - add");
                        a_2.c(buf.toString(), 5);
                        callTypeFragment = (CallTypeSettingFragment) CallTypeSettingFragment.newInstance(CallTypesV3Activity.this);
                        FragmentTransaction ft = fm.beginTransaction();
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Replace clears whatever is already in the as.aw container and uses the
                        // same tag that onCreate searches for.
                        ft.replace(as.aw, callTypeFragment, "CallTypeSettingFragment");
                        this.commitTransaction(ft);
                    }
                } catch (Exception e) {
                    a_2.c(buf.append(" - exception").toString(), 5);
                    a_2.a(e);
                }
            }
        }
    }

    /**
     * Skipped while finishing; otherwise the view keeps its layout space but is not drawn, since
     * INVISIBLE is used rather than GONE.
     */
    private void hideView() {
        if (!this.isFinishing()) {
            View view = findViewById(as.C);
            if (view != null) {
                view.setVisibility(View.INVISIBLE);
            }
        }
    }
}
