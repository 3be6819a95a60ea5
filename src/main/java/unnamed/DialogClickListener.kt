package unnamed

import android.content.DialogInterface

class DialogClickListener(
  @JvmField val owner: Any,
  @JvmField val value: Any,
  @JvmField val type: Int
) : DialogInterface.OnClickListener {
  
  override fun onClick(dialogInterface: DialogInterface, i: Int) {
    // type picks the pair: 0 expects a track selection dialog and view, anything else expects a
    // String value. A mismatch throws ClassCastException.
    when(type) {
      // Kind 0 was ExoPlayer's TrackSelectionDialogBuilder lambda (private in the library): taken out, as in the other merged classes.
      else -> {
        owner as com.zoho.livechat.android.modules.messages.ui.ChatFragment
        owner.chatViewHolder.msgEditText.run {
          setText(value as String)
          // Moves the cursor to the end of the inserted text.
          setSelection(length())
        }
        owner.updateSendButton(false)
        dialogInterface.dismiss()
      }
    }
  }
}
