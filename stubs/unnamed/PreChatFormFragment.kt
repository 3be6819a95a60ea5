// Stand-in for the Zoho SalesIQ Mobilisten SDK's pre-chat form screen (the SDK is not served): the fragment the chat
// screen shows (PreChatStartTask) when the visitor must fill in the form before a chat starts. No code calls a member
// of it; the form's questions themselves come as chat messages (SendFormMessageThread), so it shows nothing of its own.
package unnamed

import androidx.fragment.app.Fragment

class PreChatFormFragment : Fragment()
