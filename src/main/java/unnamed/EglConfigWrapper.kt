/*
 * Wraps an EGLConfig so that equality, hashing and toString all follow the wrapped native config,
 * and two wrappers of the same config compare equal.
 */
package unnamed

import android.opengl.EGLConfig

class EglConfigWrapper(val native: EGLConfig) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EglConfigWrapper) return false

        if (native != other.native) return false

        return true
    }

    override fun hashCode(): Int {
        return native.hashCode()
    }

    override fun toString(): String {
        return "EglConfig(native=$native)"
    }
}
