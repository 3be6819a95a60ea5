/*
 * Fetches messages with the given token, then unwraps the repository's result.
 */
package unnamed

suspend fun validateToken(tokenType: String, authToken: String) = AppContainer.remoteRepository.value.repository.fetchMessages(tokenType, authToken, false).unwrap()
