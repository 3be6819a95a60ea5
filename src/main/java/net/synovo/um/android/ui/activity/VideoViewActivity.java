/*
 * Plays a video full screen from a URL passed through app preferences. init reads and removes a
 * navigation-detail string, parses it into a map, takes the URL either directly or from a cached
 * label, reads an optional controls flag, then attaches a MediaController and starts playback.
 * onPrepared resizes the view to fit the screen while keeping the video's aspect ratio. Completion
 * and back press both start an ACTION_VIEW intent on a fixed URI instead of finishing, while a
 * missing URL or a playback error shows a DLGBURL alert; getClassName hides the status bar on
 * resume and on regaining focus.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

import java.util.Map;

import net.synovo.um.android.api.com.cacheContent.CacheLabels;
import net.synovo.um.android.api.com.config.data.DlgLabel;
import net.synovo.um.android.util.KeyboardHelper;

public class VideoViewActivity extends BaseActivity implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	/**
	 * Stays null if the layout lacks the view; init then calls onBackPressed instead of playing.
	 */
	private VideoView videoView;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		a_2.c("VideoViewActivity - onCreate", 5);
		// Before Jelly Bean the window fullscreen flag is used; later versions rely on the system
		// UI flag set by getClassName.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

		}
		setContentView(bi.an);
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(
				new View.OnSystemUiVisibilityChangeListener() {
					@Override
					public void onSystemUiVisibilityChange(int visibility) {
						// Note that system bars will only be "visible" if none
						// of the
						// LOW_PROFILE, HIDE_NAVIGATION, or FULLSCREEN flags
						// are set.
						if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
							a_2
									.c("VideoViewActivity - onSystemUiVisibilityChange - system bars visible",
											5);
						} else {
							a_2
									.c("VideoViewActivity - onSystemUiVisibilityChange - system bars NOT visible",
											5);

						}
					}
				});

		videoView = (VideoView) findViewById(as.oV);
		findViewById(as.oU);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		a_2.c("VideoViewActivity - onWindowFocusChanged",
				5);
		super.onWindowFocusChanged(hasFocus);
		// The fullscreen flag is applied again each time the window regains focus, as onResume
		// also does.
		if (hasFocus) {
			a_2
					.c("VideoViewActivity - onWindowFocusChanged - hasFocus",
							5);
			getClassName();

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		a_2.c("VideoViewActivity - onResume", 5);
		getClassName();
	}

	@Override
	protected void init() {
		super.init();
		a_2.c("VideoViewActivity - init", 5);
		// Controls stay on unless the navigation detail has controls=off.
		int controlsOn = 1;
		String url = null;

		// Get navDetail from SharedPreferences
		final SharedPreferences prefs = getAppPreferences();
		if (prefs != null) {
			final String navDetail = prefs.getString(
					"net.synovo.um.android.ui.activity.NAVIGATION_DETAIL", "");
			a_2.c("VideoViewActivity - init - navDetail=" + navDetail,
					5);
			if (!TextUtils.isEmpty(navDetail)) {
				// clear stored navDetail once read
				prefs.edit().remove("net.synovo.um.android.ui.activity.NAVIGATION_DETAIL").commit();
				final Map<String, String> navDetailMap = KeyboardHelper
						.parseNavigationDetail(navDetail);
				a_2.c(
						"VideoViewActivity - init -navDetailMap="
								+ navDetailMap.toString(), 5);
				// A url entry wins over a label entry; when both are present the label is ignored.
				if (navDetailMap.containsKey("url")) {
					url = navDetailMap.get("url");
				} else if (navDetailMap.containsKey("label")) {
					final String label = navDetailMap.get("label");
					final CacheLabels cacheLabels = CacheLabels
							.getInstance(getApplicationContext());
					if (cacheLabels != null) {
						url = cacheLabels.getLabelValue(label);
					}
				}
				// Any case of "off" turns controls off; every other value keeps them on.
				if (navDetailMap.containsKey("controls") &&
						navDetailMap.get("controls").equalsIgnoreCase("off")) {
					controlsOn = 0;

				}
			}
		}


		a_2.c("VideoViewActivity - init - url=" + url, 5);
		if (!TextUtils.isEmpty(url)) {
			if (videoView != null) {
				try {
					DisplayMetrics metrics = getResources().getDisplayMetrics();
					final int density = metrics.densityDpi;

					a_2.c("VideoViewActivity - playVideo - density: "
							+ density, 5);

					MediaController mediaController = new MediaController(this);
					mediaController.setAnchorView(videoView);
					// With controls off the MediaController is still attached but set invisible.
					if (controlsOn != 0) {
						mediaController.setVisibility(View.VISIBLE);
					}
					else {
						mediaController.setVisibility(View.INVISIBLE);
					}
					videoView.setMediaController(mediaController);
					videoView.setOnCompletionListener(this);
					videoView.setOnPreparedListener(this);
					videoView.setOnErrorListener(this);
					Uri video = Uri.parse(url);
					videoView.setVideoURI(video);
					videoView.requestFocus();
					// Playback is requested here and again in onPrepared after the view has been
					// resized.
					videoView.start();

				} catch (Exception e) {
					a_2
							.c("VideoViewActivity - playVideo - Exception "
									+ e.toString(), 5);
				}
			} else {
				onBackPressed();
			}
		} else {
			// Dismissing this alert also leaves through onBackPressed, unlike the playback error
			// alert.
			startAlertDialog(null, new DlgLabel("DLGBURL"), "E",
					new View.OnClickListener() {
						@Override
						public void onClick(final View v) {
							a_2
									.c("FundingCreditCardUriActivity - init - missing url alertDialog - onClick - "
											+ v.getTag(), 5);
							stopAlertDialog();
							onBackPressed();
						}
					});
		}
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		a_2
				.c("VideoViewActivity - playVideo- onCompletion", 5);
		onBackPressed();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		a_2
				.c("VideoViewActivity - playVideo- onError - what="
						+ what + " extra=" + extra,
						5);
		startAlertDialog(null, new DlgLabel("DLGBURL"), "E",
				new View.OnClickListener() {
					@Override
					public void onClick(final View v) {
						a_2
								.c("FundingCreditCardUriActivity - init - missing url alertDialog - onClick - "
										+ v.getTag(), 5);
						stopAlertDialog();
					}
				});
		// Returning true marks the error as handled, so MediaPlayer does not then call
		// onCompletion.
		return true;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		a_2.c("VideoViewActivity - playVideo - onPrepared",
				5);
		if (!isFinishing() && videoView != null) {
			int position = mp.getCurrentPosition();
			a_2
					.c("VideoViewActivity - playVideo - onPrepared duration:"
							+ mp.getDuration() + " position: " + position,
							5);
			int videoWidth = mp.getVideoWidth();
			int videoHeight = mp.getVideoHeight();
			// For a 1920x1080 video the proportion is about 1.778.
			float videoProportion = (float) videoWidth / (float) videoHeight;

			a_2.c(
					"VideoViewActivity - onPrepared - video width="
							+ videoWidth + " height=" + videoHeight
							+ " proportion=" + videoProportion,
					5);
			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			int screenHeight = getWindowManager().getDefaultDisplay()
					.getHeight();
			float screenProportion = (float) screenWidth / (float) screenHeight;

			a_2.c(
					"VideoViewActivity - onPrepared - screen width="
							+ screenWidth + " height=" + screenHeight
							+ " proportion=" + screenProportion,
					5);
			ViewGroup.LayoutParams lp = videoView.getLayoutParams();
			// A video wider than the screen fills the width: on a 1080x1920 screen (0.5625) a
			// 1.778 video becomes 1080x607; otherwise it fills the height, so a 640x480 video
			// (1.333) on a 1920x1080 screen becomes 1440x1080.
			if (videoProportion > screenProportion) {
				a_2.c(
						"VideoViewActivity - onPrepared - videoProportion greater",
						5);
				lp.width = screenWidth;
				lp.height = (int) ((float) screenWidth / videoProportion);
			} else {
				a_2.c(
						"VideoViewActivity - onPrepared - screenProportion greater",
						5);
				lp.width = (int) (videoProportion * (float) screenHeight);
				lp.height = screenHeight;
			}
			videoView.setLayoutParams(lp);
			videoView.requestFocus();
			videoView.start();

		}
	}

	private void getClassName() {
		// Hide the status bar.
		a_2.c("VideoViewActivity - hideStatusBar", 5);
		// Only FULLSCREEN is set, which replaces any other system UI visibility flags already on
		// the decor view.
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	public void onBackPressed() {
		a_2.c("VideoViewActivity - onBackPressed", 5);
		// super.onBackPressed is not called, so back never finishes this activity; it starts a
		// view intent on a fixed URI instead.
		Intent restoreApp = new Intent(
				Intent.ACTION_VIEW, Uri.parse("brum://bosshero"));
		startActivity(restoreApp);
	}

}
