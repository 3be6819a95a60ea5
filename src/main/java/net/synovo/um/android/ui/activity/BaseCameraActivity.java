/*
 * Lets screens pick a photo for an avatar. A picker dialog offers gallery, camera and, when
 * a_2.O(this) is false, a third option; the first two launch MediaHandlerActivityBR with request
 * code 1 or 0. Before that launch, missing camera or storage permissions are requested, and the
 * intent is held until they are granted. A returned image is sent to the first activity that
 * answers the system crop action (request code 2), which writes into a fresh temp file/content URI
 * pair, and the final URI and MIME type reach every registered PhotoListener on the UI thread.
 * URIs that need cleanup are kept in pendingUris under lock2 and deleted in onDestroy, and a
 * result restored from saved state is delivered on the next onResume.
 */
package net.synovo.um.android.ui.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;

import com.obnezo.app.media.MediaHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import bo.app.a_2;

import net.synovo.um.android.interfaces.PhotoListener;
import net.synovo.um.android.interfaces.PhotoProvider;
import net.synovo.um.android.ui.dialog.DefaultArrayDialogFragment;

import prirovan.media.MediaHandlerActivityBR;
import prirovan.media.MediaUriHelper;

/**
 * Base activity for dealing with PhotoProvider and PhotoListener
 *
 */

class BaseCameraActivity extends BaseActivity implements PhotoProvider {

	/**
	 * Picker dialog currently shown under the tag "pic", or null. getClassName will not show
	 * another while this is set, and onSelect clears it.
	 */
	DefaultArrayDialogFragment addPicDialog;
	/**
	 * Guards pendingUris, which onActivityResult, startCrop and onDestroy all touch.
	 */
	private final Object lock2 = new Object();
	/**
	 * URIs to delete in onDestroy: every temp file created for a crop and every gallery result.
	 * The contains() checks keep each entry unique.
	 */
	private ArrayList<Uri> pendingUris;
	/**
	 * Media intent and request code held while a permission request is outstanding; -1 means
	 * nothing is waiting.
	 */
	private Intent pendingIntent;
	private int pendingRequestCode = -1;
	/**
	 * Temp pair from MediaUriHelper.createTempUris: index 0 is the file URI, and index 1 is the
	 * content URI handed to the crop app as its output.
	 */
	private Uri[] tempUris;
	private Uri avatarUri;
	private String avatarMimeType;
	/**
	 * Listeners keyed by id; registering the same id again replaces the earlier listener.
	 */
	private Hashtable<String, PhotoListener> photoListeners = new Hashtable<String, PhotoListener>();
	/**
	 * Set in onCreate when a saved result was restored, and cleared by the onResume that delivers
	 * it.
	 */
	private boolean resumePending = false;

	public BaseCameraActivity() {
		super();
		pendingUris = new ArrayList<Uri>();
	}

	@Override
	public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
		super.onCreate(savedInstanceState, persistentState);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// A dialog restored under the tag "pic" is re-bound to this instance's selectListener,
		// since that listener is a field of each new activity object.
		FragmentManager fm = getSupportFragmentManager();
		if (fm != null && !fm.isDestroyed()) {
			addPicDialog = (DefaultArrayDialogFragment) fm.findFragmentByTag("pic");
			if (addPicDialog != null) {
				addPicDialog.setOnSelectListener(selectListener);
			}
		}

		Uri[] storedUris = null;
		Uri storedUri = null;
		String storedMimeType = null;

		// Temp URIs are restored only when both strings are present and both parse; a parse
		// failure leaves that URI null, and then the pair is dropped.
		if (savedInstanceState != null) {
			// For deleting temp file
			if (savedInstanceState.containsKey("tempFileUri") && savedInstanceState.containsKey("tempContentUri")) {

				Uri fileUri = null;
				try {
					fileUri = Uri.parse(savedInstanceState.getString("tempFileUri"));
				} catch (Throwable ignored) {
				}

				Uri contentUri = null;
				try {
					contentUri = Uri.parse(savedInstanceState.getString("tempContentUri"));
				} catch (Throwable ignored) {
				}

				if (fileUri != null && contentUri != null) {
					storedUris = new Uri[] { fileUri, contentUri };
				}
			}

			// For recovering avatar uri & mime type
			if (savedInstanceState.containsKey("avatarUri_tag") && savedInstanceState.containsKey("mimeType_tag")) {
				// A restored result needs a URI that parses and a non-empty MIME type; otherwise
				// the avatar fields stay unset and nothing is delivered on resume.
				String storedUriString = savedInstanceState.getString("avatarUri_tag");
				storedMimeType = savedInstanceState.getString("mimeType_tag");

				if (!TextUtils.isEmpty(storedUriString)) {
					try {
						storedUri = Uri.parse(storedUriString);
					} catch (Throwable ignored) {
					}
				}

				a_2.c("BuildProfileActivity - onCreate" + " - storedUri" + storedUri + " - storedMimeType:"
						+ storedMimeType, 5);

				if (storedUri != null && !TextUtils.isEmpty(storedMimeType)) {
					avatarUri = storedUri;
					avatarMimeType = storedMimeType;

					// Without a saved temp pair, the restored URI itself becomes tempUris[0], with
					// index 1 null. Later code that reads tempUris[0], such as onDestroy or a
					// cancelled crop, then passes this URI to deleteTempFile.
					if (storedUris != null) {
						tempUris = storedUris;
					} else {
						tempUris = new Uri[2];
						tempUris[0] = storedUri;
					}

					resumePending = true;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Delivering here instead of in onCreate lets listeners registered after onCreate receive
		// the restored result. The flag is cleared first so a later resume does not repeat it;
		// while isRestarting() is true, the flag stays set for a later resume.
		if (!isRestarting() && resumePending) {
			resumePending = false;
			notifyResult(true, avatarUri, avatarMimeType);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// getFragmentManager() is non-null only while the dialog is attached.
		// dismissAllowingStateLoss avoids the exception that dismiss throws once state has been
		// saved.
		if (addPicDialog != null && addPicDialog.getFragmentManager() != null) {
			try {
				addPicDialog.dismissAllowingStateLoss();
			} catch (Throwable e) {
				a_2.a(e);
			}
		}
		// Removes the current crop temp file, then every URI collected in pendingUris;
		// deleteTempFile ignores null.
		deleteTempFile(tempUris != null ? tempUris[0] : null);
		synchronized (lock2) {
			if (pendingUris != null && !pendingUris.isEmpty()) {
				for (Uri uri : pendingUris) {
					if (uri != null) {
						deleteTempFile(uri);
					}
				}
				pendingUris.clear();
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		a_2.c("BaseCameraActivity - onActivityResult" + " - requestCode=" + requestCode + " - resultCode="
				+ resultCode, 5);

		// Codes 0 and 1 come from startMediaActivity and code 2 from startCrop; any other code is
		// ignored.
		switch (requestCode) {
			case 0: // camera
			case 1: {// from galery

				// MediaHandlerActivityBR reports through the "mimetype" and "uri" extras. Both
				// must be present, so a missing extra ends the flow without notifying anyone.
				if (resultCode == RESULT_OK) {

					a_2.c("BaseCameraActivity - onActivityResult - Take picture/gallery", 5);

					String mimeType = null;
					Uri uri = null;
					if (data != null) {
						if (data.hasExtra("mimetype"))
							mimeType = data.getStringExtra("mimetype");

						if (data.hasExtra("uri")) {
							uri = data.getParcelableExtra("uri");
						}
					}

					StringBuilder sb = new StringBuilder();
					sb.append("BaseCameraActivity - onActivityResult").append(" - requestCode:")
							.append(requestCode)
							.append(" - resultCode:").append(resultCode).append(" - uri:").append(uri)
							.append(" - mimeType:")
							.append(mimeType);
					a_2.c(sb.toString(), 5);

					if (mimeType != null && uri != null) {

						// Only gallery results (code 1) are queued for deletion on destroy; camera
						// results are not.
						synchronized (lock2) {
							if (requestCode == 1 && pendingUris != null && !pendingUris.contains(uri)) {
								pendingUris.add(uri);
							}
						}
						// Goes on to cropping, or straight to the listeners if no crop can start.
						handleMediaResult(uri, mimeType);
					}
				}
				break;
			}

			case 2: { // crop result
				// The crop app may write to the EXTRA_OUTPUT URI it was given or, since
				// return-data was requested, hand back a Bitmap in the "data" extra. Each path
				// yields resultUri, or null when neither works.
				if (resultCode == RESULT_OK) {

					a_2.c("BaseCameraActivity - onActivityResult" + " - DIALOG_CROP_PICTURE", 5);
					Uri contentUri = null;
					Uri resultUri;
					Bundle extras;

					Uri fileUri;

					if (data != null) {
						extras = data.getExtras();

						if (extras != null) {
							Set<String> keys = extras.keySet();
							for (String key : keys) {
								a_2.c("BaseCameraActivity - onActivityResult" + " - DIALOG_CROP_PICTURE"
										+ " - key="
										+ key + " - value=" + extras.get(key), 5);
							}
						}

						if (extras != null) {
							if (extras.containsKey(MediaStore.EXTRA_OUTPUT)) {
								contentUri = (Uri) extras.getParcelable(MediaStore.EXTRA_OUTPUT);
								resultUri = contentUri;
							} else if (extras.containsKey("data")) {
								Bitmap bitmap = null;
								Parcelable parcelable = extras.getParcelable("data");
								if (parcelable != null && parcelable instanceof Bitmap) {
									bitmap = (Bitmap) parcelable;
								}

								// An inline Bitmap is written into the temp file at tempUris[0].
								// If there is no bitmap or temp file, or if storing throws,
								// resultUri becomes null.
								try {
									Uri uri = null;
									if (tempUris != null) {
										uri = tempUris[0];
									}

									if (bitmap != null && uri != null) {
										MediaHandler.storeBitmap(this, bitmap, uri, 90);
										resultUri = uri;
									} else {
										resultUri = null;
									}
								} catch (Throwable e) {
									a_2.a(e);
									resultUri = null;
								}

							} else {
								resultUri = null;
							}
						} else {
							resultUri = null;
						}

					} else {
						resultUri = null;
						a_2.c("BaseCameraActivity - onActivityResult" + " - DIALOG_CROP_PICTURE"
								+ " - data is null",
								5);
					}

					if (tempUris != null) {
						fileUri = tempUris[0];
						contentUri = tempUris[1];
					} else {
						fileUri = null;
						contentUri = null;
					}

					StringBuilder sb = new StringBuilder();
					sb.append("BaseCameraActivity - onActivityResult" + " - DIALOG_CROP_PICTURE")
							.append(" - resultUri:").append(resultUri).append("\n").append(" - fileUri:")
							.append(fileUri)
							.append("\n").append(" - contentUri:").append(contentUri);
					// A result equal to the temp content URI is swapped for its file URI, because
					// getUriFileSize measures a file path. Example: tempUris = {file, content} and
					// the crop app echoes content in EXTRA_OUTPUT, so resultUri becomes file.
					if (resultUri != null && contentUri != null) {
						if (resultUri.compareTo(contentUri) == 0) {
							sb.append("\n").append(" - uri equal to contentUri");
							resultUri = fileUri;
						}
					}

					a_2.c(sb.toString(), 5);

					// With no usable result, the temp file URI is still tried; the size check
					// below decides whether it holds anything.
					if (resultUri == null && fileUri != null) {
						resultUri = fileUri;
					}

					String mimeType = null;
					if (resultUri != null) {
						mimeType = MediaHandler.getMimeType(resultUri, this);
					}
					a_2.c("BaseCameraActivity - onActivityResult - DIALOG_CROP_PICTURE - uri=" + resultUri, 5);

					// A size of zero deletes the URI and notifies no one; this covers a null URI,
					// a missing file and an empty one. Otherwise a MIME type is also required
					// before the result is stored and delivered.
					if (getUriFileSize(this, resultUri) == 0) {
						deleteTempFile(resultUri);
					} else {
						if (mimeType != null && resultUri != null) {
							avatarUri = resultUri;
							avatarMimeType = mimeType;
							notifyResult(true, resultUri, mimeType);
						}
					}

				} else {
					// A cancelled or failed crop discards the temp file prepared for it.
					deleteTempFile(tempUris != null ? tempUris[0] : null);
				}
				break;
			}
		}
	}

	/**
	 * Shows the picker dialog through getClassName, which does nothing while a dialog is already
	 * tracked or the activity is finishing.
	 */
	@Override
	public void requestPhoto() {
		// got request for photo, create dialog showing 'take photo' & 'select from gallery'
		getClassName();
	}

	@Override
	public void setPhototListener(String id, PhotoListener listener) {
		// Hashtable throws on null keys or values, so empty ids and null listeners are ignored
		// here.
		if (!TextUtils.isEmpty(id) && this.photoListeners != null && listener != null)
			this.photoListeners.put(id, listener);
	}

	@Override
	public void removePhotoListener(String id) {
		if (!TextUtils.isEmpty(id) && this.photoListeners != null)
			this.photoListeners.remove(id);
	}

	/**
	 * Returns the length of the file at uri.getPath(). File.length() gives 0 for a missing file,
	 * and a null argument or any thrown error also yields 0, so the crop handler treats 0 as
	 * nothing usable.
	 */
	private static long getUriFileSize(Context context, Uri uri) {

		StringBuilder sb = new StringBuilder();
		sb.append("BaseCameraActivity - getUriFileSize").append(" - uri").append(uri);

		long size = 0;
		if (context != null && uri != null) {
			try {
				File f = new File(uri.getPath());

				if (f != null) {
					size = f.length();
				}
			} catch (Throwable e) {
				a_2.a(e);
			}

			sb.append(" - size:").append(size);
			a_2.c(sb.toString(), 5);
		} else {
			sb.append(" - context/uri is null");
			a_2.c(sb.toString(), 5);
		}
		return size;
	}

	/**
	 * Clears addPicDialog first so the picker can be requested again. Only index 0 is acted on,
	 * and the String tag in obj chooses the gallery launch (type 3, request code 1) or the camera
	 * launch (type 1, request code 0).
	 */
	private DefaultArrayDialogFragment.OnSelectListener selectListener = new DefaultArrayDialogFragment.OnSelectListener() {

		BaseCameraActivity activity = BaseCameraActivity.this;

		@Override
		public void onSelect(int index, Object obj) {
			StringBuilder sb = new StringBuilder();
			sb.append("BaseCameraActivity - onSelect");
			if (activity == null) {
				sb.append(" - is null");
				a_2.c(sb.toString(), 5);

			} else if (activity.isFinishing()) {
				sb.append(" - invalid state");
				a_2.c(sb.toString(), 5);

			} else {

				a_2.c(sb.toString(), 5);

				addPicDialog = null;

				switch (index) {

					case 0:
						String tag = (obj != null && obj instanceof String ? (String) obj : null);

						if (!TextUtils.isEmpty(tag)) {

							if (tag.equals("gallery")) {
								Intent mediaIntent = new Intent(activity, MediaHandlerActivityBR.class);
								mediaIntent.putExtra("type", 3);
								startMediaActivity(mediaIntent, 1);
							} else if (tag.equals("camera")) {
								Intent mediaIntent = new Intent(activity, MediaHandlerActivityBR.class);
								mediaIntent.putExtra("type", 1);
								startMediaActivity(mediaIntent, 0);

							}
						}
						break;

				}
			}
		}
	};

	/**
	 * Builds and shows the picker dialog. Display bundles and tags are added in matching order, so
	 * tag i labels display entry i, and the third entry with its "fb" tag is added only when
	 * a_2.O(this) is false. addPicDialog is set only after show() succeeds, so a failed show
	 * leaves requestPhoto able to try again.
	 */
	private synchronized void getClassName() {

		StringBuilder sb = new StringBuilder();
		sb.append("BaseCameraActivity - showAddPicDialog");
		// Check Activity
		if (this == null) {
			sb.append(" - is null");
			a_2.c(sb.toString(), 5);
			return;
		}

		FragmentManager fm = getSupportFragmentManager();

		if (isFinishing() || addPicDialog != null) {
			sb.append(" - invalid state");
			a_2.c(sb.toString(), 5);
			return;
		}

		if (fm != null && !fm.isDestroyed()) {

			Bundle bundle = new Bundle();
			ArrayList<Bundle> displayStr = new ArrayList<Bundle>();
			ArrayList<Object> tags = new ArrayList<Object>();

			String mainTitle = getString(a_2.eC);
			String galery = getString(a_2.eD);
			String camera = getString(a_2.eE);
			String fbPic = getString(a_2.eF);

			Bundle data = new Bundle();
			data.putString("DialogAdapterDisplay", galery);
			Bundle data1 = new Bundle();
			data1.putString("DialogAdapterDisplay", camera);
			Bundle data2 = new Bundle();
			data2.putString("DialogAdapterDisplay", fbPic);

			displayStr.add(data);
			displayStr.add(data1);

			tags.add("gallery");
			tags.add("camera");

			if (!a_2.O(this)) {
				displayStr.add(data2);
				tags.add("fb");
			}

			bundle.putString("defaultArrayTitle", mainTitle);
			bundle.putSerializable("defaultArrayDisplay", displayStr);
			bundle.putSerializable("defaultArrayTags", tags);

			DefaultArrayDialogFragment dialog = DefaultArrayDialogFragment.newInstance(this, bundle);
			if (dialog != null) {
				dialog.setOnSelectListener(selectListener);
				try {
					dialog.show(fm, "pic");
					addPicDialog = dialog;
				} catch (Throwable e) {
					a_2.a(e);
				}
			}
		} else {
			sb.append(" - invalide fragmentManger state");
			a_2.c(sb.toString(), 5);
		}
	}

	/**
	 * Launches the media intent now or, when clearReferences has just asked for permissions,
	 * stores it for onRequestPermissionsResult to start later. A null intent is dropped.
	 */
	private synchronized void startMediaActivity(Intent intent, int requestId) {

		StringBuilder sb = new StringBuilder();
		sb.append("BaseCameraActivity - initMediaActivity");

		if (intent == null) {
			sb.append(" - invalid argu");
		} else {

			a_2.c(sb.toString(), 5);
			if (!clearReferences()) {
				this.startActivityForResult(intent, requestId);
			} else {
				pendingIntent = intent;
				pendingRequestCode = requestId;
			}
		}
	}

	/**
	 * Checks camera and storage permissions through a_2.aa and a_2.R and requests the missing ones
	 * with request code 2. Returns true only when a request was made; a finishing activity returns
	 * false, so the caller launches directly.
	 */
	private synchronized boolean clearReferences() {

		if (this == null || isFinishing()) {
			return false;
		}

		boolean getPermission = false;
		a_2.c("BaseCameraActivity - checkCamPermission", 5);
		ArrayList<String> permissions = new ArrayList<String>();

		if (!a_2.aa(this)) {
			permissions.add(Manifest.permission.CAMERA);
		}
		if (!a_2.R(this)) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (permissions.size() > 0) {
			String[] params = new String[permissions.size()];
			for (int index = 0; index < permissions.size(); index++) {
				params[index] = permissions.get(index);
			}
			getPermission = true;
			requestPermissions(null, params, 2);
		}

		return getPermission;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		a_2.c("BaseCameraActivity - onRequestPermissionsResult", 5);

		if (this == null || isFinishing()) {
			return;
		}

		if (requestCode != 2) {
			return;
		}

		// An empty result array counts as denied, and any -1 (PackageManager.PERMISSION_DENIED)
		// denies the whole set. Example: {0, -1} denies and {0, 0} grants.
		boolean hasPermission = grantResults.length > 0;
		for (int result : grantResults) {
			if (result == -1) { // denied
				hasPermission = false;
				break;
			}
		}

		// On denial the held intent stays in place. On grant a copy of it is started, and the
		// pending fields return to their empty values.
		if (!hasPermission) {
			return;

		} else if (pendingIntent != null && pendingRequestCode != -1) {

			startActivityForResult(new Intent(pendingIntent), pendingRequestCode);
			pendingIntent = null;
			pendingRequestCode = -1;
		}
	}

	/**
	 * Tries to crop first. When startCrop returns false, the uncropped URI is stored and delivered
	 * at once; a started crop delivers later from the code-2 branch of onActivityResult.
	 */
	private synchronized void handleMediaResult(Uri resultUri, String mimeType) {
		// start crop
		if (!startCrop(resultUri, mimeType)) {
			avatarUri = resultUri;
			avatarMimeType = mimeType;
			notifyResult(true, resultUri, mimeType);
		}
	}

	/**
	 * Returns true only when an activity for the crop action was actually started. It finds the
	 * apps that handle cropping images, converts the source to a content URI, replaces the temp
	 * pair and registers its file for cleanup, then targets the first match explicitly. Any
	 * missing piece along the way returns false without starting anything.
	 */
	private boolean startCrop(Uri sourceUri, String sourceMimeType) {

		boolean cropActivityPresent = false;
		Context appContext;
		StringBuilder sb = new StringBuilder();
		sb.append("BaseCameraActivity - doCrop");

		if (this == null || isFinishing()) {
			sb.append(" - isFinishing");
			a_2.c(sb.toString(), 5);
			return cropActivityPresent;
		}

		appContext = getApplicationContext();
		PackageManager packageManager = getPackageManager();

		if (sourceUri == null || TextUtils.isEmpty(sourceMimeType)) {
			sb.append(" - avatarUri is null or avatarMimeType is empty");
			a_2.c(sb.toString(), 5);

		} else if (packageManager == null || appContext == null) {

			sb.append(" - packageManager or appContext is null");
			a_2.c(sb.toString(), 5);

		} else {

			a_2.c(sb.toString(), 5);

			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setType("image/*");
			List<ResolveInfo> resolveList = packageManager.queryIntentActivities(cropIntent, 0);
			if (resolveList.size() == 0) {
				a_2.c("BaseCameraActivity - doCrop - no app available", 5);

			} else {
				Uri sourceContentUri = MediaUriHelper.toContentUri(this, sourceUri);
				a_2.c("BaseCameraActivity - doCrop - sourceUri=" + sourceUri, 5);
				a_2.c("BaseCameraActivity - doCrop - sourceContentUri=" + sourceContentUri, 5);

				sb.append(" - avatarUri:").append(sourceUri).append(" - avatarContentUri:")
						.append(sourceContentUri);
				if (sourceContentUri == null) {
					sb.append(" - avatarContentUri is null");
					a_2.c(sb.toString(), 5);

				} else {
					cropIntent.setData(sourceContentUri);
					// Requests a square 200 by 200 crop. return-data asks for the image as a
					// Bitmap extra as well, which onActivityResult uses when no output URI comes
					// back.
					cropIntent.putExtra("outputX", 200);
					cropIntent.putExtra("outputY", 200);
					cropIntent.putExtra("aspectX", 1);
					cropIntent.putExtra("aspectY", 1);
					cropIntent.putExtra("scale", true);
					cropIntent.putExtra("return-data", true);

					MediaUriHelper mediaHandler = MediaUriHelper.getInstance(this);

					Uri tempFileUri = null;

					// The previous temp file is deleted before tempUris is overwritten by a new
					// pair.
					if (tempUris != null) {
						tempFileUri = tempUris[0];
					}
					//make sure to delete previous temp file
					deleteTempFile(tempFileUri);

					if (mediaHandler == null) {

						sb.append(" - mediaHandler is null");
						a_2.c(sb.toString(), 5);

					} else {
						Uri contentUri;
						tempUris = MediaUriHelper.createTempUris(this);
						if (tempUris != null) {
							tempFileUri = tempUris[0];
							contentUri = tempUris[1];
						} else {
							contentUri = null;
						}
						if (contentUri == null) {
							sb.append(" - contentUri is null");
							a_2.c(sb.toString(), 5);

						} else {

							// The new temp file is queued for deletion in onDestroy whatever the
							// crop outcome.
							synchronized (lock2) {
								if (pendingUris != null && !pendingUris.contains(tempFileUri)) {
									pendingUris.add(tempFileUri);
								}
							}

							// direct crop output to the temp content uri
							a_2.c("BaseCameraActivity - doCrop" + " - set output uri=" + contentUri, 5);
							cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
							cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

							Intent i = new Intent(cropIntent);
							ResolveInfo res = resolveList.get(0);
							ActivityInfo actiInfo = res != null ? res.activityInfo : null;
							if (actiInfo != null) {

								// Because the intent names an explicit component, the crop app is
								// granted read and write access to both the output and source
								// content URIs directly.
								grantUriPermission(actiInfo.packageName, contentUri,
										Intent.FLAG_GRANT_READ_URI_PERMISSION
												| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
								grantUriPermission(actiInfo.packageName, sourceContentUri,
										Intent.FLAG_GRANT_READ_URI_PERMISSION
												| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

								i.setComponent(new ComponentName(actiInfo.packageName, actiInfo.name));
								try {
									startActivityForResult(i, 2);
									cropActivityPresent = true;
								} catch (ActivityNotFoundException e) {
									// A launch failure deletes the new temp file and returns
									// false, so handleMediaResult falls back to the uncropped
									// image.
									cropActivityPresent = false;
									deleteTempFile(tempFileUri);
								} catch (Throwable e) {
									cropActivityPresent = false;
									a_2.a(e);
									deleteTempFile(tempFileUri);
								}
							}
						}
					}
				}
			}
		}
		return cropActivityPresent;

	}

	/**
	 * Wraps MediaHandler.deleteAttachmentUri and tolerates null; it serves temp and gallery URIs
	 * alike.
	 */
	private static void deleteTempFile(Uri uri) {
		a_2.c("BaseCameraActivity - deleteTempFile", 5);
		if (uri != null) {
			MediaHandler.deleteAttachmentUri(uri);
		}
	}

	/**
	 * Delivery is skipped while the activity is finishing. Otherwise listeners are called on the
	 * UI thread, immediately if already on it.
	 */
	private synchronized void notifyResult(boolean result, Uri avatarUri, String avatarMimeType) {

		StringBuilder sb = new StringBuilder();
		sb.append("BaseCameraActivity - onResult").append(" - result:").append(true).append(" - avatarUri:")
				.append(this.avatarUri)
				.append(" - mimeType:").append(avatarMimeType);

		if (this == null || isFinishing()) {
			sb.append(" - invalid state");
			a_2.c(sb.toString(), 5);
		} else {
			a_2.c(sb.toString(), 5);
			runOnUiThread(new ResultRunnable(result, avatarUri, avatarMimeType));
		}
	}

	/**
	 * Carries one result to every registered listener. Its values are captured at construction, so
	 * later changes to avatarUri do not affect it.
	 */
	class ResultRunnable implements Runnable {

		BaseCameraActivity activity = BaseCameraActivity.this;
		boolean success;
		Uri uri;
		String mimeType;

		ResultRunnable(boolean result, Uri uri, String mimeType) {
			this.success = result;
			this.uri = uri;
			this.mimeType = mimeType;
		}

		@Override
		public void run() {

			StringBuilder sb = new StringBuilder();
			sb.append("ResultRunnable - run");

			// With no listeners the result is dropped rather than queued, so a listener registered
			// afterwards does not receive it.
			if (activity == null || activity.photoListeners == null || activity.photoListeners.isEmpty()) {
				sb.append(" - invalid argument");
				a_2.c(sb.toString(), 5);

			} else {
				Iterator<Map.Entry<String, PhotoListener>> iterator = activity.photoListeners.entrySet()
						.iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, PhotoListener> map = iterator.next();
					if (map != null) {
						PhotoListener listener = map.getValue();
						if (listener != null) {
							if (success) {
								listener.onSuccess(uri, mimeType);
							} else {
								listener.onFail(uri, mimeType);
							}
						}
					}
				}
			}
		}

	}
}
