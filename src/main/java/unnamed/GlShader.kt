package unnamed

import android.opengl.GLES20

/**
 * Simple vertex or fragment shader in GLES20.
 *
 * Creates a shader of the given type from source code.
 */
class GlShader(type: Int, source: String) {

    /** Returns the shader handle. */
    val shaderHandle: Int = createShader(type, source)

    companion object {
        /** Compiles a shader, returning the GL shader ID. */
        private fun createShader(type: Int, source: String): Int {
            val shader = GLES20.glCreateShader(type)
            // Checked right after creation, before any source is attached to the handle.
            GlErrorChecker.checkError("glCreateShader type=$type")
            GLES20.glShaderSource(shader, source)
            GLES20.glCompileShader(shader)
            val compiled = IntArray(1)
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0)
            // A status of 0 means compilation failed. The log is read before the shader is
            // deleted, and the exception carries the type, log and full source.
            if (compiled[0] == 0) {
                val info = GLES20.glGetShaderInfoLog(shader)
                GLES20.glDeleteShader(shader)
                throw RuntimeException("Could not compile shader $type: '$info' source: $source")
            }
            return shader
        }
    }
}
