/*
 * Hosts a FacebookShareFragment in the container as.eI and manages a fragment stack around it.
 * onCreate adds that fragment once, with arguments copied from the launching intent. The
 * addFragment methods stack further fragments on the back stack, optionally hiding the one below,
 * while the AllowingStateLoss variants replace the container content without a back stack entry.
 * Back pops one entry at a time and finishes the activity when the stack is empty. Activity
 * results go to the fragment found by its tag, and the back stack listener is registered only
 * between onResume and onPause.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.ui.fragment.FacebookShareFragment;

@Deprecated
public final class FacebookShareActivity extends BaseActivity implements FragmentManager.OnBackStackChangedListener, View.OnClickListener {

    public static final String TAG = FacebookShareActivity.class.getSimpleName();
    /**
     * Tags for which shouldHideBtn returns true; the share fragment's tag is the only entry.
     */
    private String[] hiddenFragmentTags = {FacebookShareFragment.TAG};

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c("FacebookShareActivity - onCreate", 5);

        setContentView(bi.a);

        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would put a second copy in the container.
        if (savedInstanceState != null) return;
        FacebookShareFragment mainFragment = new FacebookShareFragment();
        Bundle bundle = intentToFragmentArguments(getIntent());
        mainFragment.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Added without a back stack entry, so it forms the base layer: Back with an empty stack
        // finishes the activity instead of removing this fragment.
        transaction.add(as.eI, mainFragment, FacebookShareFragment.TAG);
        transaction.commit();
    }

    @Override
    protected final void onStart() {
        super.onStart();
        a_2.c("FacebookShareActivity - onStart", 5);
    }

    @Override
    protected final void onResume() {
        super.onResume();
        a_2.c("FacebookShareActivity - onResume", 5);
        overridePendingTransition(a_2.j, a_2.h);
        FragmentManager manager = getSupportFragmentManager();
        // Paired with the removal in onPause, so the listener is registered only while resumed and
        // is not added twice across resumes.
        manager.addOnBackStackChangedListener(this);
    }

    @Override
    protected final void onPause() {
        overridePendingTransition(a_2.h, a_2.l);
        super.onPause();
        a_2.c("FacebookShareActivity - onPause", 5);
        FragmentManager manager = getSupportFragmentManager();
        manager.removeOnBackStackChangedListener(this);
    }

    /**
     * Returns a new Bundle, which is empty for a null intent. The data URI goes under "_uri" first
     * and the extras are copied after it, so an extra also keyed "_uri" replaces the URI.
     */
    public final Bundle intentToFragmentArguments(Intent intent) {
        a_2.c("FacebookShareActivity - intentToFragmentArguments", 5);
        Bundle arguments = new Bundle();
        if (intent != null) {
            final Uri data = intent.getData();
            if (data != null) arguments.putParcelable("_uri", data);
            final Bundle extras = intent.getExtras();
            if (extras != null) arguments.putAll(intent.getExtras());
        }
        return arguments;
    }

    @Override
    protected final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        a_2.c("FacebookShareActivity - onSaveInstanceState", 5);
    }

    /**
     * The tagged variants let the fragment be found later with findFragmentByTag.
     * addToBackStack(null) makes each add undoable with one Back press, which removes the fragment
     * again.
     */
    public final void addFragment(final Fragment fragmentOne, final String tag) {
        a_2.c("FacebookShareActivity - addFragment", 5);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
        transaction.add(as.eI, fragmentOne, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void addFragment(final Fragment fragmentOne) {
        a_2.c("FacebookShareActivity - addFragment", 5);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
        transaction.add(as.eI, fragmentOne);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Hiding fragmentOne instead of removing it keeps it and its state. Popping this entry removes
     * fragmentTwo and shows fragmentOne again.
     */
    public final void addFragment(final Fragment fragmentOne, final Fragment fragmentTwo) {
        a_2.c("FacebookShareActivity - addFragment", 5);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
        transaction.hide(fragmentOne);
        transaction.add(as.eI, fragmentTwo);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public final void addFragment(final Fragment fragmentOne, final Fragment fragmentTwo, final String tag) {
        a_2.c("FacebookShareActivity - addFragment", 5);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
        transaction.hide(fragmentOne);
        transaction.add(as.eI, fragmentTwo, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * popBackStack with a null name and POP_BACK_STACK_INCLUSIVE pops every entry, and the pop is
     * queued ahead of the new transaction. fragmentTwo therefore ends up on a one-entry stack.
     * fragmentOne may be null, in which case nothing is hidden, and no animations are set here.
     */
    public final void addFragmentClearBackStack(final Fragment fragmentOne, final Fragment fragmentTwo, final String tag) {
        a_2.c("FacebookShareActivity - addFragmentClearBackStack", 5);
        FragmentManager manager = getSupportFragmentManager();
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragmentOne != null) transaction.hide(fragmentOne);
        transaction.add(as.eI, fragmentTwo, tag);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * No back stack entry is made, so Back cannot undo this change. commitAllowingStateLoss lets
     * the commit run after state has been saved, at the cost of the change possibly being lost if
     * the activity is recreated. replace clears the container before adding.
     */
    public final void addFragmentAllowingStateLoss(final Fragment fragmentOne, final Fragment fragmentTwo) {
        a_2.c("FacebookShareActivity - addFragmentAllowingStateLoss", 5);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
        transaction.remove(fragmentOne);
        transaction.replace(as.eI, fragmentTwo);
        transaction.commitAllowingStateLoss();
    }

    public final void addFragmentAllowingStateLoss(final Fragment fragmentOne) {
        a_2.c("FacebookShareActivity - addFragmentAllowingStateLoss", 5);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
        transaction.replace(as.eI, fragmentOne);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public final void onBackPressed() {
        a_2.c("FacebookShareActivity - onBackPressed", 5);
        // With an empty back stack, back finishes the activity. Otherwise it pops one entry,
        // unless Back is blocked (isBackPressBlocked), in which case the press is ignored.
        if (getSupportFragmentManager() == null || getSupportFragmentManager().getBackStackEntryCount() == 0) {
            a_2.c(TAG + " onBackPressed - finishing activity", 5);
            super.onBackPressed();
        } else if (!isBackPressBlocked()) {
            a_2.c(TAG + " onBackPressed - popBackStack", 5);
            getSupportFragmentManager().popBackStack();
        }
    }

    public final boolean shouldHideBtn(String tag) {
        a_2.c("FacebookShareActivity - shouldHideBtn", 5);
        // Exact string match on each tag. A null tag matches nothing and returns false.
        for (int i = 0; i < hiddenFragmentTags.length; i++) {
            if (hiddenFragmentTags[i].equals(tag)) return true;
        }
        return false;
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        a_2.c("FacebookShareActivity - onActivityResult", 5);
        super.onActivityResult(requestCode, resultCode, data);
        // Found by the tag it was added under in onCreate. The result is forwarded only when the
        // fragment is found and the activity is not finishing.
        FacebookShareFragment fragment = (FacebookShareFragment) getSupportFragmentManager().findFragmentByTag(FacebookShareFragment.TAG);
        if (fragment != null && !isFinishing()) fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public final void onClick(final View v) {
        a_2.c("FacebookShareActivity - onClick", 5);
        v.getId();
    }

    public final void setBackEnable(boolean enable) {
    }

    @Override
    public final void onBackStackChanged() {
        a_2.c("FacebookShareActivity - onBackStackChanged", 5);
        FragmentManager manager = getSupportFragmentManager();
        // Logged on every push and pop; one addFragment call from the base state gives a count of
        // 1.
        int stackCount = manager.getBackStackEntryCount();
        a_2.c(TAG + " BackStackEntryCount - " + String.valueOf(stackCount), 5);
        if (manager != null) {
            manager.findFragmentByTag(FacebookShareFragment.TAG);
        }
    }
}
