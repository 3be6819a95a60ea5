/*
 * Opens SupportActivity from the auth challenge screen and adds the stored mobile number as
 * EXTRA_USER_PHONE_NUMBER only when it is neither null nor empty.
 */
package com.obnezo.app.login

import android.content.Intent

class StartSupportLambda(val activity: AuthChallengeActivity) : Function0<Unit> {
    override operator fun invoke() {
        val intent = Intent(this.activity, SupportActivity::class.java)
        val msisdn = this.activity.viewModel?.storedMobileNumber
        if (!msisdn.isNullOrEmpty()) {
            intent.putExtra("EXTRA_USER_PHONE_NUMBER", this.activity.viewModel?.storedMobileNumber)
        }
        this.activity.startActivity(intent)
    }
}
