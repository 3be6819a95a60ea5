/*
 * Relays Android audio device add and remove notifications to one AudioFocusCallback. Each call
 * passes the callback's name as a text tag, together with the text
 * AudioDeviceHelper.describeDevices builds from the device array.
 */
package unnamed;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

public class AudioDeviceCallbackForwarder extends AudioDeviceCallback {

    public final AudioDeviceHelper.AudioFocusCallback listener;

    public AudioDeviceCallbackForwarder(
            AudioDeviceHelper.AudioFocusCallback listener
    ) {
        this.listener = listener;
    }

    @Override
    public void onAudioDevicesAdded(AudioDeviceInfo[] addedDevices) {
        listener.onDeviceEvent("onAudioDevicesAdded", AudioDeviceHelper.describeDevices(addedDevices));
    }

    @Override
    public void onAudioDevicesRemoved(AudioDeviceInfo[] removedDevices) {
        listener.onDeviceEvent("onAudioDevicesRemoved", AudioDeviceHelper.describeDevices(removedDevices));
    }
}
