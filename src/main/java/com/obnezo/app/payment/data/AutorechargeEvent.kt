/*
 * Wraps one Status, whose constants each carry a string code; NONE carries null.
 */
package com.obnezo.app.payment.data

data class AutorechargeEvent(val status: Status) {
    enum class Status (val status: String?) {
        FAILED("failed_3ds_auth_required"),
        NONE(null),
    }
}
