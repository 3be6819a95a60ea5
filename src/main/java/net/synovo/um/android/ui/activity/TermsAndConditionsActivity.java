/*
 * Shows a terms page in a WebView and records whether the user agreed to it. onCreate reads the
 * source code and the acceptVer flag from the intent, picks one of two layouts, wires the toolbar
 * back navigation and the agree button, and installs a WebView client that logs load errors and
 * asks the user what to do about SSL errors. init loads the URL held in the cached TERMSURL label,
 * and MissingLabelEvent loads its display value, so both rely on webView having been set in
 * onCreate first. The result stays -4 unless the agree button is tapped, which sets it to 0 and
 * stores the IDT_SP_AGREE_TERMS preference.
 */
package net.synovo.um.android.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;

import bo.app.a_2;
import bo.app.ao;
import bo.app.as;
import bo.app.bi;

import net.synovo.um.android.api.com.LogEntries;
import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.data.DlgErrorData;
import net.synovo.um.android.api.com.data.ErrorData;
import net.synovo.um.android.api.com.listener.MissingLabelListener;
import net.synovo.um.android.ui.listener.SingleClickListener;
import net.synovo.um.android.ui.widget.BaseWebViewClient;

public final class TermsAndConditionsActivity extends BaseActivity implements View.OnClickListener,
		MissingLabelListener {

	/** Extra key used to pass acceptVer flag. */
	public static final String acceptVer = "acceptVer";

	/** The web view. */
	private WebView webView;
	/** The button. */
	private Button agreeButton;
	/** The panel used to allow users to accept the terms and conditions */
	private View acceptPanel;
	/** Indicates the source activity. */
	private int fromActivity = -1;

	@Override
	protected final void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c("TermsAndConditionsActivity - onCreate", 5);
		// Attempt to get the data from the intent.
		boolean showPanel = true;
		final Intent intent = getIntent();
		if (intent != null) {
			fromActivity = intent.getIntExtra("net.synovo.um.android.ui.activity.FROM_ACTIVITY", -1);
			// Defaults to true, so the accept panel shows unless the caller explicitly passes
			// false.
			showPanel = intent.getBooleanExtra(acceptVer, true);
		}
		a_2.c("TermsAndConditionsActivity - onCreate - fromActivity " + fromActivity, 5);
		// Source 23 gets the settings layout; in that branch agreeButton and acceptPanel are never
		// looked up and stay null.
		if (fromActivity == 23) {
			a_2.c("TermsAndConditionsActivity - onCreate - Settings setup", 5);
			setContentView(bi.aj);
			setToolbarWithIds(0, a_2.fr);
		} else {
			a_2.c("TermsAndConditionsActivity - onCreate - PhoneVerify setup", 5);
			// The theme must be set before setContentView so the inflated views pick it up.
			setTheme(a_2.ga);
			setContentView(bi.ak);
			setToolbarWithIds(1, a_2.fr);
			final Toolbar toolbar = (Toolbar) findViewById(as.ou);
			if (toolbar != null) {
				final ImageButton backButton = (ImageButton) toolbar.findViewById(as.ov);
				final SingleClickListener backButtonListener = new SingleClickListener() {

					@Override
					public void onSingleClick(final View v) {
						// The isFinishing check keeps repeated taps from calling finish on an
						// activity that is already closing.
						if (v != null && !isFinishing()) {
							finish();
						}
					}

				};
				if (backButton != null) {
					a_2.c("TermsAndConditionsActivity - onCreate - toolbar - setting native navigation icon", 5);
					// The layout's own back button is hidden so that only the toolbar navigation
					// icon set below is shown.
					backButton.setVisibility(View.GONE);
				}
				a_2.c("TermsAndConditionsActivity - onCreate - toolbar - setting NON native navigation icon", 5);
				toolbar.setNavigationIcon(ao.an);
				toolbar.setNavigationOnClickListener(backButtonListener);

			}
			agreeButton = (Button) findViewById(as.E);
			acceptPanel = findViewById(as.bH);
			// Hidden only when the caller passed acceptVer as false; a missing panel view is
			// skipped.
			if (acceptPanel != null && !showPanel) {
				acceptPanel.setVisibility(View.GONE);
			}
			if (agreeButton != null) {
				agreeButton.setOnClickListener(this);
			}
		}
		webView = (WebView) findViewById(as.jc);
		if (webView != null) {
			final WebSettings webSettings = webView.getSettings();
			webSettings.setJavaScriptEnabled(true);

			final WebViewClient webViewClient = new BaseWebViewClient(this) {
				@Override
				public void onPageFinished(final WebView view, final String url) {
					a_2.c("TermsAndConditionsActivity - onPageFinished", 5);
				}

				@Override
				public void onReceivedHttpError(final WebView view, final WebResourceRequest request,
												final WebResourceResponse errorResponse) {
					final String errorMessage = errorResponse.toString();
					a_2.c("TermsAndConditionsActivity - onReceivedHttpError - " + errorMessage, 5);
					LogEntries.getInstance(getApplicationContext()).log(null, errorMessage);
					// Only a failed main-frame load steps back; HTTP errors on sub-resources such
					// as images are just logged.
					if (request.isForMainFrame() && view.canGoBack()) {
						view.goBack();
					}
				}

				@Override
				public void onReceivedError(final WebView view, final WebResourceRequest request,
											final WebResourceError error) {
					final String errorMessage = error.toString();
					a_2.c("TermsAndConditionsActivity - onReceivedError - " + errorMessage, 5);
					LogEntries.getInstance(getApplicationContext()).log(null, errorMessage);
					// Unlike HTTP errors, any failed request steps back here, whether main frame
					// or not, if there is history.
					if (view.canGoBack()) {
						view.goBack();
					}
				}

				@Override
				public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
					final String errorMessage = error.toString();
					a_2.c("TermsAndConditionsActivity - onReceivedSslError - " + errorMessage, 5);
					LogEntries.getInstance(getApplicationContext()).log(null, errorMessage);
					// A finishing activity cannot show a dialog, so the load is cancelled straight
					// away.
					if (isFinishing()) {
						handler.cancel();
						return;
					}
					try {
						// Let the user decide whether to continue despite the SSL error
						final AlertDialog.Builder builder = new AlertDialog.Builder(TermsAndConditionsActivity.this);
						builder.setMessage(a_2.er);
						builder.setPositiveButton(getResources().getString(a_2.fK),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										handler.proceed();
									}
								});
						builder.setNegativeButton(getResources().getString(a_2.fk),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(final DialogInterface dialog, final int which) {
										handler.cancel();
									}
								});
						final AlertDialog dialog = builder.create();
						dialog.show();
					} catch (Exception e) {
						// If building or showing the dialog throws, the load is cancelled so the
						// handler is not left waiting.
						handler.cancel();
					}
				}
			};
			webView.setWebViewClient(webViewClient);
		}
		// Update the result
		setResult(-4);
	}

	@Override
	protected final void onResume() {
		// The custom transition is applied only for source 23, before super.onResume, and onPause
		// applies the matching exit pair.
		if (fromActivity == 23) {
			overridePendingTransition(a_2.o, a_2.h);
		}
		super.onResume();

		a_2.c("TermsAndConditionsActivity - onResume", 5);
	}

	@Override
	protected final void onPause() {
		super.onPause();
		a_2.c("TermsAndConditionsActivity - onPause", 5);
		if (fromActivity == 23) {
			overridePendingTransition(a_2.h, a_2.p);
		}
	}

	@Override
	protected final void init() {
		super.init();
		a_2.c("TermsAndConditionsActivity - init", 5);
		final CacheLabels cacheLabels = CacheLabels.getInstance(getApplicationContext());
		if (cacheLabels != null) {
			final String url = cacheLabels.getLabelValue("TERMSURL");
			// When the label has no value nothing is loaded here; MissingLabelEvent is the other
			// path that can load a page.
			if (url != null) {
				a_2.c("TermsAndConditionsActivity - init - TERMSURL label value: " + url, 5);
				a_2.c("TermsAndConditionsActivity - loadWebView", 5);
				if (webView != null && !isFinishing()) {
					webView.loadUrl(url);
				}
			}
		}
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
	}

	@Override
	public final void onClick(final View v) {
		a_2.c("TermsAndConditionsActivity - onClick", 5);
		// The id check makes only the agree button record agreement.
		if (this != null && v != null && !isFinishing() && v.getId() == as.E) {
			setResult(0);
			setPreferenceFlag("IDT_SP_AGREE_TERMS", true);
			finish();
		}
	}

	@Override
	public final void ErrorEvent(final String dataType, final ErrorData errorData) {
		a_2.c("TermsAndConditionActivity - ErrorEvent", 5);

		// Only DlgErrorData is shown to the user; any other ErrorData type is ignored.
		if (this != null && !isFinishing() && errorData != null && errorData instanceof DlgErrorData) {
			final DlgErrorData dialogErrorData = (DlgErrorData) errorData;
			if (dialogErrorData != null && dialogErrorData.dlgLabel != null) {
				a_2.c("ErrorEvent - dlgLabel: " + dialogErrorData.dlgLabel.toString(), 5);
				// The error code is prefixed with "E", so a code of 12 appears as "E12".
				startAlertDialog(null, dialogErrorData.dlgLabel, "E" + dialogErrorData.errorCode,
						new View.OnClickListener() {
							@Override
							public void onClick(final View v) {
								a_2.c("ErrorEvent - alertDialog - onClick - " + v.getTag(), 5);
								stopAlertDialog();
							}
						});
			}
		}
	}

	@Override
	public final void MissingLabelEvent(final String labelName, final String display) {
		a_2.c("TermsAndConditionsActivity - MissingLabelEvent - labelName:" + labelName + " display:" + display,
				5);
		if (webView != null && !isFinishing()) {
			// The display value is loaded as a URL directly, with no check that it is one.
			webView.loadUrl(display);
		}
	}

	@Override
	public final void MissingLabelErrorEvent(final String error) {
		a_2.c("TermsAndConditionsActivity - MissingLabelErrorEvent - error:" + error, 5);
	}

}
