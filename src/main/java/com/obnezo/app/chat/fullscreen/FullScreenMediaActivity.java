/*
 * Shows one chat message's media full screen. start packs the message id and type into the intent,
 * and onCreate reads them back, injects the ChatRepositoryImpl view model and binds it to the
 * layout. Playback state lives on that view model, and both lifecycle hooks use it. onResume
 * starts a background load of the media, and onPause disposes pending work and tears down the
 * player and surface, so each return to the foreground loads again. onCreate relies on
 * injectComponent having built the component it casts and injects from.
 */
package com.obnezo.app.chat.fullscreen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.google.android.exoplayer2.SimpleExoPlayer;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppComponent;
import unnamed.AppSchedulers;
import unnamed.SingleFromCallable;
import unnamed.ChatRepositoryImpl;
import unnamed.ContactViewModel;
import unnamed.FullScreenMediaComponentBuilderImpl;
import unnamed.MainThreadSchedulers;
import unnamed.MediaCallable;
import unnamed.MediaConsumer;
import unnamed.NotificationsSettingsFragment;
import unnamed.SessionHandle;
import unnamed.ViewModelBinding2;

public class FullScreenMediaActivity extends NotificationsSettingsFragment
{
    @Inject
    public ChatRepositoryImpl viewModel;


    /**
     * Both extras are read back in onCreate under the same keys; the type may be null, and then
     * mediaType is null too.
     */
    public static void start( Context context, @NonNull String messageId, String type )
    {
        Intent intent = new Intent( context, FullScreenMediaActivity.class );
        intent.putExtra( "KEY_MESSAGE_ID", messageId );
        intent.putExtra( "KEY_MESSAGE_TYPE", type );
        context.startActivity( intent );
    }


    public String mediaId;
    public String mediaType;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // Stops setup when the base class has already begun finishing the activity, so no
        // injection or layout happens for a closing screen.
        if ( isFinishing() )
        {
            return;
        }

        // Allow the user to rotate the activity
        setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR );

        // Kept on the activity rather than the view model, so onResume can reapply the type and
        // reload on every resume.
        mediaId   = getIntent().getStringExtra( "KEY_MESSAGE_ID" );
        mediaType = getIntent().getStringExtra( "KEY_MESSAGE_TYPE" );

        ((FullScreenMediaComponent) getComponent()).inject( this );

        ViewModelBinding2 binding = DataBindingUtil.setContentView(
                this, R.layout.activity_fullscreen_media );
        binding.setViewModel( viewModel );
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Must release the player when
        // app is in background
        Disposable mediaDisposable = viewModel.mediaDisposable;
        // Disposing first keeps a pending load from delivering into a player about to be released;
        // nulling the fields means a second pause finds nothing to dispose.
        if ( mediaDisposable != null )
        {
            mediaDisposable.dispose();
            viewModel.mediaDisposable = null;
        }

        Disposable playerDisposable = viewModel.playerDisposable;
        if ( playerDisposable != null )
        {
            playerDisposable.dispose();
            viewModel.playerDisposable = null;
        }

        // Stops, detaches the video surface, then releases; clearing the field makes a later pause
        // skip this block.
        SimpleExoPlayer player = viewModel.player;
        if ( player != null )
        {
            player.stop();
            viewModel.player.clearVideoSurface();
            viewModel.player.release();
            viewModel.player = null;
        }

        Surface surface = viewModel.surface;
        if ( surface != null )
        {
            surface.release();
        }

        viewModel.playbackController.reset();
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if ( isFinishing() )
        {
            return;
        }

        viewModel.playbackController.setMode( 0 );

        // Cancels a load still pending from an earlier resume, so two MediaConsumer callbacks
        // cannot both act on the view model.
        Disposable mediaDisposable = viewModel.mediaDisposable;
        if ( mediaDisposable != null )
        {
            mediaDisposable.dispose();
            viewModel.mediaDisposable = null;
        }

        // The type is set and the bound properties refreshed before the load starts, so observers
        // see the new type together with the loading flag.
        viewModel.mediaType = mediaType;
        // data binding property ids
        viewModel.notifyPropertyChanged( 263 );
        viewModel.notifyPropertyChanged( 291 );
        viewModel.setLoading( true );

        // The lookup by mediaId runs on the io scheduler, and its result reaches MediaConsumer,
        // which holds the view model and type, on the main thread.
        new SingleFromCallable<>( new MediaCallable( viewModel.chatController, mediaId ) )
                .subscribeOn( AppSchedulers.io )
                .observeOn( MainThreadSchedulers.mainThread() )
                .subscribe( new MediaConsumer( viewModel, mediaType ) );
    }

    @Override
    public void injectComponent( @NonNull SessionHandle handle )
    {
        AppComponent appComponent = (AppComponent) handle;

        // With no active session nothing is built, and component keeps whatever value it had.
        if ( !getSessionHandle().isSessionActive() )
        {
            return;
        }

        FullScreenMediaComponent.FullScreenMediaComponentBuilder builder =
                appComponent.fullscreenChatComponent();
        // The builder is cast to its implementation so a ContactViewModel wrapping this activity
        // can be set as a field before build().
        ContactViewModel contactViewModel = new ContactViewModel( this );
        FullScreenMediaComponentBuilderImpl builderImpl = (FullScreenMediaComponentBuilderImpl) builder;
        builderImpl.contactViewModel = contactViewModel;
        component = (FullScreenMediaComponent) builderImpl.build();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
