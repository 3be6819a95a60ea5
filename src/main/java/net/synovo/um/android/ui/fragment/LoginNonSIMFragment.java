/*
 * Shows a phone-entry screen as a single shared instance. onAttach sets up and shows the toolbar;
 * onCreateView inflates the layout and sends clicks from the edit button, grey layer, next button
 * and the PhoneEditText's left button to onClick. onClick forwards the view to onFragmentClick2
 * only while the activity exists and is not finishing.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.ui.widget.PhoneEditText;

public class LoginNonSIMFragment extends BaseFragment  implements android.view.View.OnClickListener {
	
	public final static String TAG = LoginNonSIMFragment.class.getSimpleName();
	private final int layoutId = bi.bv;
	private PhoneEditText phoneEditText;
	/**
	 * getInstance always returns this one object, so phoneEditText points at the views of the
	 * latest onCreateView.
	 */
	private static LoginNonSIMFragment instance;
	
	public static synchronized LoginNonSIMFragment getInstance() {
		if (null == instance) {
			instance = new LoginNonSIMFragment();
		}
		return instance;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		a_2.c("LoginNonSIMFragment - onAttach", 5);
		
		setToolbar2(-1, a_2.fL, null);
		setToolbarVisible(View.VISIBLE);

	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState)
	{
		View rootView = null;
		// With no container the base class's view is used and no listeners are attached.
		if(null == container) {
			rootView = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			a_2.c("LoginNonSIMFragment - onCreateView", 5);

			if (null != inflater) {
				try {
					// A failed inflate leaves rootView null, so every view lookup and listener
					// below is skipped.
					rootView = inflater.inflate(layoutId, container, false);
				} catch (Throwable t) {
					// Leave the view null
				}
			}

			View editButton = null;
			View nextButton = null;
			View greyLayer = null;

			if(null != rootView) {
				//entry views
				editButton = rootView.findViewById(as.aG);
				phoneEditText = (PhoneEditText) rootView.findViewById(as.aF);
				rootView.findViewById(as.aD);
				nextButton = rootView.findViewById(as.aB);
				greyLayer = rootView.findViewById(as.aa);
			}

			if (null != editButton) {
				editButton.setOnClickListener(this);
			}

			if (null != greyLayer) {
				greyLayer.setOnClickListener(this);
			}

			if (null != nextButton) {
				nextButton.setOnClickListener(this);
			}

			if (null != phoneEditText) {
				// The field's left button shares this onClick, so onFragmentClick2 must tell the
				// views apart.
				phoneEditText.setLeftBtnOnClickListener(this);
			}
		} 
		
		return rootView;
	}

	@Override
	public void onClick(View v) {

		a_2.c("LoginNonSIMFragment - onClick", 5);
		if (null != v) {
			// Clicks arriving after detach or while the activity is finishing are dropped.
			if (LoginNonSIMFragment.this.getActivity() != null && !LoginNonSIMFragment.this.getActivity().isFinishing()) {
				LoginNonSIMFragment.this.onFragmentClick2(v);
			}
		}
	}
}
