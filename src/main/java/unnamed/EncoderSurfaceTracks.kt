/*
 * Exposes per-track encoders and position flags for encoding a sequence of sources. Each encoder
 * is created lazily from its track's format. The audio encoder takes buffers, while the video
 * encoder also supplies an input Surface. An encoder reports available only while its track's
 * status is COMPRESSING.
 */
package unnamed

import android.media.MediaCodec
import android.media.MediaFormat
import android.view.Surface

class EncoderSurfaceTracks(
	val sources: DataSource3,
	val tracks: TrackSet,
	val current: TrackValues<Int>
) {

	val codecs = object : TrackValues<Pair<MediaCodec?, Surface?>> {

		val plainEncoder by lazy {
			tracks
				.formats
				.audioValue
				.run mediaFormat@{
					MediaCodec.createEncoderByType(getString(MediaFormat.KEY_MIME)!!)
						.apply { configure(this@mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE) }
						.let { codec ->
							codec to null
						}
				}
		}

		// The input surface is created right after configure, as MediaCodec requires this to
		// happen before start.
		val surfaceEncoder by lazy {
			tracks.formats
				.videoValue
				.run mediaFormat@{
					MediaCodec.createEncoderByType(getString(MediaFormat.KEY_MIME)!!)
						.apply { configure(this@mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE) }
						.let { scopedCodec ->
							scopedCodec to scopedCodec.createInputSurface()
						}
				}
		}

		override fun getFor(type: TrackType) =
			when (type) {
				TrackType.TYPE_AUDIO -> plainEncoder
				TrackType.TYPE_VIDEO -> surfaceEncoder
			}

		override fun isAvailable(type: TrackType) =
			tracks
				.statuses
				.getFor(type) == FormatResult.COMPRESSING

	}

	val isFirst = object : TrackValues<Boolean> {

		override fun getFor(type: TrackType) =
			current.getFor(type) == 0

		override fun isAvailable(type: TrackType) = true

	}

	val isLast = object : TrackValues<Boolean> {

		// With three sources, this is true at index 2; an empty source list gives a lastIndex of
		// -1.
		override fun getFor(type: TrackType) =
			current.getFor(type) == sources.getFor(type).lastIndex

		override fun isAvailable(type: TrackType) = true

	}

}
