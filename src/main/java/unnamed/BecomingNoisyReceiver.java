package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.RemoteException;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;

/**
 * Pauses the media session when audio is about to become noisy (headphones unplugged). The owner
 * registers it while playing and keeps isRegistered in step.
 */
public class BecomingNoisyReceiver extends BroadcastReceiver {
    public final Context context;
    public final IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
    public final MediaControllerCompat controller;
    public boolean isRegistered;

    public BecomingNoisyReceiver(Context context, MediaSessionCompat.Token sessionToken) throws RemoteException {
        this.context = context;
        this.controller = new MediaControllerCompat(context, sessionToken);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())) {
            controller.getTransportControls().pause();
        }
    }
}
