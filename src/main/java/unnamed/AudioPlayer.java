/*
 * Plays one audio source at a time through a single static MediaPlayer shared by the whole
 * process. play() does its work on a new thread while holding the AudioPlayer class lock, the same
 * monitor releasePlayer() takes, so starts, pauses and releases run one after another. currentUrl
 * records which source is playing and is set only once preparation finishes, and isPlaying()
 * compares against it. While playback runs, a Timer runs PlaybackProgressTask every second;
 * pausing or releasing the player stops it.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;

import com.zoho.livechat.android.provider.MobilistenInitProvider;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings( "deprecation" )
public class AudioPlayer
{
    public static String       currentUrl  = null;
    public static MediaPlayer  mediaPlayer = null;

    /**
     * Created when the class is initialized and bound to the Looper of the thread that first loads
     * this class.
     */
    public static final Handler              uiHandler      = new Handler();
    public static       Timer                progressTimer;
    public static       TimerTask            progressTask;
    public static final Object               timerLock      = new Object();


    /**
     * Schedules PlaybackProgressTask at once and then every 1000 ms; the shown callers stop the
     * previous timer before calling this, because its references are overwritten here.
     */
    public static void startProgressTimer()
    {
        synchronized ( timerLock )
        {
            progressTimer = new Timer();
            progressTask = new PlaybackProgressTask();
            progressTimer.schedule( progressTask, 0, 1000 );
        }
    }

    public static void stopProgressTimer()
    {
        synchronized ( timerLock )
        {
            if ( progressTimer != null )
            {
                progressTimer.cancel();
                progressTimer.purge();
                progressTask.cancel();
                progressTimer = null;
            }
        }
    }

    /**
     * Static synchronized, so it locks the same AudioPlayer class monitor as the block in play();
     * calling it from inside that block is reentrant.
     */
    public static synchronized void releasePlayer()
    {
        if ( mediaPlayer != null )
        {
            stopProgressTimer();
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public static void play( final String url, final Uri uri, final int position )
    {
        new Thread()
        {
            @Override
            public void run()
            {
                synchronized ( AudioPlayer.class )
                {
                    // Same source with a live player: a position of -1 pauses, and any other
                    // position seeks there and resumes with a fresh timer.
                    if ( url.equals( AudioPlayer.currentUrl ) && mediaPlayer != null )
                    {
                        if ( position == -1 )
                        {
                            mediaPlayer.pause();
                            stopProgressTimer();
                        }
                        else
                        {
                            mediaPlayer.seekTo( position );
                            mediaPlayer.start();
                            stopProgressTimer();
                            startProgressTimer();
                        }
                        return;
                    }

                    // Cleared first so isPlaying() reports false until the new player has been
                    // prepared.
                    AudioPlayer.currentUrl = null;
                    releasePlayer();
                    try
                    {
                        mediaPlayer = new MediaPlayer();
                        mediaPlayer.setAudioStreamType( AudioManager.STREAM_MUSIC );
                        mediaPlayer.setDataSource( MobilistenInitProvider.a(), uri );
                        mediaPlayer.setOnPreparedListener( new MediaPlayer.OnPreparedListener()
                        {
                            @Override
                            public void onPrepared( MediaPlayer player )
                            {
                                synchronized ( AudioPlayer.class )
                                {
                                    // A later play() call may have replaced the player before this
                                    // one finished preparing, and the stale player must not start.
                                    if ( player != mediaPlayer )
                                    {
                                        return;
                                    }
                                    player.seekTo(  position == -1  ?  0  :  position );
                                    player.start();
                                    AudioPlayer.currentUrl = url;
                                    startProgressTimer();
                                }
                            }
                        } );
                        mediaPlayer.prepareAsync();
                    }
                    catch ( Exception ex )
                    {
                        LiveChatUtil.log( ex );
                    }
                }
            }
        }.start();
    }

    public static boolean isPlaying( String url )
    {
        if ( url.equals( currentUrl ) && mediaPlayer != null && mediaPlayer.isPlaying() )
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
