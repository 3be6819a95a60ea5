package net.synovo.um.android.ui.activity;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.fragment.CountryCodeFragment;

/**
	Country Code Activity
 */
public final class CountryCodeActivity extends BaseActivity implements View.OnClickListener, 
		KeyboardDismissListener, KeyboardHandlerHost {
	
	public static final String TAG = CountryCodeActivity.class.getSimpleName();

	private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<>(); 

	@Override
    public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c("CountryCodeActivity - onCreate", 5);

		// add the layout
		this.setContentView(bi.K);
		setToolbarWithIds(0, a_2.dI);
		
		setResult(RESULT_CANCELED);
		// instance of the fragment
		CountryCodeFragment dialerFragment = new CountryCodeFragment();
		// add the fragment to the container
		getSupportFragmentManager().beginTransaction().add(as.ne, dialerFragment).commit();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		a_2.c("CountryCodeActivity - onResume", 5);

		overridePendingTransition(a_2.j, a_2.h);
	}
	
	@Override
	protected void onPause(){
		overridePendingTransition(a_2.h, a_2.l);
		a_2.c("CountryCodeActivity - onPause", 5);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (keyboardHandlers != null) {
			keyboardHandlers.clear();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}
	
	public void ratesDetail(String number) {
		a_2.c("CountryCodeActivity - ratesDetail " + number, 5);
	}

	public void addFragment(Fragment fragmentToAdd, String tag) {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
		// Add the fragment
		ft.add(as.ne, fragmentToAdd, tag);
		// Add the transaction to the back stack, so back will take us back to the fragment
		// (and then to the activity if there are no more fragments on the stack)
		ft.addToBackStack(null);
		// Commit the transaction, triggering the addition of the fragment
		ft.commit();
	}

	public void addFragment(Fragment fragmentToAdd) {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
		// Add the fragment
		ft.add(as.ne, fragmentToAdd);
		// Add the transaction to the back stack, so back will take us back to the fragment
		// (and then to the activity if there are no more fragments on the stack)
		ft.addToBackStack(null);
		// Commit the transaction, triggering the addition of the fragment
		ft.commit();
	}

	public void addFragment(Fragment fragmentToHide, Fragment fragmentToAdd) {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
		// hide the current fragment
		ft.hide(fragmentToHide);
		// Add the fragment
		ft.add(as.ne, fragmentToAdd);
		// Add the transaction to the back stack, so back will take us back to the fragment
		// (and then to the activity if there are no more fragments on the stack)
		ft.addToBackStack(null);
		// Commit the transaction, triggering the addition of the fragment
		ft.commit();
	}

	public void addFragment(Fragment fragmentToHide, Fragment fragmentToAdd, String tag) {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
		// hide the current fragment
		ft.hide(fragmentToHide);
		// Add the fragment
		ft.add(as.ne, fragmentToAdd, tag);
		// Add the transaction to the back stack, so back will take us back to the fragment
		// (and then to the activity if there are no more fragments on the stack)
		ft.addToBackStack(null);
		// Commit the transaction, triggering the addition of the fragment
		ft.commit();
	}

	public void addFragmentClearBackStack(Fragment fragmentToAdd, String tag) {
		
		// pop the back entire back stack
		getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
		// Add the fragment
		ft.add(as.ne, fragmentToAdd, tag);
		// Add the transaction to the back stack, so back will take us back to the fragment
		// (and then to the activity if there are no more fragments on the stack)
		ft.addToBackStack(null);
		// Commit the transaction, triggering the addition of the fragment
		ft.commit();
	}

	public void addFragmentAllowingStateLoss(Fragment fragmentToHide, Fragment fragmentToAdd) {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
		// remove the current fragment
		ft.remove(fragmentToHide);
		// Add the new or replace the existing fragment
		ft.replace(as.ne, fragmentToAdd);
		// Commit the transaction, triggering the addition of the fragment
		ft.commitAllowingStateLoss();
	}

	public void addFragmentAllowingStateLoss(Fragment fragmentToAdd) {
		
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		ft.setCustomAnimations(a_2.o, a_2.i_2, a_2.i_2, a_2.p);
		// Add the new or replace the existing fragment
		ft.replace(as.ne, fragmentToAdd);
		// Commit the transaction, triggering the addition of the fragment
		ft.commitAllowingStateLoss();
	}

	@Override
	public void onBackPressed() {
		// pop the fragment back stack if it has entries, else leave the activity
		if ((getSupportFragmentManager() != null) && (getSupportFragmentManager().getBackStackEntryCount() != 0)) {
			if (!onSaveInstance) {
				getSupportFragmentManager().popBackStack();
			}
		} else {
			super.onBackPressed();
		}
	}  

	@Override
	public void onClick(View v) {
		a_2.c("CountryCodeActivity - onClick", 5);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		View focus = getCurrentFocus();
		if (focus != null) {
			imm.hideSoftInputFromWindow(focus.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		this.finish();
	}

	// KeyboardDismissListener
	@Override
	public void requestKeyboardDismiss() {
		// iterate through the registered keyboard handlers and request the keyboard to be dismissed
		if (keyboardHandlers != null && !keyboardHandlers.isEmpty()) {
			for (Map.Entry<String, KeyboardDismissListener> entry : keyboardHandlers.entrySet()) {
				if (entry != null) {
					KeyboardDismissListener listener = entry.getValue();
					if (listener != null) {
						listener.requestKeyboardDismiss();
					}
				}
			}
		}
	}
	
	// KeyboardHandlerHost
	@Override
	public void addKeyboardHandler(String id, KeyboardDismissListener listener) {
		if (keyboardHandlers != null && !TextUtils.isEmpty(id) && listener != null) {
			this.keyboardHandlers.put(id, listener);
		}
	}

	@Override
	public void removeKeyboardHandler(String id) {
		if (keyboardHandlers != null && !TextUtils.isEmpty(id)) {
			this.keyboardHandlers.remove(id);
		}
	}

}
