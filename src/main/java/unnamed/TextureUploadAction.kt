/*
 * Prepares the texture currently bound to the given target. If width, height, format, type and
 * internal format are all non-null, it allocates level-0 storage. In every case it then sets the
 * min and mag filters and both wrap modes and runs the GL error check.
 */
package unnamed

import android.opengl.GLES20

class TextureUploadAction(val textureInfo: GlTexture, val internalFormat: Int?) : Function0<Unit> {
    override fun invoke() {
        if (textureInfo.width != null &&
            textureInfo.height != null &&
            textureInfo.format != null &&
            internalFormat != null &&
            textureInfo.type != null
        ) {
            // Null pixel data only reserves storage, so the contents stay undefined until they are
            // written.
            GLES20.glTexImage2D(
                textureInfo.target.toInt(),
                0,
                internalFormat,
                textureInfo.width,
                textureInfo.height,
                0,
                textureInfo.format.toInt(),
                textureInfo.type.toInt(),
                null
            )
        }
        GLES20.glTexParameterf(
            textureInfo.target.toInt(),
            minFilter,
            nearest.toFloat()
        )
        GLES20.glTexParameterf(
            textureInfo.target.toInt(),
            magFilter,
            linear.toFloat()
        )
        GLES20.glTexParameteri(
            textureInfo.target.toInt(),
            wrapS,
            clampToEdge
        )
        GLES20.glTexParameteri(
            textureInfo.target.toInt(),
            wrapT,
            clampToEdge
        )
        GlHelper.checkError("glTexParameter")
    }
}
