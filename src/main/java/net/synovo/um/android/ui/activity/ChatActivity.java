/*
 * Opens a conversation screen: it reads the conversationId extra from the launching Intent, passes
 * it to setupConversation together with the view as.aC, and then shows the chat fragment.
 */
package net.synovo.um.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import bo.app.a_2;
import bo.app.as;
import bo.app.bi;

public final class ChatActivity extends BaseChatActivity {
    public static final String TAG = ChatActivity.class.getSimpleName();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a_2.c(TAG + " - onCreate", 5);

        setContentView(bi.H);
        Intent data = this.getIntent();
        // Stays null when there is no intent or no conversationId extra, and setupConversation is
        // still called with it.
        String conversationId = null;
        if (data != null) {
            // Any Throwable raised while reading extras is passed to a_2.a, and the screen still
            // opens with whatever id was read before it.
            try {
                if (data.hasExtra("conversationId")) {
                    conversationId = data.getStringExtra("conversationId");
                }

                if (data.hasExtra("titleKey")) {
                    data.getStringExtra("titleKey");
                }

                if (data.hasExtra(null)) {
                    data.getStringExtra("subtitleKey");
                }
            } catch (Throwable tr) {
                a_2.a(tr);
            }
        }

        this.setupConversation(conversationId, null, this.findViewById(as.aC));

        showChatFragment(false, true, true);
    }
}
