/*
 * Starts and owns the background threads of a messaging service and routes its events to them as
 * Android Messages. The constructor gives each handler its own HandlerThread: three conversation
 * handlers share conversation work, and users, sends, attachments, chat requests, contacts, push,
 * app events, external data and typing get one each. Conversation events carry an interned
 * conversation id as their obj, so identity lookups send later work for an id to the handler
 * already holding it and let duplicates be found. Most post paths stop sending once the service's
 * destroyed flag is set.
 */
package unnamed;

import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.Nullable;

import com.obnezo.sdk.service.AppEventHandler;
import com.obnezo.sdk.service.MessagingService;

import java.util.ArrayList;
import java.util.Iterator;

public final class MessagingHandlers
{
    /**
     * Filled with three handlers by the constructor; the random fallback in pickIdleConvHandler
     * draws an index below 3, so the list must keep at least three entries.
     */
    public ArrayList<ConversationHandler> convHandlers;
    public MessagingService service;
    public UserHandler userHandler;
    public MessageSendHandler messageHandler;
    public AttachmentHandler attachmentHandler;
    public ChatRequestHandler chatHandler;
    public ContactHandler contactHandler;
    public PushEventHandler pushHandler;
    public AppEventHandler appEventHandler;
    public ExternalDataHandler externalDataHandler;
    public TypingHandler typingHandler;
    
    /**
     * The first string goes to most handlers and the second only to the external data handler; 10
     * is Android's background thread priority, below the default of 0.
     */
    public MessagingHandlers(final MessagingService service, final String s, final String s2) {
        this.convHandlers = new ArrayList<>();
        this.service = service;
        for (int i = 0; i < 3; i++) {
            final HandlerThread handlerThread = new HandlerThread("ConvHandler" + i, 10);
            // The thread must be started before getLooper, which returns null for a thread that is
            // not alive and otherwise waits until its looper is ready.
            handlerThread.start();
            this.convHandlers.add(new ConversationHandler(this.service, this, handlerThread.getLooper(), s));
        }
        final HandlerThread handlerThread2 = new HandlerThread("UserHandler", 10);
        handlerThread2.start();
        this.userHandler = new UserHandler(this.service, this, handlerThread2.getLooper(), s);
        final HandlerThread handlerThread3 = new HandlerThread("MessageHandler", 10);
        handlerThread3.start();
        this.messageHandler = new MessageSendHandler(this.service, this, handlerThread3.getLooper(), s);
        final HandlerThread handlerThread4 = new HandlerThread("AttachmentHandler", 10);
        handlerThread4.start();
        this.attachmentHandler = new AttachmentHandler(this.service, this, handlerThread4.getLooper(), s);
        final HandlerThread handlerThread5 = new HandlerThread("ChatHandler", 10);
        handlerThread5.start();
        this.chatHandler = new ChatRequestHandler(this.service, this, handlerThread5.getLooper());
        final HandlerThread handlerThread6 = new HandlerThread("ContactHandler", 10);
        handlerThread6.start();
        this.contactHandler = new ContactHandler(this.service, this, handlerThread6.getLooper(), s);
        final HandlerThread handlerThread7 = new HandlerThread("PushHandler", 10);
        handlerThread7.start();
        this.pushHandler = new PushEventHandler(this.service, this, handlerThread7.getLooper());
        final HandlerThread handlerThread8 = new HandlerThread("AppEventHandler", 10);
        handlerThread8.start();
        this.appEventHandler = new AppEventHandler(this.service, this, handlerThread8.getLooper());
        final HandlerThread handlerThread9 = new HandlerThread("ExternalDataHandler", 10);
        handlerThread9.start();
        this.externalDataHandler = new ExternalDataHandler(this.service, this, handlerThread9.getLooper(), s, s2);
        final HandlerThread handlerThread10 = new HandlerThread("TypingHandler", 10);
        handlerThread10.start();
        this.typingHandler = new TypingHandler(this.service, this, handlerThread10.getLooper());
    }
    
    /**
     * Stops the looper first so no further message is handled, then drops any queued callbacks and
     * messages (a null token matches all) before calling onStarted.
     */
    public final void quitHandler(final MessagingHandler messagingHandler) {
        messagingHandler.getLooper().quit();
        messagingHandler.removeCallbacksAndMessages((Object)null);
        messagingHandler.onStarted();
    }
    
    // Prefers the handler already holding the given key (compared by identity), else an idle one
    public final synchronized ConversationHandler findConvHandler(@Nullable final Object o) {
        final Iterator<ConversationHandler> iterator = this.convHandlers.iterator();
        while (iterator.hasNext()) {
            final ConversationHandler conversationHandler = iterator.next();
            boolean pending = false;
            // Locks the handler while reading mPending, because the handler's own thread also
            // uses that collection.
            synchronized (conversationHandler) {
                // A null key never matches, so the caller falls through to pickIdleConvHandler;
                // ids match only when they are the same interned String.
                if (o != null) {
                    for (final Object key : conversationHandler.mPending) {
                        if (key == o) {
                            pending = true;
                            break;
                        }
                    }
                }
            }
            if (pending) {
                return conversationHandler;
            }
        }
        return this.pickIdleConvHandler();
    }
    
    /**
     * Tries three passes in order of preference: a handler neither handling nor holding pending
     * work, then one not handling, then one with no pending work; with A busy and queued, B idle
     * but queued and C busy and empty, the second pass returns B.
     */
    public final synchronized ConversationHandler pickIdleConvHandler() {
        for (final ConversationHandler conversationHandler : this.convHandlers) {
            if (!conversationHandler.mHandling && !conversationHandler.hasPendingWork()) {
                return conversationHandler;
            }
        }
        for (final ConversationHandler conversationHandler2 : this.convHandlers) {
            if (!conversationHandler2.mHandling) {
                return conversationHandler2;
            }
        }
        for (final ConversationHandler conversationHandler3 : this.convHandlers) {
            if (!conversationHandler3.hasPendingWork()) {
                return conversationHandler3;
            }
        }
        // Every handler is busy and holds work, so one of the three is picked at random.
        return this.convHandlers.get(CommonUtils3.random.nextInt(3));
    }
    
    /**
     * Handler.hasMessages(what, obj) matches obj by identity and treats a null obj as any, so a
     * null o finds every queued message of type n on any conversation handler.
     */
    public final synchronized boolean hasPendingMessage(final int n, final Object o) {
        for (final ConversationHandler conversationHandler : this.convHandlers) {
            if ((o == null && conversationHandler.hasMessages(n)) || conversationHandler.hasMessages(n, o)) {
                return true;
            }
        }
        return false;
    }
    
    public void postConvEvent(final String s, final long n) {
        final Bundle a = new Bundle();
        a.putString("int_convid", s);
        // Interning lets the identity checks in findConvHandler and hasPendingMessage recognize
        // the same id across calls.
        this.sendConvMessage(s.intern(), n, a);
    }
    
    public void postConvMessageEvent(final String s, final String s2, final long n, final long n2) {
        final Bundle b = withStrings("int_convid", s, "int_msgid", s2);
        b.putLong("int_createdat", n);
        this.sendConvMessage(s.intern(), n2, b);
    }
    
    /**
     * Drops the request when a type 115 message for this id is already queued; otherwise it routes
     * it and records the id with enqueue before sending, so later events for the id pick the same
     * handler. The delay n is in milliseconds.
     */
    public synchronized void sendConvMessage(final String s, final long n, final Bundle bundle) {
        // For example, two postConvEvent calls for id 42 within the first call's delay yield one
        // queued message.
        if (this.hasPendingMessage(115, s)) {
            return;
        }
        final ConversationHandler convHandler = this.findConvHandler(s);
        final Message obtainMessage = convHandler.obtainMessage(115, (Object)s);
        obtainMessage.setData(bundle);
        convHandler.enqueue(s);
        if (!this.service.destroyed) {
            convHandler.sendMessageDelayed(obtainMessage, n);
        }
    }
    
    /**
     * Sends type 112 at once; when the request extras hold a conversation id, its interned form
     * becomes the message obj and is recorded on that handler, otherwise obj stays null.
     */
    public final void sendWithConversationId(final MessagingHandler messagingHandler, final RequestBundle requestBundle, final Bundle bundle) {
        final Message obtainMessage = messagingHandler.obtainMessage();
        obtainMessage.what = 112;
        if (requestBundle != null && requestBundle.extras != null && requestBundle.extras.containsKey("conversationid")) {
            obtainMessage.obj = requestBundle.extras.getString("conversationid").intern();
            messagingHandler.enqueue(obtainMessage.obj);
        }
        obtainMessage.setData(bundle);
        messagingHandler.sendMessage(obtainMessage);
    }
    
    public void postAttachmentEvent(final int n, final long n2, final Bundle bundle) {
        this.postDelayed(this.attachmentHandler, n, n2, bundle);
    }
    
    public void postContactEvent(final int n, final long n2, final Bundle bundle) {
        this.postDelayed(this.contactHandler, n, n2, bundle);
    }
    
    public void dispatchEvent(final int n, final long n2, final Bundle bundle) {
        synchronized (this) {
            final String intern;
            // The whole routing runs under this object's lock; the id comes from the int_convid
            // extra, interned, or is null without one.
            if (bundle != null && bundle.containsKey("int_convid")) {
                intern = bundle.getString("int_convid").intern();
            } else {
                intern = null;
            }
            switch (n) {
                default: {
                    // Any type other than 114 and 115 goes to the handler for the id with no
                    // duplicate check.
                    final ConversationHandler convHandler = this.findConvHandler(intern);
                    final Message obtainMessage = convHandler.obtainMessage(n, intern);
                    obtainMessage.setData(bundle);
                    convHandler.enqueue(intern);
                    if (!this.service.destroyed) {
                        convHandler.sendMessageDelayed(obtainMessage, n2);
                        break;
                    }
                    break;
                }
                case 115: {
                    this.sendConvMessage(intern, n2, bundle);
                    break;
                }
                case 114: {
                    synchronized (this) {
                        // Type 114 is posted only when none is queued on any conversation handler,
                        // unless the bundle carries int_inboxrefreshflag, which forces another;
                        // findConvHandler(null) always falls to an idle pick.
                        if (!this.hasPendingMessage(114, null) || (bundle != null && bundle.containsKey("int_inboxrefreshflag"))) {
                            this.postDelayed(this.findConvHandler(null), 114, n2, bundle);
                        }
                    }
                    break;
                }
            }
        }
    }
    
    public void postExternalDataEvent(final int n, final long n2, final Bundle bundle) {
        this.postDelayed(this.externalDataHandler, n, n2, null);
    }
    
    public final void postDelayed(final MessagingHandler messagingHandler, final int n, final long n2, final Bundle bundle) {
        // Sends nothing once the service is destroyed; with a bundle it always sends, and without
        // one it skips when a message of type n is already queued there, so a second bundle-less
        // postUserEvent(7, 0, null) made while the first is still queued adds nothing.
        if (!this.service.destroyed && (bundle != null || !messagingHandler.hasMessages(n))) {
            final Message obtainMessage = messagingHandler.obtainMessage(n);
            if (bundle != null) {
                obtainMessage.setData(bundle);
            }
            messagingHandler.sendMessageDelayed(obtainMessage, n2);
        }
    }
    
    public void postMessageEvent(final int n, final long n2, final Bundle bundle) {
        this.postDelayed(this.messageHandler, n, n2, bundle);
    }
    
    public void postPushEvent(final int n, final long n2, final Bundle bundle) {
        this.postDelayed(this.pushHandler, n, n2, null);
    }
    
    public void postUserEvent(final int n, final long n2, final Bundle bundle) {
        this.postDelayed(this.userHandler, n, n2, bundle);
    }

    /** A bundle of string extras from alternating keys and values. */
    public static Bundle withStrings(final String key1, final String value1, final String key2, final String value2) {
        final Bundle bundle = new Bundle();
        bundle.putString(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }
}
