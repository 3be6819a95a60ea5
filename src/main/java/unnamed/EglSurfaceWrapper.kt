/*
 * Wraps a nullable EGLSurface so that equality, hashing and printing follow the wrapped surface;
 * two wrappers of null are equal and both hash to 0.
 */
package unnamed

import android.opengl.EGLSurface

class EglSurfaceWrapper(@JvmField val surface: EGLSurface?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is EglSurfaceWrapper) {
            return false
        }
        return surface == other.surface
    }

    override fun hashCode(): Int {
        return surface?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "EglSurface(native=$surface)"
    }
}
