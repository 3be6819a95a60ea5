/*
 * Media player error listener that handles nothing: returning false lets MediaPlayer go on to call
 * its completion listener.
 */
package net.synovo.um.android.ui.activity;

import android.media.MediaPlayer;

class BaseDialpadActivity$2 implements MediaPlayer.OnErrorListener
{
    BaseDialpadActivity$2( BaseDialpadActivity activity ) {}

    @Override
    public boolean onError( MediaPlayer mp, int what, int extra )
    {
        return false;
    }
}
