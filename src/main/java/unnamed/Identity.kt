package unnamed

/**
 * Identifies a user and their traits.
 *
 * @param userId - An optional string identifier for the user.
 * @param deviceId - An optional string identifier for the device.
 * @param userProperties (optional) - A map of extra traits of the user
 */
data class Identity(
  val userId: String? = null,
  val deviceId: String? = null,
  val userProperties: Map<String, Any> = emptyMap()
)
