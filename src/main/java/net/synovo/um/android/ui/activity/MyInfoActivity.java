/*
 * Hosts the user's info screen and opens the profile and code editor fragments over it on request.
 * The MyInfoActivityListener set through setActivityListener adds each editor to the fragment
 * container with a back-stack entry. The detach listener clears that editor's field when it goes
 * away, so each editor is open at most once at a time. The activity also keeps a tag-keyed table
 * of keyboard handlers and forwards requestKeyboardDismiss to each one.
 */
package net.synovo.um.android.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import bo.app.AppLogger;
import bo.app.LayoutIds;
import bo.app.ViewIds;

import java.util.Hashtable;
import java.util.Map;

import net.synovo.um.android.helper.ActivityListener;
import net.synovo.um.android.helper.KeyboardDismissListener;
import net.synovo.um.android.helper.KeyboardHandlerHost;
import net.synovo.um.android.ui.fragment.BaseFragment;
import net.synovo.um.android.ui.fragment.EditCodeFragment;
import net.synovo.um.android.ui.fragment.EditProfileFragment;
import net.synovo.um.android.ui.fragment.MyInfoFragment;

public final class MyInfoActivity extends BaseCameraActivity implements
		KeyboardDismissListener, KeyboardHandlerHost {

	View rootView;
	EditProfileFragment editProfileFragment;
	EditCodeFragment editCodeFragment;

	/**
	 * Keyed by tag, so adding with an existing tag replaces the earlier handler; Hashtable rejects
	 * null keys and values, which addKeyboardHandler's checks keep out.
	 */
	private Hashtable<String, KeyboardDismissListener> keyboardHandlers = new Hashtable<>();
	private MyInfoFragment myInfoFragment;
	
	private MyInfoActivityListener listener = new MyInfoActivityListener() {
		
		@Override
		public void requestStartProgressDialog() {
			MyInfoActivity.this.stopProgressDialogOnPause();
		}
		
		@Override
		public void requestStopProgressDialog(boolean shouldFeedback) {
			MyInfoActivity.this.stopProgressDialog(shouldFeedback);
		}
		
		@Override
		public synchronized void requestEditProfile() {
			if (MyInfoActivity.this.rootView != null && MyInfoActivity.this != null && !MyInfoActivity.this.isFinishing()) {
				// A non-null editProfileFragment means the editor is already open, so requests are
				// ignored until the detach listener clears it under request code 0.
				if (MyInfoActivity.this.getSupportFragmentManager() != null && editProfileFragment == null) {
					
					editProfileFragment = EditProfileFragment.newInstance(MyInfoActivity.this);
					editProfileFragment.setOnDetachListener(0, detachListener);
		
					FragmentTransaction ft = null;
						
					ft = MyInfoActivity.this.getSupportFragmentManager().beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.setCustomAnimations(
							AppLogger.enterAnim, AppLogger.exitAnim, AppLogger.enterAnim, AppLogger.exitAnim);
		
					// If a fragment with this tag is reported as added it is shown; otherwise it
					// is added and put on the back stack so Back removes it.
					if (MyInfoActivity.this.isFragmentAdded(EditProfileFragment.TAG)) {
						ft.show(editProfileFragment);
					} else {
						ft.add(ViewIds.fragmentContainer, editProfileFragment, EditProfileFragment.TAG);
						ft.addToBackStack(EditProfileFragment.TAG);
					}
					
					// After onSaveInstanceState a plain commit would throw, so the state-loss
					// commit is used then.
					if(!MyInfoActivity.this.onSaveInstance){
						ft.commit();
					}else{
						ft.commitAllowingStateLoss();
					}
				}
			}
				
			
		}

		@Override
		public synchronized void requestEditCode() {
			
			if (MyInfoActivity.this.rootView != null && MyInfoActivity.this != null && !MyInfoActivity.this.isFinishing()) {
				// As with the profile editor, a non-null editCodeFragment blocks repeats until
				// request code 1 clears it.
				if (MyInfoActivity.this.getSupportFragmentManager() != null && editCodeFragment == null) {
					
					editCodeFragment = EditCodeFragment.newInstance(MyInfoActivity.this);
					editCodeFragment.setOnDetachListener(1, detachListener);
					
					FragmentTransaction ft = null;
				
					ft = MyInfoActivity.this.getSupportFragmentManager().beginTransaction();
					ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
					ft.setCustomAnimations(
							AppLogger.enterAnim, AppLogger.exitAnim, AppLogger.enterAnim, AppLogger.exitAnim);
		
					if (MyInfoActivity.this.isFragmentAdded(EditCodeFragment.TAG)) {
						ft.show(editCodeFragment);
					} else {
						ft.add(ViewIds.fragmentContainer, editCodeFragment, EditCodeFragment.TAG);
						ft.addToBackStack(EditCodeFragment.TAG);
					}
					
					if(!MyInfoActivity.this.onSaveInstance){
						ft.commit();
					}else{
						ft.commitAllowingStateLoss();
					}
				}
			}
			
		}
	};
	
	// request code 0 is the profile editor, 1 the code editor
	BaseFragment.OnDetachListener detachListener = new BaseFragment.OnDetachListener() {
		
		@Override
		public void onDetach(int requestCode, int resultCode, Bundle data) {
			AppLogger.log("MyInfoActivity - onDetach - requestCode=" + requestCode + " - statusCode=" + resultCode, 5);
			if(requestCode == 0){
				editProfileFragment = null;
			}else if(requestCode == 1){
				editCodeFragment = null;
			}
		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(LayoutIds.activityMyInfo);
		
		this.setActivityListener(listener);
		this.rootView = findViewById(ViewIds.fragmentContainer);
		
		if (myInfoFragment == null) {
				if (this.getSupportFragmentManager() != null) {
					// The info fragment comes from the layout and is looked up here, not created.
					myInfoFragment = (MyInfoFragment) this.getSupportFragmentManager().findFragmentById(ViewIds.myInfoFragment);
				}
		}
	}
	
	@Override
	protected final void onDestroy() {
		super.onDestroy();
		
		if(keyboardHandlers != null){
			keyboardHandlers.clear();
		}
		
	}
	
	@Override
	public final void requestKeyboardDismiss() {
		// Each registered handler is asked to dismiss; null entries and values are skipped.
		if (keyboardHandlers != null && !keyboardHandlers.isEmpty()) {
			for (Map.Entry<String, KeyboardDismissListener> entry : keyboardHandlers.entrySet()) {
				if (entry != null) {
					KeyboardDismissListener entryValue = entry.getValue();
					if (entryValue != null) {
						entryValue.requestKeyboardDismiss();
					}
				}
			}
		}
	}
	
	@Override
	public final void addKeyboardHandler(String tag, KeyboardDismissListener listener) {
		if (keyboardHandlers != null && !TextUtils.isEmpty(tag) && listener != null) {
			keyboardHandlers.put(tag, listener);
		}
	}
	
	@Override
	public final void removeKeyboardHandler(String tag) {
		if (keyboardHandlers != null && !TextUtils.isEmpty(tag)) {
			keyboardHandlers.remove(tag);
		}
	}
	
	/**
	 * Callbacks the hosted fragments use to ask the activity to open an editor or control the
	 * progress dialog.
	 */
	public interface MyInfoActivityListener extends ActivityListener {
		public void requestEditProfile();
		public void requestEditCode();
		public void requestStartProgressDialog();
		public void requestStopProgressDialog(boolean shouldFeedback);
	}
}
