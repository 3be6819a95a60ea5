/*
 * Immutable pair of a stream id and a high-speed flag.
 */
package unnamed

class PlaybackEvent(val streamId: String, val highSpeed: Boolean)
