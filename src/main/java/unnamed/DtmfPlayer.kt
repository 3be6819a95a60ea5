/*
 * Plays a string of DTMF digits one after another through the tone generator held by DtmfPlugin,
 * blocking the running thread between tones.
 */
package unnamed

import android.media.ToneGenerator

class DtmfPlayer(val digits: String, val tonePlayer: DtmfPlugin, val toneDuration: Int) : Runnable {
    override fun run() {
        for (i in 0 until digits.length) {
            // Each character is mapped to its ToneGenerator constant; lowercase letters, spaces
            // and anything else map to -1.
            val tone = when (digits[i].toString()) {
                "0" -> ToneGenerator.TONE_DTMF_0
                "1" -> ToneGenerator.TONE_DTMF_1
                "2" -> ToneGenerator.TONE_DTMF_2
                "3" -> ToneGenerator.TONE_DTMF_3
                "4" -> ToneGenerator.TONE_DTMF_4
                "5" -> ToneGenerator.TONE_DTMF_5
                "6" -> ToneGenerator.TONE_DTMF_6
                "7" -> ToneGenerator.TONE_DTMF_7
                "8" -> ToneGenerator.TONE_DTMF_8
                "9" -> ToneGenerator.TONE_DTMF_9
                "*" -> ToneGenerator.TONE_DTMF_S
                "#" -> ToneGenerator.TONE_DTMF_P
                "A" -> ToneGenerator.TONE_DTMF_A
                "B" -> ToneGenerator.TONE_DTMF_B
                "C" -> ToneGenerator.TONE_DTMF_C
                "D" -> ToneGenerator.TONE_DTMF_D
                else -> -1
            }
            // A -1 tone plays nothing, but the loop still sleeps toneDuration + 80 ms, so unknown
            // characters act as pauses; with toneDuration 100 each character takes 180 ms.
            if (tone != -1) {
                DtmfPlugin.toneGenerator?.startTone(tone, toneDuration)
            }
            // Pause between digits
            Thread.sleep((toneDuration + 80).toLong())
        }
    }
}
