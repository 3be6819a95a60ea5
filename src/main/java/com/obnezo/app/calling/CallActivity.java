/*
 * Runs the call screen around one injected view model that every lifecycle method reads and
 * writes. onCreate applies the lock-screen window flags, injects the component and binds the
 * layout. onResume attaches the view model to the call manager, creates the key-tone generator,
 * walks the Bluetooth permission steps and picks which screen to show from the intent's type extra
 * and the call manager's state. onPause undoes what onResume set up: it detaches the view,
 * disposes pending subscriptions and releases the tone generator, so each resume starts from fresh
 * resources.
 */
package com.obnezo.app.calling;

import io.reactivex.internal.disposables.DisposableHelper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.obnezo.app.App;
import com.obnezo.calling.internal.CallErrorResponse;
import com.obnezo.calling.model.CallDetail;
import com.obnezo.calling.model.CallErrorDetail;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AddressBookNumberObserver;
import unnamed.MainThreadSchedulers;
import unnamed.AppComponent;
import unnamed.HomescreenPromptObserver;
import unnamed.CallActivityBinding2;
import unnamed.CallComponentBuilder;
import com.obnezo.sdk.data.CallEvent;
import unnamed.CallViewModel2;
import unnamed.CallModule;
import unnamed.SingleFromCallable;
import unnamed.ContactLookupCallable;
import unnamed.DisposableObserverBase2;
import unnamed.SessionHandle;
import unnamed.NotificationsSettingsFragment;
import unnamed.NumberCorrectorViewModel;
import unnamed.Schedulers;

public class CallActivity extends NotificationsSettingsFragment implements CallActivityViewModel.CallScreen {

    public static final int DEFAULT_VALUE = 0;

    /**
     * These flags keep the screen on and show the call over the lock screen, so a call is visible
     * while the device is locked.
     */
    private static final int DEFAULT_FLAGS = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
            | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON;

    /**
     * Filled by injectCallActivity in onCreate; every later lifecycle method dereferences it, so
     * injection must happen before onResume.
     */
    @Inject public CallActivityViewModel viewModel;
    public CallActivityBinding2 binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the superclass has already started finishing, injection and layout are skipped.
        if (isFinishing()) {
            return;
        }

        // Also reapplied in onResume and onAttachedToWindow; adding flags a window already has
        // changes nothing.
        applyWindowFlags();

        ((CallComponent)requireComponent()).injectCallActivity(this);

        // Injection must come first, because getScreenName reads viewModel.viewType.
        tracker.setCurrentScreen(this, getScreenName());

        // The binding receives both the view model and its post-call controller as layout
        // variables.
        binding = DataBindingUtil.setContentView(this, R.layout.call_activity);
        binding.setViewModel(viewModel);
        binding.setState(viewModel.postCallController);
    }

    @Override
    public void onResume() {
        super.onResume();

        if(isFinishing()) {
            return;
        }

        applyWindowFlags();

        // Paired with onPause, which sets callManager.callView back to null.
        viewModel.callManager.attachCallView(viewModel);
        viewModel.postCallController.refresh();
        // Cleared when the post-call, pending group call or ended-call screen is chosen; the view
        // type is derived from the intent only while it stays true.
        boolean showCallScreen = true;
        // Volume 50 on the system stream; if the constructor throws, the field keeps its prior
        // value, which is null after onPause.
        try {
            viewModel.toneGenerator = new ToneGenerator(AudioManager.STREAM_SYSTEM, 50);
        } catch (Exception e) {
            // Key tones are skipped when no tone generator is available
        }
        Disposable actionDisposable = viewModel.unusedSubscription;
        if (actionDisposable != null) {
            actionDisposable.dispose();
        }
        // throttleFirst passes the first event and drops the rest for 2 seconds; events at 0 s, 1
        // s and 2.5 s let through 0 s and 2.5 s.
        viewModel.ignoreEvents.throttleFirst(2L, TimeUnit.SECONDS)
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new HomescreenPromptObserver(viewModel));

        // BLUETOOTH_CONNECT is a runtime permission only from Android 12 (S), and the check runs
        // only while checkBluetoothPermission is set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && viewModel.checkBluetoothPermission) {
            int permission = ContextCompat.checkSelfPermission(viewModel.activity, "android.permission.BLUETOOTH_CONNECT");
            // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED.
            if (permission == 0) {
                viewModel.showAudioOutputDialog();
            } else if (permission == -1) {
                // On the first denied resume the permission is requested, or, if it was already
                // denied, the dialog is shown; permissionRequested becomes true either way. On
                // later denied resumes the dialog appears unless rationaleShown is set. Every
                // branch except the first request clears checkBluetoothPermission, which ends
                // these checks.
                if (!viewModel.permissionRequested) {
                    if (!viewModel.permissionDenied) {
                        viewModel.requestNearbyDevicesPermission();
                    } else {
                        viewModel.showNearbyDevicesDialog();
                        viewModel.checkBluetoothPermission = false;
                    }
                    viewModel.permissionRequested = true;
                } else if (!viewModel.rationaleShown) {
                    viewModel.showNearbyDevicesDialog();
                    viewModel.checkBluetoothPermission = false;
                } else {
                    viewModel.rationaleShown = false;
                    viewModel.checkBluetoothPermission = false;
                }
            }
        }
        // Runs whatever the permission outcome.
        viewModel.updateAudioState();

        String type = getIntent().getStringExtra("CALL_ACTIVITY_EXTRA_TYPE");
        // Defaults to true when the extra is absent.
        boolean openApp = getIntent().getBooleanExtra("CALL_ACTIVITY_EXTRA_OPEN_APP", true);
        viewModel.callScreen = this;
        viewModel.returnToHome = openApp;
        // The invalid-number screen appears only for a CallErrorDetail carrying a payload; any
        // other detail, or a null response or payload, falls through to the general message.
        if ("CALL_ACTIVITY_TYPE_PRE_CALL_SCREEN".equals(type)) {
            CallDetail detail = viewModel.callManager.currentCallDetail;
            if (detail instanceof CallErrorDetail) {
                viewModel.callType = detail.callType;
                CallErrorResponse errorResponse = ((CallErrorDetail) detail).getErrorResponse();
                CallErrorResponse.PayloadInvalidNumber number;
                if (errorResponse == null) {
                    number = null;
                } else {
                    number = errorResponse.payload;
                }
                if (number != null) {
                    viewModel.showInvalidNumber(number, detail.countryIsoCode);
                    return;
                }
            }
            viewModel.showMessage("REASON_INVALID_NUMBER");
        } else {
            if ("CALL_ACTIVITY_TYPE_POST_CALL_SCREEN".equals(type)) {
                CallViewModel2 callManager = viewModel.callManager;
                CallEvent postCallData;
                // callEvent is read under callManager.lock.
                synchronized (callManager.lock) {
                    postCallData = callManager.callEvent;
                }
                if (postCallData != null) {
                    CallViewModel2 currentManager = viewModel.callManager;
                    CallEvent currentData;
                    synchronized (currentManager.lock) {
                        currentData = currentManager.callEvent;
                    }
                    viewModel.setPostCallData(currentData);
                    viewModel.callType = "minutes";
                    // Config flag, default false: when true, the recent number is removed and
                    // viewType is left unchanged; otherwise the post-call view is selected.
                    if (App.getAccountManager().getBooleanConfig("use_flutter_postcall", false)) {
                        viewModel.callManager.removeRecentNumber();
                    } else {
                        viewModel.setViewType(CallActivityViewModel.CallViewType.POST_CALL);
                    }
                    showCallScreen = false;
                }
            }
            // These checks are not exclusive; a post-call event, a pending group call and an ended
            // call can each run their show method in the same resume.
            if (viewModel.callManager.hasPendingGroupCall()) {
                viewModel.showGroupCall();
                showCallScreen = false;
            }
            if (viewModel.callManager.isCallEnded()) {
                viewModel.showCallEnded();
                showCallScreen = false;
            }
            // A viewType already set, for example on an earlier resume, is kept rather than
            // derived again.
            if (showCallScreen && viewModel.viewType == null) {
                if (viewModel.callManager.currentCallDetail != null) {
                    String callType = viewModel.callManager.currentCallDetail.callType;
                    // Shows the last state's value and returns without setting viewType.
                    if ("CALL_ACTIVITY_TYPE_INCOMING_RINGING".equals(type)) {
                        viewModel.showMessage(viewModel.callManager.currentCallDetail.getLastState().getValue());
                        viewModel.callManager.currentCallDetail.getLastState().getValue();
                        Objects.toString(viewModel.viewType);
                        return;
                    }
                    // For p2p, pstn and minutes calls the last state's value is shown, and the
                    // method returns whether or not that throws.
                    if ("CALL_ACTIVITY_TYPE_ONGOING".equals(type)
                            && ("p2p".equals(callType) || "pstn".equals(callType) || "minutes".equals(callType))) {
                        try {
                            viewModel.showMessage(viewModel.callManager.currentCallDetail.getLastState().getValue());
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
                // Idle: shows the general error, stops audio and leaves the call.
                if ("CALL_ACTIVITY_TYPE_IDLE".equals(type)) {
                    viewModel.showMessage(viewModel.activity.getString(R.string.call_error_general));
                    viewModel.audioController.stop();
                    viewModel.exitCall();
                    return;
                }
                // Any other type, including a missing extra, falls back to ONGOING; for example, a
                // null type gives ONGOING and then the loading view.
                if ("CALL_ACTIVITY_TYPE_INCOMING_RINGING".equals(type)) {
                    viewModel.viewType = CallActivityViewModel.CallViewType.INCOMING_RINGING;
                } else {
                    viewModel.viewType = CallActivityViewModel.CallViewType.ONGOING;
                }
            }
            // Applies to ONGOING whether it was set just above or kept from an earlier resume.
            if (CallActivityViewModel.CallViewType.ONGOING.equals(viewModel.viewType)) {
                viewModel.showLoading();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the view that onResume attached with attachCallView.
        viewModel.callManager.callView = null;
        // Disposing the number corrector's request and contact lookup stops their results from
        // arriving while paused.
        NumberCorrectorViewModel numberCorrector = viewModel.numberCorrector;
        Disposable requestDisposable = numberCorrector.requestDisposable;
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
        Disposable contactLookupDisposable = numberCorrector.contactLookupDisposable;
        if (contactLookupDisposable != null) {
            contactLookupDisposable.dispose();
        }
        viewModel.postCallController.release();
        ToneGenerator toneGenerator = viewModel.toneGenerator;
        if (toneGenerator != null) {
            toneGenerator.release();
            // Nulled so that onResume creates a new generator.
            viewModel.toneGenerator = null;
        }
        Disposable actionDisposable = viewModel.unusedSubscription;
        if (actionDisposable != null) {
            actionDisposable.dispose();
        }
        Disposable updateDisposable = viewModel.postCallSubscription;
        if (updateDisposable != null) {
            updateDisposable.dispose();
        }
        Disposable stateDisposable = viewModel.audioOutputSubscription;
        // Disposed only if still live; the field is cleared in both cases.
        if (stateDisposable != null && !stateDisposable.isDisposed()) {
            viewModel.audioOutputSubscription.dispose();
        }
        viewModel.audioOutputSubscription = null;
        DisposableObserverBase2 pendingObserver = viewModel.rechargeSubscriber;
        if (pendingObserver != null && !pendingObserver.isDisposed()) {
            // Disposes the recharge subscriber's upstream through DisposableHelper, then drops the
            // reference.
            DisposableHelper.dispose(viewModel.rechargeSubscriber.upstream);
        }
        viewModel.rechargeSubscriber = null;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyWindowFlags();
    }

    public final void applyWindowFlags() {
        getWindow().addFlags(DEFAULT_FLAGS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow behaves like Back; the result still comes from super.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles the contact picked for the number corrector screen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 1 with RESULT_OK while the number corrector screen is shown.
        if (CallActivityViewModel.CallViewType.NUMBER_CORRECTOR_SCREEN.equals(viewModel.viewType)
                && 1 == requestCode && RESULT_OK == resultCode) {
            NumberCorrectorViewModel numberCorrector = viewModel.numberCorrector;
            // Disposes an earlier lookup so only the latest pick delivers a result.
            Disposable contactLookupDisposable = numberCorrector.contactLookupDisposable;
            if (contactLookupDisposable != null) {
                contactLookupDisposable.dispose();
            }
            // Without READ_CONTACTS or returned data, the pick is ignored.
            if (ContextCompat.checkSelfPermission(numberCorrector.context, "android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED && data != null) {
                Uri contactUri = data.getData();
                if (contactUri != null) {
                    ContactLookupCallable lookup = new ContactLookupCallable(numberCorrector, contactUri, 1);
                    // The lookup runs on the IO scheduler and reports on the main thread; storing
                    // the observer lets onPause or the next pick dispose it.
                    Single single = new SingleFromCallable<>(lookup).subscribeOn(Schedulers.IO).observeOn(MainThreadSchedulers.mainThread());
                    AddressBookNumberObserver observer = new AddressBookNumberObserver(numberCorrector);
                    single.subscribe(observer);
                    numberCorrector.contactLookupDisposable = observer;
                }
            }
        }
    }

    @Override
    public boolean canNavigateBack() {
        // A handler that returns false blocks navigation; next, a fragment on the back stack is
        // popped instead of leaving the call; only when neither applies is the call exited and
        // navigation allowed.
        if (backPressHandler != null && !backPressHandler.onBackPressed()) {
            return false;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStackImmediate();
            return false;
        }

        viewModel.exitCall();
        return true;
    }

    @Override
    public void injectComponent(@NonNull SessionHandle base) {
        AppComponent appComponent = (AppComponent) base;
        // The component is built only for an active session; otherwise the component field is left
        // as it was.
        if (getSessionHandle().isSessionActive()) {
            CallComponent.Builder componentBuilder = appComponent.callingComponent();
            CallModule module = new CallModule(this);
            CallComponentBuilder builder = (CallComponentBuilder) componentBuilder;
            builder.callModule = module;
            component = (CallComponent) builder.build();
        }
    }

    @Override
    public String getScreenName() {
        // Maps viewType to the analytics screen name; for example, NUMBER_CORRECTOR_SCREEN with
        // preCall true gives "Pre Call/Misdialed Number", and a null viewType gives "Call".
        if (CallActivityViewModel.CallViewType.POST_CALL.equals(viewModel.viewType) ||
                CallActivityViewModel.CallViewType.POST_GROUP_CALL.equals(viewModel.viewType)) {
            //Post call screen title for our analytics
            return "Post Call";
        } else if (CallActivityViewModel.CallViewType.NUMBER_CORRECTOR_SCREEN.equals(viewModel.viewType)) {
            if (viewModel.numberCorrector.preCall) {
                return "Pre Call/Misdialed Number";
            } else {
                return "Post Call/Misdialed Number";
            }
        } else {
            //in general call screen title for our analytics
            return "Call";
        }
    }

}
