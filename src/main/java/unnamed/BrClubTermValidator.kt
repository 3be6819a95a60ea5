/*
 * Checks BR Club SMS term content before it is paired with an opt-in status response. Used as a
 * function, it returns the response together with the term when both title and body are non-empty,
 * and throws otherwise.
 */
package unnamed

import com.obnezo.app.payment.brclub.BrClubOptinStatusResponse
import com.obnezo.app.payment.brclub.BrSmsTermContent
import com.obnezo.app.utils.BrClubSmsOptInException
import com.obnezo.app.utils.BrClubSmsOptInExceptionType
import kotlin.jvm.functions.Function1

internal class BrClubTermValidator(private val isSilent: Boolean, private val response: BrClubOptinStatusResponse) :
    Function1<BrSmsTermContent, Pair<BrClubOptinStatusResponse, BrSmsTermContent>> {

    override fun invoke(term: BrSmsTermContent): Pair<BrClubOptinStatusResponse, BrSmsTermContent> {
        return if (term.title.isNullOrEmpty() || term.body.isNullOrEmpty())
            // isSilent only picks the exception type (SILENT or UNEXPECTED_ERROR); the message
            // text is the same in both cases.
            throw BrClubSmsOptInException(if (isSilent) BrClubSmsOptInExceptionType.SILENT else BrClubSmsOptInExceptionType.UNEXPECTED_ERROR, "invalid backend config for BR Club dialog content")
        else
            response to term
    }
}
