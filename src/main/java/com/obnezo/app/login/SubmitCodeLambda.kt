/*
 * Calls verifyCard on the activity with the given token and the stored fingerprint, and returns
 * its result.
 */
package com.obnezo.app.login

class SubmitCodeLambda(val activity: AuthChallengeActivity, val fingerprint: String) : suspend (String) -> Any? {
    override suspend operator fun invoke(token: String): Any? {
        return this.activity.verifyCard(token, this.fingerprint)
    }
}
