/*
 * Bundles two Class references and a set of drawable, color and string resource IDs into one
 * immutable value, which as a data class gets structural equals, hashCode and copy.
 */
package unnamed

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class CallingControllerExternalParams(
    val callFeedbackActivityClass: Class<*>,
    val notificationIntentClass: Class<*>,
    @DrawableRes val notificationSmallIcon: Int,
    @ColorRes val notificationColor: Int,
    @StringRes val notificationTitleIncomingCall: Int,
    @StringRes val notificationTitleOutgoingCall: Int,
    @StringRes val notificationTitleOngoingCall: Int,
    @StringRes val notificationButtonHangUpLabel: Int,
    @DrawableRes val notificationButtonHangUpIcon: Int,
    @StringRes val notificationButtonDeclineLabel: Int,
    @StringRes val notificationButtonAnswerLabel: Int,
    @DrawableRes val notificationButtonAnswerIcon: Int,
    @StringRes val notificationOngoingChannelName: Int,
    @StringRes val notificationIncomingChannelName: Int
)
