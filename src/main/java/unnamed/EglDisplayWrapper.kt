/*
 * Wraps a nullable EGL display handle in a value-equal data class.
 */
package unnamed

import android.opengl.EGLDisplay

data class EglDisplay(val native: EGLDisplay?)
