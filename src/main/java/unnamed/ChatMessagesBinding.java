/*
 * Binds a chat screen's views to three variables: a CallItemViewModel header state, a
 * ChatAudioController footer state and a ConversationChatViewModel item state. It also applies
 * message list changes to the RecyclerView's MessageAdapter. Setters and observed property changes
 * (onFieldChange) OR bits into mDirtyFlags and request a rebind. executeBindings then takes and
 * clears those bits, computes only the values whose masks match, and applies them to the views in
 * a fixed order. Bit value 0x2000000, set by invalidateAll, is in every mask, so a full
 * invalidation recomputes everything; the three included bindings are run after each pass and
 * share the lifecycle owner.
 */
package unnamed;

import android.location.Location;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.chat.ChatViewModel2;
import com.obnezo.sdk.data.ChatMessage;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

/**
 * Implements PositionClickListener.Callback2 so that the click listener built with id 1 and
 * attached to sendButton calls back into onPositionClick.
 */
public class ChatMessagesBinding extends PlaceListBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    @Nullable
    public final View.OnClickListener mCallback1;
    @Nullable
    public final AudioRecordBinding audioRecordBinding;
    @Nullable
    public final ChatInviteBinding chatInviteBinding;
    @NonNull
    public final ProgressBar sendProgress;
    @NonNull
    public final ProgressBar uploadProgress;
    @NonNull
    public final FrameLayout audioRecordContainer;
    @NonNull
    public final ImageButton sendButton;
    @NonNull
    public final FrameLayout dragContainer;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces this with 0x2000000
     * alone. Bits 0 to 25 mark pending work: 0 chat session, 1 message list controller, 2 header,
     * 3 item state, 5 share media, 6 footer, 7 and 24 single header and share properties, 8 to 23
     * item state properties. executeBindings sets bits 26 to 33 only in its local copy.
     */
    public long mDirtyFlags = -1L;

    static {
        // Fourteen slots match the count given to mapBindings. Slot 7 hosts the audio recording
        // include in slot 10, and slot 8 hosts the invite and chat input includes in slots 11 and
        // 12.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(7, new String[]{"audio_note_record_lay"}, new int[]{10}, new int[]{R.layout.audio_note_record_lay});
        sIncludes.setIncludes(8, new String[]{"layout_chat_invite", "chat_input_lay"}, new int[]{11, 12}, new int[]{R.layout.layout_chat_invite, R.layout.chat_input_lay});
        sViewsWithIds = new SparseIntArray();
        // empty_space has an id but no binding expression, so it is mapped by id into slot 13 and
        // handed to the superclass without a tag reset.
        sViewsWithIds.put(R.id.empty_space, 13);
    }

    public ChatMessagesBinding(@Nullable DataBindingComponent androidx_databinding_DataBindingComponent, @NonNull View view) {
        // mapBindings walks the view tree once and fills a 14-entry array by slot, and the private
        // constructor casts each slot to its view type.
        this(androidx_databinding_DataBindingComponent, view, mapBindings(androidx_databinding_DataBindingComponent, view, 14
                , sIncludes, sViewsWithIds));
    }

    private ChatMessagesBinding(@Nullable DataBindingComponent androidx_databinding_DataBindingComponent, @NonNull View view, Object[] objArr) {
        // Slots 0, 1, 2, 7, 8, 12 and 13 go to the PlaceListBinding superclass. The 6 is the
        // number of observable fields this binding can register, matching local ids 0 to 5 used by
        // updateRegistration and onFieldChange.
        super(androidx_databinding_DataBindingComponent, view, 6, (FrameLayout) objArr[7], (ImageView) objArr[1],
                (RelativeLayout) objArr[8], (RelativeLayout) objArr[0], (View) objArr[13], (ChatFooterBinding) objArr[12],
                (RecyclerView) objArr[2]);
        // Binding tags are cleared from views that are now held directly in fields.
        this.container.setTag(null);
        this.logoView.setTag(null);
        this.titleLayout.setTag(null);
        this.captionLayout.setTag(null);
        setContainedBinding(this.includedLayout);
        this.sendProgress = (ProgressBar) objArr[3];
        this.sendProgress.setTag(null);
        this.uploadProgress = (ProgressBar) objArr[4];
        this.uploadProgress.setTag(null);
        this.audioRecordContainer = (FrameLayout) objArr[5];
        this.audioRecordContainer.setTag(null);
        this.sendButton = (ImageButton) objArr[6];
        this.sendButton.setTag(null);
        this.audioRecordBinding = (AudioRecordBinding) objArr[10];
        setContainedBinding(this.audioRecordBinding);
        this.chatInviteBinding = (ChatInviteBinding) objArr[11];
        setContainedBinding(this.chatInviteBinding);
        this.dragContainer = (FrameLayout) objArr[9];
        this.dragContainer.setTag(null);
        this.recyclerView.setTag(null);
        // Links the root view to this binding so that a lookup from the view finds it.
        setRootTag(view);
        this.mCallback1 = new PositionClickListener(this, 1);
        // Must come after every field above is assigned, because it marks the full-invalidation
        // bit, invalidates the includes and requests the first rebind.
        invalidateAll();
    }

    @Override
    public void setHeaderState(@Nullable CallItemViewModel androidx_lifecycle_ViewModel) {
        // The header is registered as observable field 2, so its later changes reach
        // onFieldChange. Bit value 4 makes the next pass recompute the send progress visibility
        // under mask 0x2000084.
        updateRegistration(2, androidx_lifecycle_ViewModel);
        this.headerState = androidx_lifecycle_ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(101);
        super.requestRebind();
    }

    @Override
    public void setFooterState(@Nullable ChatAudioController chatAudioController) {
        // No updateRegistration here, so changes inside the footer object mark no bit. Only
        // calling this setter sets 64, which executeBindings passes to the chat input include
        // under mask 0x2000040.
        this.footerState = chatAudioController;
        synchronized (this) {
            this.mDirtyFlags |= 64;
        }
        notifyPropertyChanged(130);
        super.requestRebind();
    }

    @Override
    public void setItemState(@Nullable ConversationChatViewModel conversationChatViewModel) {
        // The item state is observable field 3. Replacing it sets bit value 8, which is in every
        // item-state mask below, so nearly every list and view value is recomputed; single
        // property changes map to bits 256 through 8388608 in onFieldChange.
        updateRegistration(3, conversationChatViewModel);
        this.itemState = conversationChatViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 8;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        // The flags are copied and zeroed under the lock, so a setter running during this pass
        // marks fresh bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read into locals once so that every computation in this pass uses the same three
        // objects.
        CallItemViewModel androidx_lifecycle_ViewModel = this.headerState;
        ChatAudioController chatAudioController = this.footerState;
        ConversationChatViewModel conversationChatViewModel = this.itemState;
        // These defaults apply when a mask misses or the item state is null. A visibility of 0
        // means VISIBLE, and a null list skips its adapter step.
        int callControlsVisibility = 0;
        ChatViewModel2 chatViewModel2 = null;
        boolean autoScroll = false;
        LinearLayoutManager linearLayoutManager = null;
        int containerVisibility = 0;
        int inviteVisibility = 0;
        int progress = 0;
        List<ChatMessageViewModel2> updatedMessages = null;
        Location location = null;
        Uri uri = null;
        int userPhotoVisibility = 0;
        VoiceRecorderViewModel viewModel = null;
        boolean forceScroll = false;
        int uploadProgressVisibility = 0;
        MessageAdapter messageAdapter = null;
        View.OnDragListener onDragListener = null;
        RecyclerView.OnScrollListener onScrollListener = null;
        List<ChatMessageViewModel2> olderMessages = null;
        List<ChatMessageViewModel2> removedMessages = null;
        List<ChatMessageViewModel2> allMessages = null;
        int indexToScroll = 0;
        List<ChatMessageViewModel2> pendingMessages = null;

        // Example: setHeaderState sets 4, and header property 336 sets 128; either hits 0x2000084.
        // isLoading() true keeps the visibility at 0, so sendProgress shows; false or a null
        // header gives GONE.
        long callControlsBit = j & 0x2000084L;
        if (callControlsBit != 0) {
            boolean callControlsShowing = false;
            if (androidx_lifecycle_ViewModel != null) {
                callControlsShowing = androidx_lifecycle_ViewModel.isLoading();
            }
            if (callControlsBit != 0) {
                if (callControlsShowing) {
                    j |= 2147483648L;
                } else {
                    j |= 1073741824L;
                }
            }
            if (!callControlsShowing) {
                callControlsVisibility = View.GONE;
            }
        }
        // 0x3ffff2b covers bits 0, 1, 3, 5 and 8 to 25, which are all the bits feeding values read
        // from the item state. This whole block is skipped when only the header or footer changed.
        if ((j & 0x3ffff2bL) != 0) {
            if ((j & 0x2010008L) != 0 && conversationChatViewModel != null) {
                // getHasOlderMessages decides below whether the list fades in (true) or fades out
                // (false); despite the local name, it starts no scrolling.
                autoScroll = conversationChatViewModel.getHasOlderMessages();
            }
            long containerBit = j & 0x2200008L;
            if (containerBit != 0) {
                boolean chatEnabled = false;
                if (conversationChatViewModel != null) {
                    // A confirmed contact or group shows the container and chat input, and
                    // otherwise both are GONE. The invite banner below uses the opposite test plus
                    // a non-null current state, so at most one of the two shows.
                    chatEnabled = conversationChatViewModel.isConfirmedContactOrGroup();
                }
                if (containerBit != 0) {
                    if (chatEnabled) {
                        j |= 536870912L;
                    } else {
                        j |= 268435456L;
                    }
                }
                if (!chatEnabled) {
                    containerVisibility = View.GONE;
                }
            }
            if ((j & 0x2000108L) != 0 && conversationChatViewModel != null && conversationChatViewModel.getCurrentState() != null) {
                // A null view model, current state or avatar URI leaves uri null, and the logo
                // step then loads the fixed drawable instead of a circle-cropped image.
                uri = conversationChatViewModel.getCurrentState().getDisplayAvatarUri();
            }
            if ((j & 0x2003008L) != 0 && conversationChatViewModel != null) {
                forceScroll = conversationChatViewModel.getLastSentByMe();
                // The pending list is copied and then cleared on the view model, so each pending
                // message is handed over by one pass only. A later pass with nothing new copies an
                // empty list and inserts nothing.
                pendingMessages = new ArrayList<>(conversationChatViewModel.getPendingMessages());
                conversationChatViewModel.getPendingMessages().clear();
            }
            if ((j & 0x2000009L) != 0) {
                if (conversationChatViewModel != null) {
                    chatViewModel2 = conversationChatViewModel.chatSession;
                }
                // Re-registering on every matching pass moves the field 0 observer to the current
                // chat session, or drops it when the session is null, so the old session stops
                // marking bit value 1.
                updateRegistration(0, chatViewModel2);
            }
            if ((j & 0x200000aL) != 0) {
                if (conversationChatViewModel != null) {
                    viewModel = conversationChatViewModel.messageListController;
                }
                // Same pattern for field 1, which follows the view model handed to the audio
                // recording include.
                updateRegistration(1, viewModel);
            }
            if ((j & 0x2008008L) != 0 && conversationChatViewModel != null) {
                // These messages are later prepended at position 0 of the adapter list rather than
                // replacing it.
                olderMessages = conversationChatViewModel.getDisplayedMessages();
            }
            if ((j & 0x2040008L) != 0 && conversationChatViewModel != null) {
                // Feeds the in-place replacement step below, which pairs each message with its
                // highlightIndex.
                updatedMessages = conversationChatViewModel.getUnsentMessages();
            }
            long inviteBit = j & 0x2400008L;
            if (inviteBit != 0) {
                boolean z = false;
                if (conversationChatViewModel != null && conversationChatViewModel.getCurrentState() != null && !conversationChatViewModel.isConfirmedContactOrGroup()) {
                    z = true;
                }
                if (inviteBit != 0) {
                    if (z) {
                        j |= 134217728L;
                    } else {
                        j |= 67108864L;
                    }
                }
                if (!z) {
                    inviteVisibility = View.GONE;
                }
            }
            if ((j & 0x2000008L) != 0 && conversationChatViewModel != null) {
                // The scroll listener depends only on the item state object itself, so just bit
                // values 8 and 0x2000000 reach it.
                onScrollListener = conversationChatViewModel.getScrollListener();
            }
            if ((j & 0x2100008L) != 0) {
                // With a null item state the value stays 0 (VISIBLE). Otherwise
                // audioRecordContainer is GONE when there is no layout manager or the last visible
                // row is the last message, e.g. 30 messages with row 29 visible. It is VISIBLE
                // once scrolled up from the end.
                boolean z5 = conversationChatViewModel != null;
                if (conversationChatViewModel != null) {
                    RecyclerView recyclerView2 = this.recyclerView;
                    if (!z5 || recyclerView2 == null || recyclerView2.getLayoutManager() == null || ((LinearLayoutManager) recyclerView2.getLayoutManager()).findLastVisibleItemPosition() == conversationChatViewModel.messages.size() - 1) {
                        userPhotoVisibility = View.GONE;
                    } else {
                        userPhotoVisibility = View.VISIBLE;
                    }
                }
            }
            if ((j & 0x2000408L) != 0 && conversationChatViewModel != null) {
                // A fresh vertical manager that stacks from the end is built on each matching
                // pass, so the list starts anchored at its newest row.
                linearLayoutManager = new LinearLayoutManager(conversationChatViewModel.activity, LinearLayoutManager.VERTICAL, false);
                linearLayoutManager.setStackFromEnd(true);
            }
            if ((j & 0x2000208L) != 0 && conversationChatViewModel != null) {
                messageAdapter = conversationChatViewModel.getAdapter();
            }
            if ((j & 0x2004808L) != 0 && conversationChatViewModel != null) {
                // A non-null allMessages triggers the full adapter replacement below and also
                // suppresses the pending insertion.
                allMessages = conversationChatViewModel.messages;
                // atBottom is one-shot and is reset before use, so the scroll to the last index
                // happens once per request, e.g. index 9 for 10 messages. An empty list gives -1
                // and no scroll.
                if (conversationChatViewModel.getAtBottom()) {
                    conversationChatViewModel.setAtBottom(false);
                    indexToScroll = allMessages.size() - 1;
                } else if (conversationChatViewModel.getRestoreScroll()) {
                    // ends one position before the last message of type 2, or -1 if there is none
                    indexToScroll = -1;
                    // Example: types [2, 0, 2, 1] stop at index 2 after the decrement and give 1.
                    // Types [2, 0] give -1, so there is no scroll.
                    int position = allMessages.size() - 1;
                    while (position >= 0) {
                        int messageType = conversationChatViewModel.messages.get(position).messageType;
                        position--;
                        if (messageType == 2) {
                            indexToScroll = position;
                            break;
                        }
                    }
                } else {
                    indexToScroll = -1;
                }
            }
            if ((j & 0x2800008L) != 0 && conversationChatViewModel != null) {
                // The drag listener is taken from the chat session and attached to dragContainer
                // below.
                onDragListener = conversationChatViewModel.chatSession.dragListener;
            }
            if ((j & 0x2020008L) != 0 && conversationChatViewModel != null) {
                // This binding only reads stickyMessages, as the list of messages to remove from
                // the adapter.
                removedMessages = conversationChatViewModel.stickyMessages;
            }
            if ((j & 0x2080008L) != 0 && conversationChatViewModel != null) {
                // The chat session's last location is later copied onto visible text messages.
                location = conversationChatViewModel.chatSession.lastLocation;
            }
            long uploadBit = j & 0x3000028L;
            if (uploadBit != 0) {
                ShareMediaViewModel shareMediaViewModel = null;
                if (conversationChatViewModel != null) {
                    shareMediaViewModel = conversationChatViewModel.getChatPreferences();
                }
                // Field 5 follows the share media model returned by getChatPreferences. A
                // whole-object change (32) or its property 337 (16777216) re-runs this block.
                updateRegistration(5, shareMediaViewModel);
                if (shareMediaViewModel != null) {
                    progress = shareMediaViewModel.progress;
                }
                // A progress of 0 hides uploadProgress. Any other value, e.g. 40, shows the bar
                // and sets it to 40. With no share model, progress stays 0 and the bar is hidden.
                boolean shareMediaInProgress = progress == 0;
                if (uploadBit != 0) {
                    if (shareMediaInProgress) {
                        j |= 8589934592L;
                    } else {
                        j |= 4294967296L;
                    }
                }
                uploadProgressVisibility = shareMediaInProgress ? View.GONE : View.VISIBLE;
            }
        }

        if ((j & 0x2200008L) != 0) {
            this.container.setVisibility(containerVisibility);
            // The chat input include's root takes the same visibility as container.
            this.includedLayout.getRoot().setVisibility(containerVisibility);
        }
        if ((j & 0x2000108L) != 0) {
            ImageView imageView = this.logoView;
            ImageLoader3 imageManager = ImageLoader3.getInstance();
            // Any load still running for logoView is cancelled first, so an earlier slower request
            // cannot overwrite the new image.
            imageManager.cancelRequest(imageView);
            // Without a URI the drawable resource is loaded directly; with one, the same resource
            // serves as the placeholder while the URI image is cropped to a circle.
            if (uri == null) {
                ImageRequest2 load = imageManager.loadResource(2131231095);
                load.noFade();
                load.into(imageView, null);
            } else {
                ImageRequest2 fallback = imageManager.loadUri(uri);
                fallback.noFade();
                fallback.placeholder(2131231095);
                fallback.data.transform(new jp.wasabeef.picasso.transformations.CropCircleTransformation());
                fallback.into(imageView, null);
            }
        }
        if ((j & 0x2000009L) != 0) {
            this.includedLayout.setChat(chatViewModel2);
        }
        if ((j & 0x2000040L) != 0) {
            this.includedLayout.setState(chatAudioController);
        }
        if ((j & 0x2000084L) != 0) {
            this.sendProgress.setVisibility(callControlsVisibility);
        }
        if ((j & 0x3000028L) != 0) {
            this.uploadProgress.setVisibility(uploadProgressVisibility);
            this.uploadProgress.setProgress(progress);
        }
        if ((j & 0x2100008L) != 0) {
            this.audioRecordContainer.setVisibility(userPhotoVisibility);
        }
        if ((j & 0x2000000L) != 0) {
            // Mask 0x2000000 alone is set only by invalidateAll, so the click listener is attached
            // on the first pass and after each full invalidation.
            this.sendButton.setOnClickListener(this.mCallback1);
        }
        if ((j & 0x200000aL) != 0) {
            this.audioRecordBinding.setViewModel(viewModel);
        }
        if ((j & 0x2400008L) != 0) {
            this.chatInviteBinding.getRoot().setVisibility(inviteVisibility);
        }
        if ((j & 0x2000008L) != 0) {
            // The scroll listener and the invite binding's conversation are refreshed only when
            // the item state object is replaced or fully invalidated, not on its property changes.
            this.chatInviteBinding.setConversation(conversationChatViewModel);
            this.recyclerView.setOnScrollListener(onScrollListener);
        }
        if ((j & 0x2800008L) != 0) {
            this.dragContainer.setOnDragListener(onDragListener);
        }
        if ((j & 0x2000208L) != 0) {
            // Set before the list steps below, which fetch the adapter back from the RecyclerView
            // and cast it to MessageAdapter; they therefore rely on an adapter set in this or an
            // earlier pass.
            this.recyclerView.setAdapter(messageAdapter);
        }
        if ((j & 0x2000408L) != 0) {
            // Set before the steps that call findFirstVisibleItemPosition or
            // findLastVisibleItemPosition on the cast layout manager.
            this.recyclerView.setLayoutManager(linearLayoutManager);
        }
        if ((j & 0x2008008L) != 0) {
            RecyclerView recyclerView = this.recyclerView;
            if (olderMessages != null) {
                MessageAdapter adapter = (MessageAdapter) recyclerView.getAdapter();
                // Older messages go in at the top. For example, 5 older messages shift the
                // existing rows down by 5 and notify rows 0 to 4 as inserted.
                adapter.items.addAll(0, olderMessages);
                adapter.notifyItemRangeInserted(0, olderMessages.size());
            }
        }
        if ((j & 0x2010008L) != 0) {
            RecyclerView recyclerView2 = this.recyclerView;
            // The list fades in only when autoScroll is true and it is not yet visible: alpha 0,
            // VISIBLE, then an animation to 1. When autoScroll is false it always fades to 0 with
            // a VisibilityAnimatorListener attached. True with an already visible list does
            // nothing.
            if (!autoScroll || recyclerView2.getVisibility() != View.VISIBLE) {
                if (autoScroll) {
                    recyclerView2.setAlpha(0.0f);
                    recyclerView2.setVisibility(View.VISIBLE);
                    // setListener(null) clears a listener left by an earlier fade-out, since a
                    // ViewPropertyAnimator keeps its listener between animations.
                    recyclerView2.animate().setListener(null).alpha(1.0f);
                } else {
                    recyclerView2.animate().setListener(new VisibilityAnimatorListener(false, recyclerView2)).alpha(0.0f);
                }
            }
        }
        if ((j & 0x2020008L) != 0) {
            RecyclerView recyclerView3 = this.recyclerView;
            if (removedMessages != null && removedMessages.size() > 0) {
                MessageAdapter adapter2 = (MessageAdapter) recyclerView3.getAdapter();
                if (removedMessages.size() > 0) {
                    // Walks the list from the end. Each message is located with indexOf, removed
                    // and notified at its own index, and messages not in the adapter are skipped;
                    // e.g. [m3, m7] at rows 3 and 7 removes row 7 first, then row 3.
                    for (int size = removedMessages.size() - 1; size >= 0; size--) {
                        ChatMessageViewModel2 message = removedMessages.get(size);
                        int index2 = adapter2.items.indexOf(message);
                        if (index2 != -1) {
                            adapter2.items.remove(index2);
                            adapter2.notifyItemRemoved(index2);
                        }
                    }
                }
            }
        }
        if ((j & 0x2040008L) != 0) {
            RecyclerView recyclerView4 = this.recyclerView;
            if (updatedMessages != null && updatedMessages.size() > 0) {
                MessageAdapter adapter3 = (MessageAdapter) recyclerView4.getAdapter();
                LinkedList highlightIndexes = new LinkedList();
                LinkedList newList = new LinkedList(updatedMessages);
                for (ChatMessageViewModel2 c2 : updatedMessages) {
                    // One highlightIndex is added per message in list order, so the two lists
                    // given to replaceItems line up position by position.
                    highlightIndexes.add(Integer.valueOf(c2.highlightIndex));
                }
                ChatBindingAdapters.replaceItems(recyclerView4, adapter3, newList, highlightIndexes);
            }
        }
        if ((j & 0x2080008L) != 0) {
            RecyclerView recyclerView5 = this.recyclerView;
            List<ChatMessageViewModel2> items = ((MessageAdapter) recyclerView5.getAdapter()).items;
            // Skipped when the adapter list is empty or no location is known yet.
            if (items != null && items.size() != 0 && location != null) {
                int lastVisible = ((LinearLayoutManager) recyclerView5.getLayoutManager()).findLastVisibleItemPosition();
                int first = ((LinearLayoutManager) recyclerView5.getLayoutManager()).findFirstVisibleItemPosition();
                // Either position is -1 when no row is laid out. The end is exclusive in subList,
                // hence the + 1, so visible rows 4 to 9 give subList(4, 10).
                if (lastVisible >= 0 && first >= 0) {
                    int end = lastVisible + 1;
                    for (ChatMessageViewModel2 model : items.subList(first, end)) {
                        // Only text messages with RECEIVED or SENT status take the location. They
                        // are flagged contentChanged and notify property 72 so that their own row
                        // bindings refresh.
                        if (ChatMessage.MessageType.TEXT.equals(model.chatMessage.type) && (ChatMessage.ChatMessageStatus.RECEIVED.equals(model.chatMessage.status) || ChatMessage.ChatMessageStatus.SENT.equals(model.chatMessage.status))) {
                            model.location = location;
                            model.contentChanged = true;
                            model.notifyPropertyChanged(72);
                        }
                    }
                }
            }
        }
        if ((j & 0x2004808L) != 0) {
            RecyclerView recyclerView6 = this.recyclerView;
            if (allMessages != null) {
                // Cached row views are discarded together with the old items before the whole list
                // is swapped in.
                recyclerView6.getRecycledViewPool().clear();
                MessageAdapter adapter4 = (MessageAdapter) recyclerView6.getAdapter();
                adapter4.items.clear();
                adapter4.items.addAll(allMessages);
                adapter4.notifyDataSetChanged();
                if (indexToScroll >= 0) {
                    // The scroll is posted so that it runs after the RecyclerView has handled
                    // notifyDataSetChanged; a negative index means no scroll.
                    recyclerView6.post(new ScrollToPositionRunnable(recyclerView6, indexToScroll));
                }
            }
        }
        // Pending messages are inserted unless the full replacement above ran in this pass: the
        // replaced list already holds them.
        if ((j & 0x2003008L) != 0) {
            RecyclerView recyclerView7 = this.recyclerView;
            if (allMessages == null && pendingMessages != null && pendingMessages.size() != 0) {
                int last = ((LinearLayoutManager) recyclerView7.getLayoutManager()).findLastVisibleItemPosition();
                MessageAdapter adapter5 = (MessageAdapter) recyclerView7.getAdapter();
                LinkedList newList2 = new LinkedList<>(pendingMessages);
                // If the last pending message has a createdOn earlier than that of the adapter
                // item returned by ExtractorFactoryHub.getFromEnd(items, 1), the batch goes
                // through insertSorted; otherwise drainAndInsert is used.
                if (pendingMessages.get(pendingMessages.size() - 1).chatMessage.createdOn < ((ChatMessageViewModel2) ExtractorFactoryHub.getFromEnd(adapter5.items, 1)).chatMessage.createdOn) {
                    ChatBindingAdapters.insertSorted(recyclerView7, adapter5, newList2);
                } else {
                    // True when the last visible row is within one of the end, or when
                    // getLastSentByMe was true. E.g. 20 items with row 18 visible gives 18 >= 18,
                    // true; row 15 gives false.
                    boolean added = last >= recyclerView7.getAdapter().getItemCount() - 2 || forceScroll;
                    ChatBindingAdapters.drainAndInsert(recyclerView7, adapter5, newList2, added);
                }
            }
        }
        // The included bindings run after this binding has pushed chat, state and viewModel into
        // them, so those values take effect in this same pass.
        executeBindingsOn(this.audioRecordBinding);
        executeBindingsOn(this.chatInviteBinding);
        executeBindingsOn(this.includedLayout);
    }

    @Override
    public final void onPositionClick(int i, View view) {
        // The id argument is ignored. The click sets atBottom and notifies property 488, which
        // onFieldChange turns into 16384, so the next pass rebuilds the list and scrolls to its
        // last index. A null item state makes the click do nothing.
        ConversationChatViewModel conversationChatViewModel = this.itemState;
        if ((conversationChatViewModel != null ? 1 : 0) != 0) {
            conversationChatViewModel.setAtBottom(true);
            conversationChatViewModel.notifyPropertyChanged(488);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding has any dirty bit, or if any of the three included bindings has
        // pending work; the includes are checked outside the lock.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.audioRecordBinding.hasPendingBindings()) {
            return true;
        }
        if (this.chatInviteBinding.hasPendingBindings()) {
            return true;
        }
        if (this.includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The value 0x2000000 alone is enough because every mask in executeBindings contains
            // it. The includes are invalidated too because they track their own dirty state.
            this.mDirtyFlags = 33554432;
        }
        this.audioRecordBinding.invalidateAll();
        this.chatInviteBinding.invalidateAll();
        this.includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // i is the slot given to updateRegistration, and i2 is the property id, with 0 meaning the
        // whole object changed. Each known pair sets one dirty bit and returns true so a rebind
        // follows; unknown pairs return false. For example, (3, 481) sets 262144, which hits mask
        // 0x2040008.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i != 5) {
                                return false;
                            } else if (i2 == 0) {
                                // Slot 5, the share media model: a whole-object change sets 32 and
                                // property 337 sets 16777216. Both values are in the upload bar
                                // mask 0x3000028.
                                synchronized (this) {
                                    this.mDirtyFlags |= 32;
                                }
                                return true;
                            } else if (i2 != 337) {
                                return false;
                            } else {
                                synchronized (this) {
                                    this.mDirtyFlags |= 16777216;
                                }
                                return true;
                            }
                        } else if (i2 != 0) {
                            return false;
                        } else {
                            synchronized (this) {
                                // Slot 4 reacts only to whole-object changes, setting 16.
                                this.mDirtyFlags |= 16;
                            }
                            return true;
                        }
                    } else if (i2 == 0) {
                        synchronized (this) {
                            // Slot 3, the item state: a whole-object change sets 8, as
                            // setItemState does. Each property below gets its own bit from 256 up
                            // to 8388608, so one property change recomputes only the values masked
                            // on that bit.
                            this.mDirtyFlags |= 8;
                        }
                        return true;
                    } else if (i2 == 61) {
                        synchronized (this) {
                            this.mDirtyFlags |= 256;
                        }
                        return true;
                    } else if (i2 == 121) {
                        synchronized (this) {
                            this.mDirtyFlags |= 512;
                        }
                        return true;
                    } else if (i2 == 128) {
                        synchronized (this) {
                            this.mDirtyFlags |= 1024;
                        }
                        return true;
                    } else if (i2 == 129) {
                        synchronized (this) {
                            this.mDirtyFlags |= 2048;
                        }
                        return true;
                    } else if (i2 == 15) {
                        synchronized (this) {
                            this.mDirtyFlags |= 4096;
                        }
                        return true;
                    } else if (i2 == 374) {
                        synchronized (this) {
                            this.mDirtyFlags |= 8192;
                        }
                        return true;
                    } else if (i2 == 488) {
                        synchronized (this) {
                            this.mDirtyFlags |= 16384;
                        }
                        return true;
                    } else if (i2 == 283) {
                        synchronized (this) {
                            this.mDirtyFlags |= 32768;
                        }
                        return true;
                    } else if (i2 == 475) {
                        synchronized (this) {
                            this.mDirtyFlags |= 65536;
                        }
                        return true;
                    } else if (i2 == 479) {
                        synchronized (this) {
                            this.mDirtyFlags |= 131072;
                        }
                        return true;
                    } else if (i2 == 481) {
                        synchronized (this) {
                            this.mDirtyFlags |= 262144;
                        }
                        return true;
                    } else if (i2 == 339) {
                        synchronized (this) {
                            this.mDirtyFlags |= 524288;
                        }
                        return true;
                    } else if (i2 == 525) {
                        synchronized (this) {
                            this.mDirtyFlags |= 1048576;
                        }
                        return true;
                    } else if (i2 == 316) {
                        synchronized (this) {
                            this.mDirtyFlags |= 2097152;
                        }
                        return true;
                    } else if (i2 == 319) {
                        synchronized (this) {
                            this.mDirtyFlags |= 4194304;
                        }
                        return true;
                    } else if (i2 != 396) {
                        return false;
                    } else {
                        synchronized (this) {
                            this.mDirtyFlags |= 8388608;
                        }
                        return true;
                    }
                } else if (i2 == 0) {
                    synchronized (this) {
                        // Slot 2, the header: a whole-object change sets 4, as setHeaderState
                        // does, and property 336 sets 128. Both feed the send progress mask
                        // 0x2000084.
                        this.mDirtyFlags |= 4;
                    }
                    return true;
                } else if (i2 != 336) {
                    return false;
                } else {
                    synchronized (this) {
                        this.mDirtyFlags |= 128;
                    }
                    return true;
                }
            } else if (i2 == 0) {
                synchronized (this) {
                    // Slots 1 and 0 react only to whole-object changes, setting 2 and 1.
                    this.mDirtyFlags |= 2;
                }
                return true;
            } else {
                return false;
            }
        } else if (i2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner androidx_lifecycle_LifecycleOwner) {
        // Passed on to each include, so they observe with the same owner as this binding.
        super.setLifecycleOwner(androidx_lifecycle_LifecycleOwner);
        this.audioRecordBinding.setLifecycleOwner(androidx_lifecycle_LifecycleOwner);
        this.chatInviteBinding.setLifecycleOwner(androidx_lifecycle_LifecycleOwner);
        this.includedLayout.setLifecycleOwner(androidx_lifecycle_LifecycleOwner);
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Variable ids 101, 130 and 622 route to the three setters. Any other id returns false,
        // telling the caller this layout has no such variable.
        if (101 == i) {
            setHeaderState((CallItemViewModel) obj);
        } else if (130 == i) {
            setFooterState((ChatAudioController) obj);
        } else if (622 != i) {
            return false;
        } else {
            setItemState((ConversationChatViewModel) obj);
        }
        return true;
    }
}
