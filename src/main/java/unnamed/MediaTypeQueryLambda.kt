/*
 * Maps a media type number to a query fragment through VerifyCardMapper.appendIndex; callers share
 * INSTANCE.
 */
package unnamed

class MediaTypeQueryLambda : Function1<Int, String> {
    override fun invoke(mediaType: Int): String {
        return VerifyCardMapper.appendIndex("media_type = ", mediaType)
    }

    companion object {
        @JvmField
        val INSTANCE = MediaTypeQueryLambda()
    }
}
