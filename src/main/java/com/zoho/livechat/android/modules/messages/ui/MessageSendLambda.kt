/*
 * Sends what the user composed in the chat fragment. An invalid state only shows the error toast.
 * Otherwise the draft is cleared, messageSendInner is launched in the background, the input is
 * emptied, and the content goes out as text or as a card. The caller sees any changes made to the
 * Ref holders.
 */
package com.zoho.livechat.android.modules.messages.ui

import android.widget.Toast
import com.zoho.livechat.android.utils.LiveChatUtil
import kotlin.jvm.internal.Ref
import unnamed.ChatJobManager
import unnamed.CoroutineLauncher
import unnamed.DefaultOptions
import unnamed.ValueChecks

internal suspend fun messageSendLambda(
    isValidState: Ref.BooleanRef,
    fragmentRef: ChatFragment,
    isTextState: Boolean,
    outMessageState: Ref.ObjectRef<String>,
    errorMessageState: Ref.ObjectRef<String>
) {
    if (!isValidState.element) {
        Toast.makeText(fragmentRef.context, errorMessageState.element, Toast.LENGTH_SHORT).show()
        return
    }
    fragmentRef.salesIQChat?.draft = ""
    val allowSuggestionsState = Ref.BooleanRef().apply { element = true }
    val suggestionIdState = Ref.ObjectRef<Long>()
    // When only department suggestions are configured and the chat has a named department, the
    // typed text is sent first as its own message. The department name is then sent in its place
    // with suggestions turned off.
    if ((isTextState && LiveChatUtil.hasOnlyDepartmentsSuggestions(ChatJobManager.sessionConfig)) && ValueChecks.isPresent(fragmentRef.salesIQChat?.getDepartmentName()) && (fragmentRef.salesIQChat?.getDepartmentName()?.length ?: 0) > 0) {
        fragmentRef.createMessage(fragmentRef.salesIQChat, outMessageState.element)?.let {
            suggestionIdState.element = ValueChecks.orDefault(it.id, -1L)
            fragmentRef.chatViewModel.sendMessage(it)
        }
        outMessageState.element = fragmentRef.salesIQChat?.getDepartmentName()
        allowSuggestionsState.element = false
    }
    CoroutineLauncher.runOn<Any?>(DefaultOptions.fallbackOptions) {
        messageSendInner(fragmentRef)
    }
    fragmentRef.chatViewHolder.messageInput.setText("")
    outMessageState.element?.let {
        if (isTextState) {
            fragmentRef.sendText(it, allowSuggestionsState.element, suggestionIdState.element)
        } else {
            fragmentRef.sendCardMessage(it, null)
        }
    }
}
