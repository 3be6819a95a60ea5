/*
 * Exception that carries a CVV callback and the card ending for mobile top-up.
 */
package com.obnezo.app.funds

import unnamed.StringCallback

class MobileTopUpCvvException(
    val cvvListener: StringCallback,
    val creditCardEnding: String
) : Exception()
