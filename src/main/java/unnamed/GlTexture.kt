/*
 * Owns one OpenGL ES texture name: construction generates it, binds it, runs TextureUploadAction
 * on it and unbinds it. bind activates textureUnit before binding to target, while unbind binds 0
 * and restores the default unit, and every call needs a current GL context on the calling thread.
 */
package unnamed

import android.opengl.GLES20
import kotlin.jvm.JvmOverloads

class GlTexture @JvmOverloads constructor(val textureUnit: Int = GlDefaults.textureUnit,
                                          val target: Int = GlDefaults.textureTarget, val width: Int? = null,
                                          val height: Int? = null, val format: Int? = null, val type: Int? = null){
    val textureId: UInt

    init{

        val ids = UIntArray(1)
        // glGenTextures takes a signed IntArray, so the unsigned id is copied across and back.
        val glIds = IntArray(ids.size) { ids[it].toInt() }
        GLES20.glGenTextures(1, glIds, 0)
        ids[0] = glIds[0].toUInt()
        GlUtil.checkGlError("glGenTextures")
        textureId = ids[0]

        // Runs the initial texture setup while the texture is bound
        val uploadAction = TextureUploadAction(this, null)
        bind()
        uploadAction.invoke()
        unbind()

    }

    fun bind(){
        GLES20.glActiveTexture(textureUnit)
        GLES20.glBindTexture(target, textureId.toInt())
        GlUtil.checkGlError("bind")
    }

    fun unbind(){

        GLES20.glBindTexture(target, 0)
        GLES20.glActiveTexture(GlDefaults.textureUnit)

        GlUtil.checkGlError("unbind")

    }

}
