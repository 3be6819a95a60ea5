package unnamed

import com.obnezo.sdk.data.User
import io.reactivex.functions.Function

/**
 * Maps the logged-in user to the country (ISO code) that phone numbers are parsed against: the
 * country of the user's own number, as the SDK reads it (the profile's country field may be empty).
 */
class LoggedInUserMapper private constructor() : Function<User, String> {
    override fun apply(user: User): String = user.countryCode

    companion object {
        @JvmField
        val INSTANCE = LoggedInUserMapper()
    }
}
