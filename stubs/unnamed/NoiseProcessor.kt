// Stand-in for com.paramsen:noise's com.paramsen.noise.Noise (jitpack only), as the code reaches it under the name
// unnamed.NoiseProcessor: an FFT of one size, held by its NoiseNativeBridge config handle.
package unnamed

class NoiseProcessor(val nativeHandle: Long, val real: Boolean)
