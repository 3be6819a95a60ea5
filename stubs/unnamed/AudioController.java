// Stand-in for the audio_session plugin's com.ryanheise.audio_session.AndroidAudioManager (the plugin is not served), as the
// code reaches it under the name unnamed.AudioController: audio focus requests for Flutter on the
// "com.ryanheise.android_audio_manager" channel, with focus changes sent back as "onAudioFocusChanged".
package unnamed;

import android.content.Context;
import android.media.AudioManager;

import androidx.media.AudioAttributesCompat;
import androidx.media.AudioFocusRequestCompat;
import androidx.media.AudioManagerCompat;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class AudioController implements MethodChannel.MethodCallHandler {
    public static final String CHANNEL = "com.ryanheise.android_audio_manager";

    private final MethodChannel channel;
    private final AudioFocusCallback focus;

    public AudioController(Context context, BinaryMessenger messenger) {
        channel = new MethodChannel(messenger, CHANNEL);
        focus = new AudioFocusCallback(context, channel);
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        List<?> args = call.arguments();
        switch (call.method) {
            case "requestAudioFocus":
                result.success(focus.requestAudioFocus((Map<?, ?>) args.get(0)));
                break;
            case "abandonAudioFocus":
                result.success(focus.abandonAudioFocus());
                break;
            default:
                result.notImplemented();
                break;
        }
    }

    /** Holds the app's one focus request; a permanent loss gives it up, and every change is sent to Flutter. */
    public static class AudioFocusCallback {
        private final AudioManager audioManager;
        private final MethodChannel channel;
        private AudioFocusRequestCompat request;

        public AudioFocusCallback(Context context, MethodChannel channel) {
            this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            this.channel = channel;
        }

        /** Asks for focus with the request's gainType and audioAttributes (usage, contentType, flags); true when granted. */
        public boolean requestAudioFocus(Map<?, ?> args) {
            if (request != null) {
                return true;
            }
            AudioFocusRequestCompat.Builder builder = new AudioFocusRequestCompat.Builder(((Number) args.get("gainType")).intValue());
            builder.setOnAudioFocusChangeListener(new AudioControllerFocusListener(this));
            Map<?, ?> attributes = (Map<?, ?>) args.get("audioAttributes");
            if (attributes != null) {
                AudioAttributesCompat.Builder attributesBuilder = new AudioAttributesCompat.Builder();
                if (attributes.get("usage") != null) {
                    attributesBuilder.setUsage(((Number) attributes.get("usage")).intValue());
                }
                if (attributes.get("contentType") != null) {
                    attributesBuilder.setContentType(((Number) attributes.get("contentType")).intValue());
                }
                if (attributes.get("flags") != null) {
                    attributesBuilder.setFlags(((Number) attributes.get("flags")).intValue());
                }
                builder.setAudioAttributes(attributesBuilder.build());
            }
            if (args.get("willPauseWhenDucked") != null) {
                builder.setWillPauseWhenDucked((Boolean) args.get("willPauseWhenDucked"));
            }
            request = builder.build();
            boolean granted = AudioManagerCompat.requestAudioFocus(audioManager, request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
            if (!granted) {
                request = null;
            }
            return granted;
        }

        public boolean abandonAudioFocus() {
            if (request == null) {
                return true;
            }
            int status = AudioManagerCompat.abandonAudioFocusRequest(audioManager, request);
            request = null;
            return status == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }

        /** The focus is lost for good: the request is given up. */
        public void onFocusLoss() {
            abandonAudioFocus();
        }

        /** Calls method on the Flutter side with the arguments as a list. */
        public void sendEvent(String method, Object... args) {
            ArrayList<Object> list = new ArrayList<>(Arrays.asList(args));
            channel.invokeMethod(method, list);
        }
    }
}
