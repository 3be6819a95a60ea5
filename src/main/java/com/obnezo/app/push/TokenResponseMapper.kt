/*
 * Discards the server's registration response and returns the token decision it was built with, so
 * that decision reaches TokenStoreFunction.
 */
package com.obnezo.app.push

class TokenResponseMapper(
        private val tokenResponse: PushRegistrationWorker.TokenRetrieveResponse) :
        (PushRegistrationApi.RegistrationResponse) -> PushRegistrationWorker.TokenRetrieveResponse {

    override fun invoke(t: PushRegistrationApi.RegistrationResponse): PushRegistrationWorker.TokenRetrieveResponse = tokenResponse
}
