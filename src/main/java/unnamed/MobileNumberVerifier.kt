/*
 * Implements the chat session actions: the connection check, start and stop succeed at once, while
 * reset compares the stored mobile number with the backend user's and saves the backend value when
 * they differ.
 */
package unnamed

import com.obnezo.app.base.di.SessionManager
import com.obnezo.sdk.data.User
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class MobileNumberVerifier(
    private val sessionManager: SessionManager,
    private val authController: AuthSessionManager
) : ChatSessionActions {
    override fun isConnected(): Boolean = true

    /**
     * Any ack below 5145 is handled; statusCode is ignored.
     */
    override fun canHandle(ack: Int, statusCode: Int): Boolean = ack < 5145
    override fun startSession(): Completable = Completable.complete()
    override fun stopSession(): Completable = Completable.complete()
    /**
     * The stored number is wrapped in a list because an RxJava Single cannot emit null, so a
     * missing number can still be compared.
     */
    override fun resetSession(): Completable {
        // Without a session, reset fails with an error instead of loading the user.
        val userComponent = sessionManager.session
            ?: return Completable.error(NullPointerException("userComponent unexpectedly null"))
        val userNumber = userComponent.userController.loadUserFromBackend(false)
            .subscribeOn(AppSchedulers.background)
            .map { user: User -> user.mobileNumber }
        // Compares the number known to auth with the number of the loaded user
        return Single.zip(
            Single.fromCallable { listOf(authController.getStoredMobileNumber()) },
            userNumber,
            BiFunction<List<String?>, String?, Boolean> { numberFromAuth, numberFromUser -> numberFromAuth.single() == numberFromUser }
        ).flatMapCompletable { matchesMobileNumberUsed ->
            if (matchesMobileNumberUsed) {
                Completable.complete()
            } else {
                // On a mismatch the user is loaded again with true and its number is saved.
                userComponent.userController.loadUserFromBackend(true)
                    .subscribeOn(AppSchedulers.background)
                    .map { user ->
                        authController.saveMobileNumber(user.mobileNumber)
                    }.ignoreElement()
            }
        }
    }
}
