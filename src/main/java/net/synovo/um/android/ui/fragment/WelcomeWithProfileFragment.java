/*
 * Shows the welcome screen in one of two modes, chosen by stored preferences. onAttach reads the
 * first-use and terms-accepted flags and sets toolbar visibility. onCreateView inflates the layout
 * and keeps references to the buttons, text views and terms controls. init then fills those views
 * from AccountData and LoginData. Because init reads the flags and view fields that those two
 * callbacks set, it only takes effect when called after them, and it skips any view left null.
 * Clicks on the buttons and the terms link reach onFragmentClick2 through onClick only while the
 * host activity is alive.
 */
package net.synovo.um.android.ui.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.AccountData;
import net.synovo.um.android.api.com.data.LoginData;
import net.synovo.um.android.ui.widget.IndexTextView;

/**
 * getInstance hands out one shared instance, so these fields keep their last values each time it
 * is reused.
 */
final public class WelcomeWithProfileFragment extends BaseFragment implements View.OnClickListener {
	// ---------------------------------------------------
	// CONSTANTS
	// ---------------------------------------------------
	public static final String TAG = WelcomeWithProfileFragment.class.getSimpleName();
	// ---------------------------------------------------
	// PRIVATE MEMBERS
	// ---------------------------------------------------
	private final int layoutId  = bi.bG;
	/**
	 * Starts as true. onAttach replaces it only when preferences exist, so with none a fresh
	 * instance follows the first-use path.
	 */
	private boolean firstTimeUse = true;
	/**
	 * Read from the TCAccept preference. It is consulted only when firstTimeUse is false, to
	 * decide whether the terms layout is shown.
	 */
	private boolean tcAccepted = false;
	private SharedPreferences prefs;
	/**
	 * Each view field stays null until onCreateView finds it, and init null-checks each one before
	 * use.
	 */
	private Button primaryButton = null;
	private Button secondaryButton = null;
	private TextView balanceView = null;
	private TextView promoView = null;
	private TextView titleView = null;
	private TextView subtitleView = null;
	// ---------------------------------------------------
	// PUBLIC MEMBERS
	// ---------------------------------------------------
	public View tandcLayout = null;
	/**
	 * Set in onCreateView. init changes tandcLayout visibility and sets the checkbox from the
	 * LoginData feature flags.
	 */
	public CheckBox checkbox_tandc = null;
	// ---------------------------------------------------
	// PRIVATE MEMBERS
	// ---------------------------------------------------
	private static WelcomeWithProfileFragment instance = null;
	// ---------------------------------------------------
	// PUBLIC METHODS 
	// ---------------------------------------------------
	public static synchronized WelcomeWithProfileFragment getInstance() {
		// Creation happens inside a synchronized method, so concurrent first calls still yield a
		// single instance.
		if (instance == null) {
			instance = new WelcomeWithProfileFragment();
		}
		return instance;
	}
	// ---------------------------------------------------
	/**
	 * @description: Fragment: onAttach callback
	 * @see androidx.fragment.app.Fragment#onAttach(Activity)
	 */
	@Override
	public final void onAttach(Activity activity) {
		super.onAttach(activity);
		
		a_2.c("WelcomeWithProfileFragment - onAttach", 5);
		
		// get any state preferences
		prefs = getPreferences();
		if (prefs != null) {
			
			// A missing key counts as first use.
			firstTimeUse = getPreferences().getBoolean("FirtTimeUse", true);
			
			// v3 upgrade is complete
			prefs.getBoolean("v3UpgradeComplete", false);
			
			// A missing key counts as not accepted, so a returning user sees the terms layout.
			tcAccepted = prefs.getBoolean("TCAccept", false);
			
			// Reverify was in progress
			prefs.getBoolean("reverifyActive", false);
			
		}
		
		// First use shows the toolbar configured by setToolbar2. A returning user gets no toolbar.
		if (firstTimeUse) {

			setToolbar2(-1, a_2.fT, null);
			
			setToolbarVisible(View.VISIBLE);	
			
		} else {
			
			setToolbarVisible(View.GONE);
			
		}
				
	}
	// ---------------------------------------------------
	/**
	 * @description - View initialization after view has been created
	 * @see androidx.fragment.app.Fragment#onCreateView(LayoutInflater, ViewGroup, Bundle)
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// With no parent container, the base implementation's view is returned and no view fields
		// are assigned, so init finds them as they were before.
		if (container == null) {
			// return empty view
			return super.onCreateView(inflater, container, savedInstanceState);
		}
		
		a_2.c("WelcomeWithProfileFragment - onCreateView", 5);
		
		View view = null;
		
		// Any Throwable from inflation is caught and handed to a_2. view then stays null and null
		// is returned.
		try {
			if (inflater != null) {
				view = inflater.inflate(layoutId, container, false);	
			}
		} catch (Throwable t) {
			a_2.c("WelcomeWithProfileFragment - onCreateView - Exception:" + t.toString(), 5);
			a_2.a(t);
		}
		
		if (view != null) {
			a_2.c("WelcomeWithProfileFragment - onCreateView - setup view", 5);
			
			// Both buttons route clicks to this fragment's onClick. A button missing from the
			// layout stays null and init skips it.
			primaryButton = (Button)view.findViewById(as.H);
			if (primaryButton != null) {
				primaryButton.setOnClickListener(this);
			}
			
			secondaryButton = (Button)view.findViewById(as.I);
			if (secondaryButton != null) {
				secondaryButton.setOnClickListener(this);
			}
			
			balanceView = (TextView)view.findViewById(as.aX);
			
			promoView = (TextView)view.findViewById(as.aY);
			
			titleView = (TextView)view.findViewById(as.aZ);
			
			subtitleView = (TextView)view.findViewById(as.ba);
			
			// TermsLink
			IndexTextView termsLink = (IndexTextView)view.findViewById(as.ag);
			// The terms link also clicks through onClick, so it reaches onFragmentClick2 the same
			// way the buttons do.
			termsLink.setOnClickListener(this);
			
			// Enable TandC check Box
			checkbox_tandc = (CheckBox)view.findViewById(as.ae);
			
			// Enable checkbox layout
			tandcLayout = (View)view.findViewById(as.af);
	        		
		}
		
		return view;
	}
	// ---------------------------------------------------
	/**
	 * @description - OnClickListener implementation
	 * @see android.view.View.OnClickListener#onClick(View)
	 */
	@Override
	public final void onClick(View view) {
		a_2.c("WelcomeWithProfileFragment - onClick", 5);
		if (view != null) {
			// Clicks arriving after detach, or while the activity is finishing, are dropped, so
			// this path calls onFragmentClick2 only with a live activity.
			if (getActivity() != null && !getActivity().isFinishing()) {
				onFragmentClick2(view);
			}
		}
		
	}
	// ---------------------------------------------------
	// PROTECTED  METHODS
	// ---------------------------------------------------
	/**
	 * @description - BaseFragment initialization
	 * @see net.synovo.um.android.ui.fragment.BaseFragment#init()
	 */
	@Override
	protected final void init() {
		a_2.c("WelcomeWithProfileFragment - init", 5);
		
		// Without an activity or application context nothing is filled in, and the views keep
		// their layout defaults.
		if (getActivity() != null && getActivity().getApplicationContext() != null) {
			AccountData acctData = AccountData.getInstance(getActivity().getApplicationContext());
			
			if (acctData != null) {
				
				a_2.c("WelcomeWithProfileFragment - init - firstTime: " + firstTimeUse + " acctCreated: " + acctData.acctCreated, 5); 
				
				// First use hides the terms layout and sets the first-use title, subtitle and
				// secondary button text. The offer message appears only for a newly created or
				// activated account.
				if (firstTimeUse) {
					
					// hide the Term and Conditions checkBox layout on first use
					if (tandcLayout != null) {
						tandcLayout.setVisibility(View.GONE);
					}
					
					if (titleView != null) {
						titleView.setText(getResources().getString(a_2.fN));
					}
					if (subtitleView != null) {
						subtitleView.setText(getResources().getString(a_2.fS));
					}
					
					if (secondaryButton != null) {
						secondaryButton.setText(getResources().getString(a_2.fQ));
					}
					
					// Only show the offer text if the user did just activate
					if (promoView != null) {
						
						// For an account that is neither created nor activated, promoView is left
						// untouched.
						if ((acctData.acctCreated || acctData.mobAppActivated)) {
							
							// A promotion counts only when both amounts are present and the raw
							// amount parses to a positive integer. For example, "5" shows the
							// cached label, while "0" or a blank value falls back to the default
							// message.
							if (acctData.displayPromoAmount != null && acctData.rawPromoAmount != null
									&& (!acctData.rawPromoAmount.trim().isEmpty()) && Integer.valueOf(acctData.rawPromoAmount) > 0) {
								
								// The resource string serves as a key into CacheLabels. If no
								// label comes back, promoView keeps whatever text it already had.
								String promoText = CacheLabels.getInstance(getActivity()).getLabelValue(getActivity().getResources().getString(a_2.aX));
								
								if (promoText != null) {
									
									promoView.setText(promoText);
									
								} 
								
							} else {		
								
								// Use default message if promotion value is unavailable
								String promoDefault = getResources().getString(a_2.fP);
							
								if (promoDefault != null) {
									
									promoView.setText(promoDefault);
									
								}
								
							}
							
						} 
						
					}
					
				} else {
					
					// Hide T&C if it was accepted
					if (tcAccepted) {
						 // Returning user: the terms layout is visible only while the terms are
						 // not accepted, and the primary button is hidden.
						 if (tandcLayout != null) {
		        		 	tandcLayout.setVisibility(View.GONE);
		        		 }
					} else {
						 if (tandcLayout != null) {
			        		 tandcLayout.setVisibility(View.VISIBLE);
		        		 }
					}
					
					if (primaryButton != null) {
						primaryButton.setVisibility(View.GONE);
					}
					
					LoginData loginData = LoginData.getInstance(getActivity().getApplicationContext());
					if (loginData != null) {
						if (loginData.excludedFeatures != null) {
							// Until the excluded features are loaded, the checkbox keeps its
							// current checked state.
							if (loginData.excludedFeatures.featuresLoaded) {
								 if (loginData.excludedFeatures.AcceptTC) {
									 if (checkbox_tandc != null) {
										 checkbox_tandc.setChecked(true);
									 }
				        		 } else {
				        			 if (checkbox_tandc != null) {
				        				 checkbox_tandc.setChecked(false);
				        			 }
				        		 }
							}
						}
					}
					
					if (titleView != null) {
						titleView.setText(getResources().getString(a_2.fF));
					}
					if (subtitleView != null) {
						subtitleView.setText(getResources().getString(a_2.fH));
					}
					
					if (secondaryButton != null) {
						secondaryButton.setText(getResources().getString(a_2.fG));
					}
					
					if (promoView != null) {
						promoView.setVisibility(View.VISIBLE);
					}
					
				}
				
				// This runs on both paths. The balance is hidden for a newly created account;
				// otherwise it shows the label, a space and acctData.balance, with an icon on the
				// left.
				if (acctData.acctCreated) {
					
					if (balanceView != null) {
						balanceView.setVisibility(View.GONE);
					}
					
				} else {
				
					if (balanceView != null) {
					
						String text = getString(a_2.fO);
						text += " " + acctData.balance;
					
						balanceView.setText(text);
						
						Drawable balanceIcon = null;
						
						if (getResources() != null) {
							
							// A null icon leaves the balance text without any drawable.
							balanceIcon = a_2.c(getActivity(), ao.bd);
							
						}
					
						if (balanceView != null && balanceIcon != null) {
						
							// ** WARNING: This is a work around
							// The problem is when a setCompoundDrawable() is used to add a drawable 
							// to a textview and an image shows up, the padding around the TextView appears to change. 
							// This issue occurs even when the padding is set as late as possible.
							int paddingLeft = balanceView.getPaddingLeft();
							// The paddings are captured before the drawable is attached so they
							// can be restored after it.
							int paddingRight = balanceView.getPaddingRight();
							int paddingTop = balanceView.getPaddingTop();
							int paddingBottom = balanceView.getPaddingBottom();
						
							// set the drawable boundaries
							balanceIcon.setBounds(0, 0, balanceIcon.getIntrinsicWidth(), balanceIcon.getIntrinsicHeight());
						
							// setCompoundDrawables draws with the bounds set just above, so the
							// bounds must be set first or the icon has no size.
							balanceView.setCompoundDrawables(balanceIcon, null, null, null);  // image on left side
							// Reapplies the paddings that were read before the drawable was
							// attached.
							balanceView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
						}
					} 
				
				} 
			} 
		} 
	} 
}
