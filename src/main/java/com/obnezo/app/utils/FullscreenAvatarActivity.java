/*
 * Fullscreen screen that shows an avatar image with an optional title, either for a given image
 * URI or for a conversation whose details load on resume. createIntent packs the extras, and
 * onCreate reads them back into the injected view model, which it then binds to the layout.
 * onResume starts loading and asks the media picker to retry pending work, while onPause disposes
 * the view model's three subscriptions, so the loading is tied to the time the screen is visible.
 * Activity results go to the same media picker, which is also handed to the view model.
 */
package com.obnezo.app.utils;

import unnamed.MainThreadSchedulers;
import unnamed.AppSchedulers;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.ActivityModule;
import unnamed.AppComponent;
import unnamed.Callback2Builder;
import unnamed.FullscreenAvatarDetailsObserver;
import unnamed.FullscreenAvatarListener;
import unnamed.LoadingStateViewModel;
import unnamed.MediaItemBinding;
import unnamed.MediaPicker;
import unnamed.NotificationsSettingsFragment;
import unnamed.SessionHandle;

public class FullscreenAvatarActivity extends NotificationsSettingsFragment {

    @Inject public LoadingStateViewModel viewModel;
    @Inject public MediaPicker activityResultHandler;

    /**
     * The title is stored only when non-empty and the URI only when non-null, so onCreate reads
     * null for them otherwise; the conversation id and the flag are always written, the id
     * possibly as null.
     */
    public static Intent createIntent(@NonNull Activity activity,
                                      @Nullable String title,
                                      @Nullable Uri imageUrl,
                                      @Nullable String conversationId,
                                      boolean getAvtar) {
        Intent intent = new Intent(activity, FullscreenAvatarActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra("KEY_TITLE", title);
        }

        if (imageUrl != null) {
            intent.putExtra("KEY_AVATAR_URI", imageUrl);
        }
        intent.putExtra("KEY_CONVERSATION_ID", conversationId);
        intent.putExtra("KEY_VIEW_USER_AVATAR", getAvtar);

        return intent;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        activityResultHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base onCreate may already have finished the activity; stopping here skips injection
        // and binding.
        if (isFinishing()) {
            return;
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        ((FullscreenAvatarListener) getComponent()).showFullscreenAvatar(this);
        // Injection through the component cast above has already run, so viewModel and
        // activityResultHandler are set before they are used below.
        MediaItemBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_fullscreen_avatar);

        String title = getIntent().getStringExtra("KEY_TITLE");
        Uri imageUri = getIntent().getParcelableExtra("KEY_AVATAR_URI");
        // The conversation-id extra is stored as the view model's phoneNumber; onResume uses it to
        // load the conversation details.
        String phoneNumber = getIntent().getStringExtra("KEY_CONVERSATION_ID");
        boolean getAvatar = getIntent().getBooleanExtra("KEY_VIEW_USER_AVATAR", false);

        LoadingStateViewModel viewModel = this.viewModel;
        viewModel.title = title;
        viewModel.imageUri = imageUri;
        viewModel.phoneNumber = phoneNumber;
        viewModel.hasImage = getAvatar;
        // The view model gets the same media picker that receives activity results.
        viewModel.conversationRepository = activityResultHandler;

        binding.setViewModel(viewModel);
    }

    @Override
    public void onPause() {
        super.onPause();
        LoadingStateViewModel viewModel = this.viewModel;
        // Each subscription is disposed and nulled, so no load outlives the visible screen and a
        // later resume starts fresh.
        Disposable avatarDisposable = viewModel.imageDisposable;
        if (avatarDisposable != null) {
            avatarDisposable.dispose();
            viewModel.imageDisposable = null;
        }
        Disposable conversationDisposable = viewModel.loadDisposable;
        if (conversationDisposable != null) {
            conversationDisposable.dispose();
            viewModel.loadDisposable = null;
        }
        Disposable actionDisposable = viewModel.loadingDisposable;
        if (actionDisposable != null) {
            actionDisposable.dispose();
            viewModel.loadingDisposable = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFinishing()) {
            return;
        }
        LoadingStateViewModel viewModel = this.viewModel;
        // Details load only when a conversation id was passed; the work runs on IO and the
        // observer receives it on the main thread.
        if (!TextUtils.isEmpty(viewModel.phoneNumber)) {
            String conversationId = viewModel.phoneNumber;
            viewModel.conversationManager.getConversation(conversationId)
                    .subscribeOn(AppSchedulers.io)
                    .observeOn(MainThreadSchedulers.mainThread())
                    .subscribe(new FullscreenAvatarDetailsObserver(viewModel));
        }
        viewModel.setLoading(true);
        viewModel.notifyPropertyChanged(58);
        // After loading is flagged, any pending media-picker work is retried.
        activityResultHandler.retryPending();
    }

    @Override
    public void injectComponent(@NonNull SessionHandle sessionHandle) {
        AppComponent appComponent = (AppComponent) sessionHandle;
        // Only an active session builds the per-activity component, with an ActivityModule bound
        // to this activity; without one the component field is left unchanged.
        if (getSessionHandle().isSessionActive()) {
            FullscreenAvatarListener.Factory builder = appComponent.getAfComponent();
            ActivityModule callback = new ActivityModule(this);
            Callback2Builder callbackBuilder = (Callback2Builder) builder;
            callbackBuilder.callback = callback;
            component = callbackBuilder.build();
        }
    }
}
