/*
 * Backs a data-bound profile screen: each setter stores a value and calls notifyPropertyChanged so
 * bound views refresh, and setUser copies a loaded User into the editable name, chat color,
 * date-of-birth and email fields. Edits reach the server through three requests (avatar upload,
 * chat color, profile save). Each calls disposeRequest first and then stores its observer in
 * requestDisposable, so only the latest one is live, and each success passes the returned User
 * back through setUser. Several lifecycle methods and setUser branch on supportScreen, and account
 * deletion runs through dataModel and LogoutObserver.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.widget.DatePicker;
import android.widget.Toast;

import androidx.databinding.Bindable;

import com.obnezo.app.base.di.SessionManager;
import com.obnezo.app.media.utils.MediaPickerException;
import com.obnezo.app.payment.PaymentController;
import com.obnezo.app.payment.common.response.SupportDetails;
import com.obnezo.app.utils.FullscreenAvatarActivity;
import com.obnezo.app.utils.WebActivity;
import com.obnezo.app.utils.custom_views.ColorPickerView;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.common.tracking.TrackingManager;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.ChatColorSubscription;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.CompletableSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

/**
 * Profile settings screen: name, date of birth, email, avatar and chat color. Avatar, color and
 * profile requests share requestDisposable, so starting one cancels any pending one.
 * <p>
 * Built with the six-argument constructor it is the view model for the profile/support screen
 * instead (supportScreen true). It adds a remote account-deletion flag and logout handling on top
 * of SettingsViewModel.
 */
public class ProfileViewModel extends SettingsViewModel {
	/**
	 * Fixed by the constructor: false for the profile settings screen, true for the support screen.
	 */
	public final boolean supportScreen;
	/**
	 * Used by pickAvatar, which dereferences it, so it has to be set before an avatar is picked.
	 */
	public MediaPicker mediaPicker;
	/**
	 * Live while a pick is in progress; pickAvatar returns early while it is not disposed, and the
	 * picker observer disposes itself on error and on completion.
	 */
	public Disposable avatarPickerDisposable;
	/**
	 * Shared by uploadAvatar, updateChatColor and saveProfile, and pickAvatar will not open the
	 * picker while it is live.
	 */
	public Disposable requestDisposable;
	/**
	 * Throttled subscription to the color picker's selections, created in subscribe2 on the
	 * profile screen and disposed in disposeSubscriptions.
	 */
	public Disposable throttleDisposable;

	/**
	 * The currently picked avatar uri (this will be most likely not a network uri).<br>
	 * We keep it separated just to display them even if the avatar was not uploaded to server.
	 */
	public Uri avatarUri;
	/**
	 * Second argument of the last uploadAvatar call (pickAvatar passes the picked MIME type here);
	 * cleared with avatarUri once the upload succeeds.
	 */
	public String avatarPath;

	public String firstName;
	public String lastName;
	public String label;
	/**
	 * Error text for an empty name, or null; always changed through setNameError so the view is
	 * notified.
	 */
	public String nameError;
	public String email;
	/**
	 * True while the picker is loading or an avatar upload runs; pickAvatar and onAvatarClick do
	 * nothing while it is set.
	 */
	public boolean busy = false;

	/**
	 * Edited in place by the date picker; setDateOfBirth switches it to UTC and loads the user's
	 * value or a default.
	 */
	public Calendar dateOfBirth = Calendar.getInstance();
	/**
	 * Set only by the profile-screen constructor; the avatar, color and profile requests go
	 * through it.
	 */
	public UserController userController2;
	/**
	 * Set by the date picker; saveProfile counts the date as changed only when this is true and
	 * the value differs from the stored one.
	 */
	public boolean dobChanged = false;
	/**
	 * Written by saveProfile; showDatePicker opens the dialog only while it is true.
	 */
	public boolean isEditing;
	public ColorPickerView.ColorAdapter colorPicker;

	@Inject
	public JsonPreferences analyticsTracker;

	/**
	 * Observer of the current account deletion; deleteAccount and disposeSubscriptions dispose its
	 * upstream and drop it.
	 */
	public DisposableCompletionObserver deleteObserver;
	/**
	 * Result of account deletion: the delete chain subscribes it as its observer and
	 * LogoutObserver listens on it.
	 */
	public CompletableSubject dataModel;
	public PublishSubject<SupportDetails> supportSubject;
	public DisposableObserverBase2<SupportDetails> supportObserver;
	public SupportDetails supportDetails;

	/**
	 * Starts false; subscribe fetches the remote account-deletion flag on the support screen.
	 */
	public Boolean deletionEnabled = Boolean.FALSE;
	public SessionManager sessionManager;
	public TrackingManager tracker;
	/**
	 * Dismissed and dropped by both logout and deleteAccount.
	 */
	public Dialog logoutDialog;

	@Inject
	public ProfileViewModel(BaseActivity activity, UserController userController, AuthSessionManager configStore) {
		super(activity, userController, configStore);
		supportScreen = false;
		userController2 = userController;

		this.colorPicker = new ColorPickerView.ColorAdapter(this.activity, R.array.color_picker_colors);
	}

	@Inject
	public ProfileViewModel(BaseActivity activity, UserController userController,
							AuthSessionManager authSessionManager,
							SessionManager sessionManager, PaymentController paymentController,
							TrackingManager tracker) {
		super(activity, userController, authSessionManager);
		supportScreen = true;
		this.sessionManager = sessionManager;
		this.paymentController = paymentController;
		this.tracker = tracker;
	}

	@Override
	public boolean isCallSettingsScreen() {
		return true;
	}

	/**
	 * Runs from the SettingsViewModel constructor, before supportScreen is set, so it runs for both
	 * screens. LogoutObserver calls initialize() again on both success and error, so each attempt
	 * starts with a new signal and subject.
	 */
	@Override
	public void initialize() {
		dataModel = CompletableSubject.create();
		supportSubject = PublishSubject.create();
	}

	@Override
	public void subscribe() {
		super.subscribe();
		// On the profile screen only the SettingsViewModel subscriptions apply.
		if (!supportScreen) {
			return;
		}
		// The flag request gets five seconds; a timeout or any error yields false, and the value
		// reaches a FlagObserver on the main thread.
		featureFlags.fetchFlag("account_deletion_enabled", false).timeout(5L, TimeUnit.SECONDS).onErrorReturnItem(Boolean.FALSE).subscribeOn(AppSchedulers.computation).observeOn(MainThreadSchedulers.mainThread()).subscribe(new FlagObserver(this));
	}

	//dispose any subscriptions
	@Override
	public void unsubscribe() {
		// The profile screen uses the superclass teardown; the support screen runs this class's
		// disposeSubscriptions, which also drops the delete and support observers.
		if (!supportScreen) {
			super.unsubscribe();
			return;
		}
		disposeSubscriptions();
	}

	@Override
	public void subscribe2() {
		super.subscribe2();
		if (supportScreen) {
			return;
		}
		// Disposes any earlier subscription so repeated subscribe2 calls keep just one.
		if (throttleDisposable != null) {
			throttleDisposable.dispose();
			throttleDisposable = null;
		}
		// throttleLast passes on only the last selection of each 500 ms window, so rapid color
		// changes reach IntegerSubscriber at most twice a second.
		throttleDisposable = colorPicker.selectionSubject
				.throttleLast(500, TimeUnit.MILLISECONDS)
				.subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribeWith(new IntegerSubscriber(this));
	}

	@Override
	public void disposeSubscriptions() {
		super.disposeSubscriptions();
		if (throttleDisposable != null) {
			throttleDisposable.dispose();
			throttleDisposable = null;
		}
		// Cancels any in-flight avatar, color or profile request.
		disposeRequest();

		// Fields are nulled after disposal, so a second call does nothing.
		if (this.deleteObserver != null) {
			DisposableHelper.dispose(this.deleteObserver.upstream);
			this.deleteObserver = null;
		}

		if (this.supportObserver != null) {
			DisposableHelper.dispose(this.supportObserver.upstream);
			this.supportObserver = null;
		}
	}

	@Override
	public String getTitle() {
		if (supportScreen) {
			return activity.getString(R.string.funds_home_support);
		}
		return activity.getString(R.string.settings_profile_label);
	}

	@Override
	public void onClose() {
		if (supportScreen) {
			super.onClose();
			return;
		}
		// Cancels the color stream and any running request before the final save below.
		disposeSubscriptions();
		if (nameError != null) {
			setNameError(null);
		}
		// isValidName also sets nameError as a side effect. An empty first name with a loaded user
		// reloads the stored names, so saveProfile below finds the names unchanged.
		if (!isValidName() && user != null) {
			// Reset the user data to update the fields.
			setUser(user);
		}
		// false ends editing mode and sends changes, if there are any.
		saveProfile(false);
	}

	@Override
	public void setUser(User user) {
		this.user = user;
		if (supportScreen) {
			notifyPropertyChanged(610);
			notifyPropertyChanged(259);
			return;
		}
		notifyPropertyChanged(610);
		setFirstName(user.firstName);
		setLastName(user.lastName);
		// With chat color 0 the adapter selects the entry third from the end (with 10 colors,
		// index 7), refreshes, and emits it on selectionSubject so subscribers of the selection
		// stream receive it like a picked color.
		if (user.chatColor == 0) {
			if (colorPicker.colors.size() > 0) {
				colorPicker.selectedColor = colorPicker.colors.get(colorPicker.colors.size() - 3);
				colorPicker.notifyDataSetChanged();
				colorPicker.selectionSubject.onNext(colorPicker.selectedColor);
			}
		} else {
			// Moves the selection only when it differs, avoiding an adapter update for the same
			// color.
			if (user.chatColor != colorPicker.selectedColor) {
				colorPicker.setSelectedColor(user.chatColor);
			}
		}
		setDateOfBirth(user.dob);
		// Keep a pending email that differs from the user's; otherwise take the user's one.
		if (email == null || email.trim().isEmpty() || email.equals(user.unverifiedEmail)) {
			notifyPropertyChanged(225);
			email = user.unverifiedEmail;
			notifyPropertyChanged(222);
		} else {
			email = email;
			notifyPropertyChanged(222);
		}
		// reset computed fields
		notifyPropertyChanged(610);
		notifyPropertyChanged(254);
		notifyPropertyChanged(330);
		notifyPropertyChanged(58);
		notifyPropertyChanged(259);
	}

	/**
	 * The calculated avatar uri (either the new uploaded/selected one or the previously one set and uploaded)
	 */
	@Bindable
	public Uri getAvatarUri() {
		Uri uri = null;
		if (avatarUri != null) {
			uri = avatarUri;
		} else if (user != null && user.avatarUri != null) {
			uri = user.avatarUri;
		}
		if (uri == null) {
			// try now using a resource value
			Resources resources = activity.getResources();
			try {
				uri = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
						"://" + resources.getResourcePackageName(2131232634)
						+ '/' + resources.getResourceTypeName(2131232634) + '/' + resources.getResourceEntryName(2131232634));
			} catch (Resources.NotFoundException ignored) {
			}
		}
		return uri;
	}

	@Bindable
	public Spannable getCcpaLabel() {
		String label = activity.getString(R.string.ccpa_title);
		SpannableStringBuilder ccpa = new SpannableStringBuilder(label);
		// Underlines the whole title text.
		ccpa.setSpan(new UnderlineSpan(), 0, ccpa.length(), 0);
		return ccpa;
	}

	@Bindable
	public Spannable getGdprLabel() {
		String label = activity.getString(R.string.gdpr_personal_data_and_rights_label);
		SpannableStringBuilder gdprText = new SpannableStringBuilder(label);
		gdprText.setSpan(new UnderlineSpan(), 0, gdprText.length(), 0);
		return gdprText;
	}

	@Bindable
	public boolean isValidName() {
		boolean isValid = firstName != null && !TextUtils.isEmpty(firstName.trim());
		if (!isValid && user != null) {
			setNameError(activity.getString(R.string.app_dialog_profile_empty_name));
		} else {
			setNameError(null);
		}
		return isValid;
	}

	@Bindable
	public boolean isUsCountry() {
		// Case-insensitive, so "US" and "us" both match; false with no user.
		return user != null && "us".equalsIgnoreCase(user.getCountryCode());
	}

	@Bindable
	public boolean isGdprRegion() {
		return user != null && AppUtils.isEuCountry(user.getCountryCode());
	}

	@Bindable
	public String getFullName() {
		StringBuilder name = new StringBuilder();
		if (!TextUtils.isEmpty(firstName)) {
			name.append(firstName);
		}
		if (!TextUtils.isEmpty(lastName)) {
			if (name.length() > 0) {
				name.append(" ");
			}
			name.append(lastName);
		}
		return name.toString();
	}

	public void pickAvatar() {
		// Does nothing while busy, offline, already picking, or while a profile request is in
		// flight. Picker events then drive busy: Loading sets it, Canceled clears it, and a picked
		// item clears it and goes to uploadAvatar with its uri and MIME type.
		if (busy) {
			return;
		}
		if (!NetworkUtils.isConnected(activity)) {
			AppUtils.showErrorNotification(activity, R.string.error_view_title, R.string.no_internet_connection);
			return;
		}
		if (avatarPickerDisposable != null && !avatarPickerDisposable.isDisposed()) {
			// already picking.
			return;
		}
		if (requestDisposable != null && !requestDisposable.isDisposed()) {
			// avoid uploading the avatar if the profile is updating
			return;
		}
		avatarPickerDisposable = mediaPicker
				.pickMedia(activity.getString(R.string.app_title_change_avatar), new PickerOption.CameraPictureOption(false, true), new PickerOption.GalleryOption(true, false, false, true))
				.subscribeWith(new DisposableObserverBase() {
					@Override
					public void onNext(Object o) {
						AttachmentSource source = (AttachmentSource) o;
						if (source instanceof AttachmentSource.DataAttachment) {
							AttachmentSource.DataAttachment dataAttachment = (AttachmentSource.DataAttachment) source;
							setBusy(false);
							uploadAvatar(dataAttachment.uri, dataAttachment.mimeType);
						} else if (source instanceof AttachmentSource.Loading) {
							setBusy(true);
						} else if (source instanceof AttachmentSource.Canceled) {
							setBusy(false);
						}
					}

					@Override
					public void onError(Throwable e) {
						setBusy(false);
						// Picker errors show a dialog for their error code; any other error falls
						// back to a generic message.
						if (e instanceof MediaPickerException) {
							MediaErrorDialogs.show(activity, ((MediaPickerException) e).errorCode);
						} else {
							LinkAndCallPriorityUtils.launchUrl(activity, null, activity.getString(R.string.error_view_message));
						}
						// Disposing here and in onComplete marks avatarPickerDisposable disposed,
						// which lets the next pickAvatar call through.
						dispose();
					}

					@Override
					public void onComplete() {
						dispose();
					}
				});
	}

	/**
	 * Uploads the avatar and sets it to the {@link #user}
	 *
	 * @param uri  the uri to upload
	 * @param path the path to the media
	 */
	public void uploadAvatar(Uri uri, String path) {
		// A null argument ends the call without changing any state.
		if (uri == null || path == null) {
			return;
		}
		setBusy(true);
		// The picked image is shown right away through avatarUri, before the upload finishes.
		setAvatar(uri, path);
		// Drops any running request so the new observer alone owns requestDisposable.
		disposeRequest();
		Single<User> single = userController2.updateAvatar(uri, path)
				.subscribeOn(AppSchedulers.io)
				.retry(2)
				.observeOn(MainThreadSchedulers.mainThread());
		DisposableObserverBase2 callback = new DisposableObserverBase2() {
			@Override
			public void onSuccess(Object o) {
				User value = (User) o;
				BaseActivity activity = ProfileViewModel.this.activity;
				// The uploaded file (the picker's resized copy) is no longer needed.
				io.reactivex.functions.Action sdkAvatars = () -> FileUtils2.deleteUri(activity, uri);
				RxExtensions.fireAndForget(new ActionCompletable(sdkAvatars).subscribeOn(AppSchedulers.io));
				// Clearing the local uri lets getAvatarUri fall back to the avatar of the returned
				// user.
				avatarUri = null;
				avatarPath = null;
				setUser(value);
				setBusy(false);
				dispose();
			}

			@Override
			public void onError(Throwable e) {
				Toast.makeText(activity, R.string.app_dialog_profile_failed, Toast.LENGTH_LONG).show();
				// Re-applying the current user refreshes the bound fields after the failed
				// attempt.
				setUser(user);
				setBusy(false);
				dispose();
			}
		};
		single.subscribe(callback);
		requestDisposable = callback;
	}

	public void updateChatColor(int chatColor) {
		// Sends a new chat color unless there is no user or it equals the stored one.
		if (user == null) {
			return;
		}
		if (chatColor == user.chatColor) {
			// same colour, ignore and avoid the request
			return;
		}

		disposeRequest();
		ChatColorSubscription updater = new ChatColorSubscription(userController2, chatColor);
		Single single = Single.create(updater)
				.subscribeOn(AppSchedulers.io)
				.retry(2)
				.observeOn(MainThreadSchedulers.mainThread());

		DisposableObserverBase2 callback = new DisposableObserverBase2() {
			@Override
			public void onSuccess(Object o) {
				User value = (User) o;
				// The requested color is written into the returned user before setUser, so the
				// picker keeps this selection.
				value.chatColor = chatColor;
				setUser(value);
				dispose();
			}

			@Override
			public void onError(Throwable e) {
				// On failure the picker is moved back to the user's stored color.
				if (user.chatColor != colorPicker.selectedColor) {
					colorPicker.setSelectedColor(user.chatColor);
					colorPicker.notifyDataSetChanged();
				}
				dispose();
				Toast.makeText(activity, R.string.app_dialog_profile_failed, Toast.LENGTH_LONG).show();
			}
		};
		single.subscribe(callback);
		requestDisposable = callback;
	}

	/**
	 * Saves the profile with the name entered and sets the date and email selected if changed
	 *
	 * @param editing sets whether the user is editing the profile data or not (view binds this as well)
	 */
	public void saveProfile(boolean editing) {
		isEditing = editing;
		notifyPropertyChanged(219);
		// true only switches to editing mode and sends nothing.
		if (editing) {
			return;
		}
		boolean dataChanged = false;
		// Changes are measured against the loaded user; with no user nothing is saved.
		if (user != null) {
			// A null name field counts as unchanged rather than cleared.
			boolean firstNameChanged = firstName != null && !firstName.equals(user.firstName);
			boolean lastNameChanged = lastName != null && !lastName.equals(user.lastName);
			// Local flag: the date counts only when the picker set it and it differs from the
			// stored value.
			boolean dobChanged = this.dobChanged && (user.dob != dateOfBirth.getTimeInMillis());
			// Email counts as changed when it was cleared while the user had one, or when it is
			// non-empty and differs; an empty field against an empty stored email is unchanged.
			boolean emailChanged = TextUtils.isEmpty(email) && !TextUtils.isEmpty(user.unverifiedEmail)
					|| !TextUtils.isEmpty(email) && !email.equals(user.unverifiedEmail);

			dataChanged = firstNameChanged || lastNameChanged || dobChanged || emailChanged;
		}
		if (!dataChanged) {
			return;
		}

		// A blank full name sets the name error and returns to editing instead of saving.
		if (TextUtils.isEmpty(getFullName().trim())) {
			setNameError(activity.getString(R.string.app_dialog_profile_empty_name));
			// The recursive call with true only sets editing mode and returns.
			saveProfile(true);
			return;
		}

		// A result of 2 always blocks the save, and 1 blocks it only when the user already has an
		// email; both restore editing mode.
		int result = AppUtils2.validateAddress(email);
		if (result == 2 || (result == 1 && !TextUtils.isEmpty(user.unverifiedEmail))) {
			activity.getString(R.string.invalid_email_address);
			notifyPropertyChanged(225);
			saveProfile(true);
			return;
		}
		// A last name alone passes the full-name check above, so an empty first name is caught
		// here: the stored user is reloaded and nothing is sent.
		if (TextUtils.isEmpty(firstName)) {
			setUser(user);
			return;
		}
		// Reads the local flag from above, so a date that was picked but not changed still sends
		// the stored value.
		long dob = dobChanged ? dateOfBirth.getTimeInMillis() : user.dob;

		disposeRequest();
		Single<User> single = userController2.updateProfile(firstName, lastName, dob, email)
				.subscribeOn(AppSchedulers.io)
				.retry(2)
				.observeOn(MainThreadSchedulers.mainThread());

		// ProfileUpdateObserver receives the returned user or error, and it also becomes the
		// shared requestDisposable.
		ProfileUpdateObserver observer = new ProfileUpdateObserver(this);
		single.subscribe(observer);
		requestDisposable = observer;
	}

	public void showDatePicker() {
		// Only in editing mode. The chosen day is stored at midnight in the calendar's time zone
		// (UTC once setDateOfBirth has run) and marks dobChanged; days after now cannot be picked.
		if (isEditing) {
			DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {

				@Override
				public void onDateSet(DatePicker view, int year, int month, int day) {
					dateOfBirth.set(Calendar.YEAR, year);
					dateOfBirth.set(Calendar.MONTH, month);
					dateOfBirth.set(Calendar.DAY_OF_MONTH, day);
					dateOfBirth.set(Calendar.HOUR_OF_DAY, 0);
					dateOfBirth.set(Calendar.MINUTE, 0);
					dateOfBirth.set(Calendar.SECOND, 0);
					dateOfBirth.set(Calendar.MILLISECOND, 0);
					dobChanged = true;
					setDateOfBirth(dateOfBirth.getTimeInMillis());
				}
			};

			DatePickerDialog picker = new DatePickerDialog(activity, R.style.SpinnerOnlyDatePicker, listener, dateOfBirth.get(Calendar.YEAR), dateOfBirth.get(Calendar.MONTH), dateOfBirth.get(Calendar.DAY_OF_MONTH));
			picker.getDatePicker().setMaxDate(System.currentTimeMillis());
			picker.show();
		}
	}

	public void openCcpa() {
		WebActivity.start(activity, AppUtils.getCcpaUrl(), activity.getString(R.string.ccpa_title));
	}

	public void openGdpr() {
		// Builds a per-country page address from the user's country code; with no user or no code
		// nothing opens.
		if (user == null || TextUtils.isEmpty(user.getCountryCode())) {
			return;
		}
		String url = AppUtils.pickLocalizedFormat(user.getCountryCode(), "https://portal.example/app/gdpr-data-%1$s-%2$s.html");
		WebActivity.start(activity, url, null);
	}

	public void onAvatarClick() {
		if (busy) {
			return;
		}
		// && binds before ||, so any avatar, stored or locally picked, opens the fullscreen view;
		// with neither a new avatar is picked.
		if (user != null && user.avatarUri != null || avatarUri != null) {
			// show fullscreen.
			Intent avatarIntent = FullscreenAvatarActivity.createIntent(activity, getFullName(), getAvatarUri(), null, true);
			activity.startActivity(avatarIntent);
		} else {
			// pick new
			pickAvatar();
		}
	}

	public void setAvatar(Uri uri, String path) {
		// Sets the local avatar without uploading it; the notifications refresh the bound avatar.
		this.avatarUri = uri;
		this.avatarPath = path;
		notifyPropertyChanged(58);
		notifyPropertyChanged(610);
	}

	public final void setNameError(String nameError) {
		this.nameError = nameError;
		notifyPropertyChanged(437);
	}

	public void disposeRequest() {
		// Nulling the field lets pickAvatar see that no request is in flight.
		if (requestDisposable != null) {
			requestDisposable.dispose();
			requestDisposable = null;
		}
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
		notifyPropertyChanged(537);
	}

	public void setDateOfBirth(long date) {
		// Switches the calendar to UTC, then loads the given millis or, when date is
		// Long.MIN_VALUE or no user is loaded, a default of 1 January at midnight twenty years
		// before the current year (in year Y, 1 January of Y minus 20).
		dateOfBirth.setTimeZone(TimeZone.getTimeZone("UTC"));
		if (date == Long.MIN_VALUE || user == null) {
			dateOfBirth.setTimeInMillis(System.currentTimeMillis());
			dateOfBirth.set(Calendar.YEAR, dateOfBirth.get(Calendar.YEAR) - 20);
			dateOfBirth.set(Calendar.MONTH, 0);
			dateOfBirth.set(Calendar.DAY_OF_MONTH, 1);
			dateOfBirth.set(Calendar.HOUR_OF_DAY, 0);
			dateOfBirth.set(Calendar.MINUTE, 0);
			dateOfBirth.set(Calendar.SECOND, 0);
			dateOfBirth.set(Calendar.MILLISECOND, 0);
		} else {
			dateOfBirth.setTimeInMillis(date);
		}
		notifyPropertyChanged(185);
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
		notifyPropertyChanged(242);
		notifyPropertyChanged(614);
		notifyPropertyChanged(437);
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
		notifyPropertyChanged(332);
		notifyPropertyChanged(614);
		notifyPropertyChanged(437);
	}

	public void openSettings() {
		// route to settings fragment
		SettingsHomeFragment settingsFragment = new SettingsHomeFragment();
		activity.getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.boss_left_panel_content, settingsFragment, SettingsHomeFragment.TAG)
				.addToBackStack("Settings")
				.commit();
	}

	public void logout() {
		// sessionManager and tracker are set only by the support-screen constructor, so this runs
		// on that screen.
		if (logoutDialog != null) {
			logoutDialog.dismiss();
			logoutDialog = null;
		}
		sessionManager.markLoggedOut();
		tracker.logEvent("Logout Button Clicked", Tracker.TrackingType.OTHER);

	}

	/**
	 * Confirmed in the delete-account dialog: the dialog closes, a pending attempt is dropped, and
	 * the account is deleted with the session's token; LogoutObserver then logs out or shows the
	 * error.
	 */
	public void deleteAccount() {
		if (logoutDialog != null) {
			logoutDialog.dismiss();
			logoutDialog = null;
		}
		// An earlier attempt's observer is disposed so only the newest one reacts to dataModel.
		if (deleteObserver != null) {
			DisposableHelper.dispose(deleteObserver.upstream);
			deleteObserver = null;
		}
		LogoutObserver observer = new LogoutObserver(null);
		deleteObserver = observer;
		// The observer is attached to dataModel before the request starts.
		dataModel.subscribe(observer);
		// The bearer token is read on a computation thread and passed to ResultMapper5, and the
		// resulting completable is forwarded into dataModel on the main thread.
		Single.fromCallable(refreshTrigger::getBearerToken)
				.flatMapCompletable(new ResultMapper5(refreshTrigger, 3))
				.subscribeOn(AppSchedulers.computation)
				.observeOn(MainThreadSchedulers.mainThread())
				.subscribe(dataModel);
	}

	public class LogoutObserver extends DisposableCompletionObserver {

		public LogoutObserver(FlagObserver flagObserver) {
		}

		@Override
		public void onComplete() {
			ProfileViewModel.this.initialize();
			ProfileViewModel.this.logout();
		}

		@Override
		public void onError(final Throwable e) {
			ProfileViewModel.this.initialize();
			final String errorMsg = ProfileViewModel.this.activity.getString(R.string.error_view_message);
			SlidingNotification.Builder builder = SlidingNotification.newBuilder(ProfileViewModel.this.activity);
			builder.message = new SlidingNotification.SimpleMessage(errorMsg);
			builder.durationMillis = 5000;
			builder.build();
			e.printStackTrace();
		}

	}
}
