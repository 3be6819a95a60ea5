/*
 * Declares the chat backend calls, each reporting its outcome as an ApiResult2. The first five are
 * Kotlin suspend functions seen from Java. They take a Continuation as their last argument and
 * return Object, which is either the result or the coroutine suspension marker. The other five
 * block and return their ApiResult2 directly.
 */
package unnamed;

import com.zoho.livechat.android.modules.conversations.domain.entities.LeaveMessageResponse;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface ChatApi {

    Object updateVisitorInfo(String visitorId, String name, boolean updateName, boolean updateEmail, String email, String phone, String info, Continuation<? super ApiResult2<Unit>> continuation);

    Object updateVisitorName(String visitorId, String name, Continuation<? super ApiResult2<Unit>> continuation);

    Object sendLeaveMessage(String name, String email, String phone, String message, String department, Continuation<? super ApiResult2<LeaveMessageResponse>> continuation);

    Object rateConversation(String chatId, Integer rating, Continuation<? super ApiResult2<Unit>> continuation);

    Object verifyEmails(List<String> emails, Continuation<? super ApiResult2<Boolean>> continuation);

    ApiResult2<Unit> deleteConversation(String chatId);

    ApiResult2<String> getAttachmentUrl(String fileName, WaitingMessageState.Type type);

    ApiResult2<Long> getUnreadCount(String chatId);

    ApiResult2<Unit> updateLastSeen(String chatId, long time);

    ApiResult2<Unit> clearSession();
}
