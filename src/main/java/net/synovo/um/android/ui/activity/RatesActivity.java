/*
 * Hosts a rates screen that starts with a RatesFragmentV2 and stacks further fragments over it in
 * the same container, as.ne. The toolbar title comes from a cached "USDTAG" label and is set again
 * whenever the fragment back stack empties. The back-stack listener is attached only between
 * onResume and onPause. Fragments register themselves under a string key as keyboard handlers, and
 * one dismiss request is passed on to all of them.
 */
package net.synovo.um.android.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.fragment.RatesFragmentV2;

public final class RatesActivity extends BaseActivity implements
        FragmentManager.OnBackStackChangedListener, View.OnClickListener,
        KeyboardDismissListener, KeyboardHandlerHost {
    public static final String TAG = RatesActivity.class.getSimpleName();
    /**
     * Registered keyboard handlers keyed by registrant. Hashtable rejects null keys and values,
     * which the guards in addKeyboardHandler respect; a repeated registrant replaces the earlier
     * listener.
     */
    private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<String, KeyboardDismissListener>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("RatesActivity - onCreate", 5);
        this.setContentView(bi.ae);
        // toolbar
        final String pageTitle = this.getString(a_2.ey);
        // Stays null when CacheLabels.getInstance returns null, which leads to the plain resource
        // title below.
        String balanceTag = null;
        final CacheLabels cacheLabels = CacheLabels.getInstance(this
                .getApplicationContext());
        if (cacheLabels != null) {
            balanceTag = cacheLabels.getLabelValue("USDTAG");
        }
        a_2.c("RatesDetailsFragment - onCreateView - balanceTag="
                + balanceTag, 5);
        // A lookup that comes back empty, or equal to the key "USDTAG" in any case, gets the plain
        // title. Otherwise the tag is added in brackets, so title "T" and tag "EUR" give "T
        // (EUR)".
        if (TextUtils.isEmpty(balanceTag)
                || balanceTag.equalsIgnoreCase("USDTAG")) {
            setToolbarWithIds(0, a_2.ey);
        } else {
            setToolbarWithTitle(0, -1, pageTitle + " (" + balanceTag + ")");
        }

        // Set before any fragment work, so finishing this activity at any later point reports
        // RESULT_OK.
        this.setResult(Activity.RESULT_OK);
        RatesFragmentV2 currentFragment = new RatesFragmentV2();
        // The first fragment is not put on the back stack, so a back press with no later entries
        // falls through to super.onBackPressed.
        this.getSupportFragmentManager().beginTransaction()
                .add(as.ne, currentFragment).commit();
    }

    @Override
    protected final void onResume() {
        super.onResume();
        a_2.c("RatesActivity - onResume", 5);
        // Paired with the removal in onPause, so back-stack changes made while paused do not reset
        // the title.
        getSupportFragmentManager().addOnBackStackChangedListener(this);
    }

    @Override
    protected final void onPause() {
        super.onPause();
        getSupportFragmentManager().removeOnBackStackChangedListener(this);
    }

    @Override
    protected final void onSaveInstanceState(final Bundle state) {
        // State is intentionally not saved
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Drops the references to the registered listeners once the activity ends.
        if (keyboardHandlers != null)
            keyboardHandlers.clear();
    }

    /**
     * Nothing happens here beyond the a_2.c call with the country name.
     */
    public final void ratesDetail(final String countryName) {
        a_2.c("RatesActivity - ratesDetail " + countryName, 5);
    }

    /**
     * Each addFragment variant adds to the same container with the same animations and pushes an
     * unnamed back-stack entry, so one back press pops exactly one added fragment.
     */
    public final void addFragment(final Fragment addFragment, final String tag) {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.i_2, a_2.i_2,
                a_2.p);
        transaction.add(as.ne, addFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void addFragment(final Fragment addFragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.i_2, a_2.i_2,
                a_2.p);
        transaction.add(as.ne, addFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Hides the current fragment instead of removing it, so popping the entry reverses the hide
     * and shows it again with its views intact.
     */
    public final void addFragment(final Fragment currentFragment,
                                  final Fragment nextFragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.i_2, a_2.i_2,
                a_2.p);
        transaction.hide(currentFragment);
        transaction.add(as.ne, nextFragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void addFragment(final Fragment currentFragment,
                                  final Fragment nextFragment, final String tag) {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.i_2, a_2.i_2,
                a_2.p);
        transaction.hide(currentFragment);
        transaction.add(as.ne, nextFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void addFragmentClearBackStack(final Fragment addFragment,
                                                final String tag) {
        // A null name with POP_BACK_STACK_INCLUSIVE pops every entry. The pop is queued before the
        // commit below, so the new fragment lands on an empty stack and becomes its only entry.
        this.getSupportFragmentManager().popBackStack(null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.i_2, a_2.i_2,
                a_2.p);
        transaction.add(as.ne, addFragment, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Unlike addFragment, these variants do not touch the back stack, so a back press cannot undo
     * them. commitAllowingStateLoss lets them run after state has been saved.
     */
    public final void addFragmentAllowingStateLoss(
            final Fragment currentFragment, final Fragment nextFragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.i_2, a_2.i_2,
                a_2.p);
        transaction.remove(currentFragment);
        // replace already removes every fragment in the container, including the one removed
        // above, before nextFragment is added.
        transaction.replace(as.ne, nextFragment);
        transaction.commitAllowingStateLoss();
    }

    public final void addFragmentAllowingStateLoss(
            final Fragment removeFragment) {
        FragmentTransaction transaction = this.getSupportFragmentManager()
                .beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o,
                a_2.i_2, a_2.i_2,
                a_2.p);
        transaction.replace(as.ne, removeFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onBackPressed() {
        a_2.c("RatesActivity - onBackPressed", 5);
        // With no back-stack entries the default behaviour runs. Otherwise one entry is popped,
        // and only when the inherited onSaveInstance flag is false.
        if (getSupportFragmentManager() == null
                || getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            if (!onSaveInstance) {
                try {
                    // An IllegalStateException from the pop is caught and ignored, so the press
                    // does nothing in that case.
                    getSupportFragmentManager().popBackStack();
                } catch (IllegalStateException e) {
                }

            }
        }
    }

    @Override
    public final void onClick(final View view) {
        a_2.c("RatesActivity - onClick", 5);
        // Every click routed here closes the activity, which already holds RESULT_OK from
        // onCreate.
        finish();
    }

    @Override
    public final void onBackStackChanged() {
        final int backStackCount = getSupportFragmentManager()
                .getBackStackEntryCount();
        a_2.c("RatesActivity - onBackStackChanged - BackStackEntryCount - "
                + backStackCount, 5);
        // handle header text appearance
        if (backStackCount == 0) {
            // toolbar
            final String pageTitle = this
                    .getString(a_2.ey);
            String balanceTag = null;
            final CacheLabels cacheLabels = CacheLabels
                    .getInstance(this.getApplicationContext());
            if (cacheLabels != null) {
                balanceTag = cacheLabels.getLabelValue("USDTAG");
            }
            a_2
                    .c("RatesActivity - onBackStackChanged - balanceTag="
                            + balanceTag, 5);
            if (TextUtils.isEmpty(balanceTag)
                    || balanceTag.equalsIgnoreCase("USDTAG")) {
                setToolbarWithIds(0, a_2.ey);
            } else {
                // Repeats the title rule from onCreate, but passes 0 rather than -1 as the second
                // argument to setToolbarWithTitle.
                setToolbarWithTitle(0, 0, pageTitle + " (" + balanceTag + ")");
            }
        }
    }
    @Override
    public final void requestKeyboardDismiss() {
        // Passes the dismiss request to every registered listener. Hashtable iteration order is
        // unspecified, so no listener can rely on running first.
        if (keyboardHandlers != null && !keyboardHandlers.isEmpty()) {
            for (Map.Entry<String, KeyboardDismissListener> entry : keyboardHandlers
                    .entrySet()) {
                if (entry != null) {
                    KeyboardDismissListener keyboardDismissListener = entry
                            .getValue();
                    if (keyboardDismissListener != null) {
                        keyboardDismissListener.requestKeyboardDismiss();
                    }
                }
            }
        }
    }
    @Override
    public final void addKeyboardHandler(final String registrant,
                                         final KeyboardDismissListener listener) {
        // Calls with an empty registrant or a null listener are ignored without error, which keeps
        // Hashtable.put from throwing on null.
        if (keyboardHandlers != null && !TextUtils.isEmpty(registrant)
                && listener != null) {
            keyboardHandlers.put(registrant, listener);
        }
    }
    @Override
    public final void removeKeyboardHandler(final String registrant) {
        // Removing a registrant that is not present is a no-op.
        if (keyboardHandlers != null && !TextUtils.isEmpty(registrant)) {
            keyboardHandlers.remove(registrant);
        }
    }

}
