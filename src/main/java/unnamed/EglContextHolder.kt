/*
 * Value wrapper for an EGLContext. Two holders are equal when their contexts are equal, and both
 * hold null counts as equal. A null context hashes to 0.
 */
package unnamed

import android.opengl.EGLContext

class EglContextHolder(@JvmField val eglContext: EGLContext?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EglContextHolder) return false

        if (eglContext != other.eglContext) return false

        return true
    }

    override fun hashCode(): Int {
        return eglContext?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "EglContext(native=$eglContext)"
    }
}
