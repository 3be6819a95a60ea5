// Stand-in for the Zoho SalesIQ Mobilisten SDK's ImageViewerViewModel (the SDK is not served): the images of a chat that
// the image viewer (ImageViewerFragment) pages through, oldest first.
package com.zoho.livechat.android.modules.messages.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.io.File

class ImageViewerViewModel : ViewModel() {
    /** One image of the chat: its message's id, who sent it ([title]), its file's name and local [file], and when it was sent. */
    data class ChatImage(val imageId: String, val title: String?, val fileName: String?, val date: Long, val file: File?)

    private val images = MutableStateFlow<List<ChatImage>>(emptyList())

    /** The chat's images; empty until they are loaded. */
    fun f(): StateFlow<List<ChatImage>> = images
}
