/*
 * Completion listener for the activity's media player: when playback ends it resets the player
 * from getMediaPlayer() and then releases it.
 */
package net.synovo.um.android.ui.activity;

import android.media.MediaPlayer;

import bo.app.a_2;

/**
 * ( Inner Class ) Handles MediaPlayer OnComplete processing ( Called from processIntent() )
 */
class BaseDialpadActivity$1 implements MediaPlayer.OnCompletionListener
{
    private BaseDialpadActivity activity;

    BaseDialpadActivity$1( BaseDialpadActivity activity )
    {
        this.activity = activity;
    }

    public void onCompletion( MediaPlayer mp )
    {
        a_2.c( "BaseDialpadActivity - processIntent - onCompletion listener", 5 );
        activity.getMediaPlayer().reset();
        // Reset runs before release, and a released player cannot be used again.
        activity.getMediaPlayer().release();

    }

}
