/*
 * Carries Android audio playback settings as an immutable value and turns them into framework
 * AudioAttributes. The no-argument constructor gives media defaults: music content, media usage,
 * full focus gain, normal mode, speakerphone and stay-awake off.
 */
package unnamed

import android.annotation.SuppressLint
import android.media.AudioAttributes
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

data class AudioContextAndroid(
    val isSpeakerphoneOn: Boolean,
    val stayAwake: Boolean,
    val contentType: Int,
    val usageType: Int,
    val audioFocus: Int,
    val audioMode: Int
) {
    @SuppressLint("InlinedApi")
    constructor() : this(
        isSpeakerphoneOn = false,
        stayAwake = false,
        contentType = AudioAttributes.CONTENT_TYPE_MUSIC,
        usageType = AudioAttributes.USAGE_MEDIA,
        audioFocus = AudioManager.AUDIOFOCUS_GAIN,
        audioMode = AudioManager.MODE_NORMAL
    )

    /**
     * Only usage and content type go into the attributes; the other fields are not read here.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    fun toAudioAttributes(): AudioAttributes = AudioAttributes.Builder()
        .setUsage(usageType)
        .setContentType(contentType)
        .build()
}
