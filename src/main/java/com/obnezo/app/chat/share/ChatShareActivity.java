/*
 * Takes images or videos shared in through send intents. onCreate sets the layout, injects the
 * SearchFilterViewModel, binds it, and copies the shared stream URIs into its uris list. onResume
 * reruns the filter with the stored query and onPause disposes the search subscription, so
 * searching runs only while the screen is in front. The component comes from injectComponent,
 * which builds it only while the session is active.
 */
package com.obnezo.app.chat.share;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

import unnamed.AppComponent;
import unnamed.ChatShareActivityDelegate;
import unnamed.NotificationsSettingsFragment;
import unnamed.SearchFilterViewModel;
import unnamed.SearchListBinding;
import unnamed.SessionHandle;
import unnamed.ShareComponentBuilder;

public class ChatShareActivity extends NotificationsSettingsFragment
{
    @Inject
    public SearchFilterViewModel viewModel;

    public SearchListBinding binding;

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        // The layout is set before the session check, so the screen has a view even when it
        // returns early.
        binding = DataBindingUtil.setContentView(
                this, R.layout.activity_chat_share );

        // Without an active session nothing is injected, viewModel stays null, and the shared
        // content is not read.
        if ( !getSessionHandle().isSessionActive() )
        {
            return;
        }

        ( (ChatShareComponent) getComponent() ).inject( this );
        binding.setItem( viewModel );

        Intent intent  = getIntent();
        String action = intent.getAction();
        String type   = intent.getType();

        // A single send counts only for image/ or video/ types: "image/png" appends its one
        // EXTRA_STREAM URI without clearing the list, while "text/plain" adds nothing.
        if ( Intent.ACTION_SEND.equals( action ) && type != null )
        {
            if ( type.startsWith( "image/" ) || type.startsWith( "video/" ) )
            {
                Uri uri = intent.getParcelableExtra( Intent.EXTRA_STREAM );

                if ( uri != null )
                {
                    viewModel.uris.add( uri );
                }
            }
        }
        else if ( Intent.ACTION_SEND_MULTIPLE.equals( action ) && type != null )
        {
            // Multiple sends are not filtered by type; the received list replaces uris, and a
            // missing extra leaves uris unchanged.
            ArrayList<Uri> uris = intent.getParcelableArrayListExtra( Intent.EXTRA_STREAM );

            if ( uris != null )
            {
                viewModel.uris.clear();
                viewModel.uris.addAll( uris );
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        Disposable subscription = viewModel.searchSubscription;
        if ( subscription != null )
        {
            subscription.dispose();
            viewModel.searchSubscription = null;
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if ( isFinishing() )
        {
            return;
        }

        // Reruns the last query, since onPause disposed the previous search.
        viewModel.applyFilter( viewModel.query );
    }

    @Override
    public void injectComponent( @NonNull SessionHandle handle )
    {
        AppComponent appComponent = (AppComponent) handle;

        // With no active session component keeps its previous value; otherwise the builder gets a
        // ChatShareActivityDelegate wrapping this activity before build().
        if ( !getSessionHandle().isSessionActive() )
        {
            return;
        }

        ChatShareComponent.ChatShareComponentBuilder builder = appComponent.shareComponent();
        ChatShareActivityDelegate delegate = new ChatShareActivityDelegate( this );
        ShareComponentBuilder shareComponentBuilder = (ShareComponentBuilder) builder;
        shareComponentBuilder.component = delegate;
        component = (ChatShareComponent) shareComponentBuilder.build();
    }

    @Override
    public String getScreenName() {
        return null;
    }
}
