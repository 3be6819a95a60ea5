package unnamed

import kotlinx.coroutines.CoroutineScope

// Coroutine body that passes the tokens to the messages repository
fun refreshToken(oldToken: String, newToken: String, userId: String): suspend CoroutineScope.() -> Unit = {
    AppContainer.messagesHolder.value.messagesRepository.updateToken(oldToken, newToken, userId)
}
