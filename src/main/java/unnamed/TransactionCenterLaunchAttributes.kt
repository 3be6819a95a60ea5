/*
 * Parcelable launch options: three optional ids default to null, and moneyTransfer defaults to
 * false but may be null.
 */
package unnamed

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionCenterLaunchAttributes(
    val mtuTxid: String? = null,
    val mtuTimerId: String? = null,
    val mtuReminderTimerId: String? = null,
    val moneyTransfer: Boolean? = false
) : Parcelable
