package unnamed

import com.obnezo.sdk.data.User
import io.reactivex.functions.Function

/** Maps the logged-in user to the country (ISO code) that phone numbers are parsed against. */
class LoggedInUserMapper private constructor() : Function<User, String> {
    override fun apply(user: User): String = user.country

    companion object {
        @JvmField
        val INSTANCE = LoggedInUserMapper()
    }
}
