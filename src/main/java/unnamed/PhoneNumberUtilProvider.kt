/*
 * Provider that returns the PhoneNumberUtil instance from getInstance. The module is only
 * null-checked, and a null result fails with the given message.
 */
package unnamed

import com.google.i18n.phonenumbers.PhoneNumberUtil
import java.util.Objects
import javax.inject.Provider

class PhoneNumberUtilProvider(
  private val module: AppModule
) : Provider<PhoneNumberUtil> {
  public override fun `get`(): PhoneNumberUtil {
    Objects.requireNonNull(module)
    val instance: PhoneNumberUtil = PhoneNumberUtil.getInstance()
    return Objects.requireNonNull(instance, "Cannot return null from a non-@Nullable @Provides method")
  }
}
