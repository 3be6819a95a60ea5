/*
 * Looks up an attribute or uniform location by name in a GL program. GL signals a missing name
 * with a negative location, and the lookup then fails with a RuntimeException.
 */
package unnamed

import android.opengl.GLES20

class ShaderLocation(handle: Int, type: Int, label: String) {
    val location: Int
    val handle: UInt
    init {
        // type: 1 = attribute, 2 = uniform
        location = when (type) {
            1 -> GLES20.glGetAttribLocation(handle, label)
            2 -> GLES20.glGetUniformLocation(handle, label)
            0 -> throw NullPointerException()
            else -> throw NoWhenBranchMatchedException()
        }

        if (location < 0) throw RuntimeException("Unable to locate $label in program")
        this.handle = location.toUInt()
    }
}
