/*
 * Adapts a function over User by passing the user's mobile number to the verifier's authController
 * mapper.
 */
package unnamed

import com.obnezo.sdk.data.User

class UserMobileNumberMapper(@JvmField val verifier: MobileNumberVerifier) : Function1<User, Any?> {
    override fun invoke(it: User): Any? {
        return verifier.authController.mapMobileNumber(it.mobileNumber)
    }
}
