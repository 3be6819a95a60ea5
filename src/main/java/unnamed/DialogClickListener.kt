/*
 * Dialog click listener whose type picks the handler: 0 hands the click to
 * TrackSelectionDialogBuilder.b with the TrackSelectionView; any other value fills a
 * ChatFragment's message box with the chosen string.
 */
package unnamed

import android.content.DialogInterface

import com.google.android.exoplayer2.ui.TrackSelectionDialogBuilder
import com.google.android.exoplayer2.ui.TrackSelectionView

class DialogClickListener(
  @JvmField val owner: Any,
  @JvmField val value: Any,
  @JvmField val type: Int
) : DialogInterface.OnClickListener {
  
  override fun onClick(dialogInterface: DialogInterface, i: Int) {
    when(type) {
      0 -> TrackSelectionDialogBuilder.b(owner as TrackSelectionDialogBuilder, value as TrackSelectionView, dialogInterface, i)
      else -> {
        owner as com.zoho.livechat.android.modules.messages.ui.ChatFragment
        owner.chatViewHolder.msgEditText.run {
          setText(value as String)
          // Puts the cursor after the inserted text.
          setSelection(length())
        }
        owner.updateSendButton(false)
        dialogInterface.dismiss()
      }
    }
  }
}
