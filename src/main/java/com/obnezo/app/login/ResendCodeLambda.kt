/*
 * Calls verifyCard on the activity with a null first argument and the given fingerprint, and
 * returns its result.
 */
package com.obnezo.app.login

class ResendCodeLambda(val activity: AuthChallengeActivity) : suspend (String) -> Any? {
    override suspend operator fun invoke(fingerprint: String): Any? {
        return this.activity.verifyCard(null, fingerprint)
    }
}
