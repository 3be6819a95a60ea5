/*
 * Two data-binding implementations for chat message rows turn observable ChatMessageViewModel2
 * state into view visibility, images, text and click handlers. Each keeps a long of dirty flags:
 * the setters, onFieldChange and invalidateAll OR bits into it under the object lock and request a
 * rebind. executeBindings later takes and clears the flags, reads only the view-model properties
 * whose bits are set, writes the results to views and then runs the included child bindings.
 * Clicks arrive through a PositionClickListener that calls back onPositionClick: the top-level
 * class deletes the message, while WithAvatar opens the full-screen media screen through the
 * presenter.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.obnezo.app.chat.fullscreen.FullScreenMediaActivity;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Rebinds each view only when a dirty bit for one of its inputs is set. Bits: 0x1 readUptoBinding, 0x2
 * item replaced, 0x4-0x80 single item properties, 0x100 full invalidation.
 */
public class ChatMessageBindingImpl extends ChatMessageItemBinding implements PositionClickListener.Callback2 {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  /**
   * Created once in the constructor and attached to replyButton only on a full-invalidation pass;
   * a click ends in onPositionClick.
   */
  @Nullable
  public final View.OnClickListener mStatusIconClickListener;

  /** The edited marker (slot 4), which the base keeps in no field. */
  @NonNull
  public final ImageView title;

  /**
   * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x100. It is
   * read and written only under the object lock.
   */
  public long mDirtyFlags = -1L;

  static {
    // Nine slots in total: index 0 is the root ConstraintLayout, and the include of chat_read_upto
    // under it puts its child binding in slot 6.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, new String[] { "chat_read_upto" }, new int[] { 6 }, new int[] { R.layout.chat_read_upto });
    sViewsWithIds = new SparseIntArray();
    // Views without binding expressions are found by id, so the barrier lands in slot 7 and
    // start_margin in slot 8.
    sViewsWithIds.put(R.id.barrier_readup_top, 7);
    sViewsWithIds.put(R.id.start_margin, 8);
  }

  public ChatMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the inflated row and returns the 9-slot array that the private constructor
    // casts into the base's view parameters.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ChatMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 is readUptoBinding and 1 is item, matching onFieldChange.
    super(bindingComponent, root, 2
        , (Barrier) bindings[7]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (GifImageView) bindings[2]
        , (ImageView) bindings[3]
        , (ChatReadUptoBinding) bindings[6]
        , (Button) bindings[5]
        , (Guideline) bindings[8]
        , (ImageView) bindings[3]
        );
    this.title = (ImageView) bindings[4];
    // Clears the layout tags that mapBindings used to find these views.
    this.avatarView.setTag(null);
    this.title.setTag(null);
    this.gifView.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    // Registers the included chat_read_upto binding as a child of this binding.
    setContainedBinding(this.readUptoBinding);
    this.replyButton.setTag(null);
    this.statusView.setTag(null);
    // Stores this binding on the root view so it can be found from the view later.
    setRootTag(root);
    // Source id 1 is passed back to onPositionClick, which ignores it.
    mStatusIconClickListener = new PositionClickListener(this, 1);
    // Sets the flags to 0x100 so the first executeBindings pass writes every view, including the
    // click listener.
    invalidateAll();
  }

  @Override
  public void setMessage(@Nullable ChatMessageViewModel2 item) {
    // Registers item in local slot 1, so its property notifications reach onFieldChange and then
    // onChangeItem.
    updateRegistration(1, item);
    this.mMessage = item;
    synchronized (this) {
      // Bit 0x2 is part of every item-driven mask, so replacing the item rebinds all
      // item-dependent views and re-passes it to the read-upto child.
      mDirtyFlags |= 2L;
    }
    // 622 is the variable id that setVariable routes here.
    notifyPropertyChanged(622);
    super.requestRebind();
  }

  /**
   * Unlike setMessage, this sets no dirty bit and requests no rebind, and setVariable never routes
   * to it.
   */
  @Override
  public void setPresenter(@Nullable ChatMessagePresenter presenter) {
    // No view of this row depends on the presenter.
    this.mPresenter = presenter;
  }

  /**
   * Copies and clears the flags under the lock, so a change arriving during the pass sets fresh
   * bits and causes another pass instead of being lost. Each item property is read only when its
   * own bit, 0x2 or 0x100 is set, and each view is then written under that same mask.
   */
  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) { dirtyFlags = mDirtyFlags; mDirtyFlags = 0; }
    // Locals keep their defaults when item is null or their bit is clear: with a null item after
    // invalidateAll, receipt and status visibility stay 0, which equals View.VISIBLE, while the
    // edited and empty-readers flags stay false and give View.GONE.
    ChatMessageViewModel2 item = mMessage;
    Drawable itemStatusIcon = null;
    boolean itemIsEdited = false;
    int itemReceiptVisibility = 0;
    int itemStatusVisibility = 0;
    boolean itemIsShowingEmptyReaders = false;
    Uri itemAttachmentUri = null;
    int itemIsEditedViewGONEViewVISIBLE = 0;
    int itemIsShowingEmptyReadersViewVISIBLEViewGONE = 0;
    AvatarDrawable itemUpdateCallback = null;

    // 0x1fe covers bits 0x2-0x100, so a change to readUptoBinding alone skips reading item.
    if ((dirtyFlags & 0x1feL) != 0) {
      // 0x112 means full invalidation, item replaced, or the 0x10 property bit; the value goes to
      // gifView unchanged as a visibility constant.
      if ((dirtyFlags & 0x112L) != 0) {
        if (item != null) {
          itemReceiptVisibility = item.receiptVisibility;
        }
      }
      // updateCallback and the attachment Uri share bit 0x20 because the attachment adapter below
      // takes both.
      if ((dirtyFlags & 0x122L) != 0) {
        if (item != null) {
          itemUpdateCallback = item.updateCallback;
        }
        if (item != null) {
          itemAttachmentUri = item.getAttachmentUri();
        }
      }
      // An edited message makes title VISIBLE, otherwise GONE; for example, bit 0x40 set with
      // isEdited true gives View.VISIBLE.
      if ((dirtyFlags & 0x142L) != 0) {
        if (item != null) {
          itemIsEdited = item.isEdited();
        }
        if((dirtyFlags & 0x142L) != 0) {
          if(itemIsEdited) {
                dirtyFlags |= 0x1000L;
          }
          else {
                dirtyFlags |= 0x800L;
          }
        }if(itemIsEdited) {
              itemIsEditedViewGONEViewVISIBLE = View.VISIBLE;
        }
        else {
              itemIsEditedViewGONEViewVISIBLE = View.GONE;
        }
      }
      // Bit 0x80 drives replyButton visibility, passed through unchanged from getStatusVisibility.
      if ((dirtyFlags & 0x182L) != 0) {
        if (item != null) {
          itemStatusVisibility = item.getStatusVisibility();
        }
      }
      // Bit 0x8 decides avatarView visibility: VISIBLE while the item reports empty readers,
      // otherwise GONE.
      if ((dirtyFlags & 0x10aL) != 0) {
        if (item != null) {
          itemIsShowingEmptyReaders = item.isShowingEmptyReaders();
        }
        if((dirtyFlags & 0x10aL) != 0) {
          if(itemIsShowingEmptyReaders) {
                dirtyFlags |= 0x400L;
          }
          else {
                dirtyFlags |= 0x200L;
          }
        }if(itemIsShowingEmptyReaders) {
              itemIsShowingEmptyReadersViewVISIBLEViewGONE = View.VISIBLE;
        }
        else {
              itemIsShowingEmptyReadersViewVISIBLEViewGONE = View.GONE;
        }
      }
      // Bit 0x4 selects the status icon drawable; a null item leaves it null, which clears the
      // image.
      if ((dirtyFlags & 0x106L) != 0) {
        if (item != null) {
          itemStatusIcon = item.getStatusIcon();
        }
      }
    }
    // avatarView takes both the status icon (0x4) and the empty-readers visibility (0x8), so two
    // properties feed one view under separate masks.
    if ((dirtyFlags & 0x106L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.avatarView, itemStatusIcon);
    }
    if ((dirtyFlags & 0x10aL) != 0) {
      this.avatarView.setVisibility(itemIsShowingEmptyReadersViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x142L) != 0) {
      this.title.setVisibility(itemIsEditedViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x112L) != 0) {
      this.gifView.setVisibility(itemReceiptVisibility);
    }
    // The read-upto child gets the whole item only when the item object is replaced or on full
    // invalidation; property-only bits do not re-pass it.
    if ((dirtyFlags & 0x102L) != 0) {
      this.readUptoBinding.setViewModel(item);
    }
    // The click listener never changes, so it is attached only on full invalidation.
    if ((dirtyFlags & 0x100L) != 0) {
      this.replyButton.setOnClickListener(mStatusIconClickListener);
    }
    if ((dirtyFlags & 0x182L) != 0) {
      this.replyButton.setVisibility(itemStatusVisibility);
    }
    // bindSingleChatAttachment receives the Uri and updateCallback read under the same 0x122 mask;
    // both are null when item is null.
    if ((dirtyFlags & 0x122L) != 0) {
      BindingAdapters.bindSingleChatAttachment(this.statusView, itemAttachmentUri, itemUpdateCallback);
    }
    // Runs the child's pending bindings after setViewModel above, so it shows the new item in this
    // same pass.
    executeBindingsOn(readUptoBinding);
  }

  /**
   * Called when replyButton is clicked; sourceId and the view are ignored, a null item makes the
   * click do nothing, and otherwise the current item's deleteMessage runs.
   */
  @Override
  public final void onPositionClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // item != null
    boolean itemJavaLangObjectNull = false;
    // item
    ChatMessageViewModel2 item = mMessage;

    itemJavaLangObjectNull = (item) != (null);
    if (itemJavaLangObjectNull) {
      item.deleteMessage();
    }
  }
  /**
   * Reports pending work if any local bit is set or the read-upto child has its own; only the
   * local check needs the lock.
   */
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (readUptoBinding.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  /**
   * Replaces rather than ORs the flags, since 0x100 alone satisfies every view mask; the child is
   * invalidated too before the rebind is requested.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x100L;
    }
    readUptoBinding.invalidateAll();
    requestRebind();
  }
  /**
   * Dispatches by the slot registered earlier: 0 is the read-upto child and 1 the item. Returning
   * true tells the framework a rebind is needed; any other slot returns false.
   */
  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeReadUpto((ChatReadUptoBinding) object, fieldId);
      case 1 :
        return onChangeItem((ChatMessageViewModel2) object, fieldId);
    }
    return false;
  }
  /**
   * Only id 0 from the child counts; bit 0x1 lies outside 0x1fe and every view mask, so the
   * resulting pass only runs executeBindingsOn for the child.
   */
  private boolean onChangeReadUpto(ChatReadUptoBinding ReadUpto, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  /**
   * Maps each observed property id to one bit: 0 sets 0x2, 361 sets 0x4 for the status icon, 551
   * sets 0x8 for empty readers, 418 sets 0x10 for receipt visibility, 37 sets 0x20 for the
   * attachment, 220 sets 0x40 for the edited marker and 486 sets 0x80 for status visibility. Any
   * other id returns false and triggers nothing.
   */
  private boolean onChangeItem(ChatMessageViewModel2 Item, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 361) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 551) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 418) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 37) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 220) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 486) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  /**
   * Forwards the owner to the read-upto child so both bindings share the same lifecycle owner.
   */
  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.readUptoBinding.setLifecycleOwner(lifecycleOwner);
  }

  /**
   * Only id 622 is accepted; any other id, including 428, which WithAvatar uses for the presenter,
   * returns false so the caller knows nothing was set.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      if (622 == variableId) {
            setMessage((ChatMessageViewModel2) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  /**
   * The binding of the row with an included chat_message_avatar layout (base ChatMessageBinding):
   * a second generated class of the same name, kept here beside the item row binding above.
   */
  public static class WithAvatar extends ChatMessageBinding implements PositionClickListener.Callback2 {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    /**
     * Attached to messageBubble only on full invalidation (0x400); clicks come back to
     * onPositionClick.
     */
    @Nullable
    public final View.OnClickListener mCallback1;
    /**
     * Bits: 0x1 read-upto child, 0x2 avatar child, 0x4 message replaced, 0x8 presenter set, 0x10
     * to 0x200 single message properties, 0x400 full invalidation.
     */
    public long mDirtyFlags = -1L;

    static {
      // Nine slots: the root at 0, and under it the chat_message_avatar include at 6 and
      // chat_read_upto at 7.
      sIncludes = new ViewDataBinding.IncludedLayouts(9);
      sIncludes.setIncludes(0, new String[] {"chat_message_avatar","chat_read_upto"},
          new int[] {6,7}, new int[] {R.layout.chat_message_avatar,R.layout.chat_read_upto});
      sViewsWithIds = new SparseIntArray();
      // The barrier has no expressions and is found by id into slot 8.
      sViewsWithIds.put(R.id.barrier_readup_top, 8);
    }

    public WithAvatar(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private WithAvatar(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
      // Three local slots: 0 is the read-upto child, 1 the avatar child and 2 the message,
      // matching onFieldChange.
      super(bindingComponent, root, 3
          , (MessageItemBinding) bindings[6]
          , (Barrier) bindings[8]
          , (ImageView) bindings[4]
          , (Guideline) bindings[5]
          , (GifImageView) bindings[2]
          , (ImageView) bindings[3]
          , (ChatReadUptoBinding) bindings[7]
          , (TextView) bindings[1]
          );
      // Registers the included avatar binding as a child; the read-upto include is registered the
      // same way below.
      setContainedBinding(this.avatarBinding);
      this.avatarView.setTag(null);
      this.guideline.setTag(null);
      this.gifView.setTag(null);
      this.messageBubble.setTag(null);
      ((ConstraintLayout) bindings[0]).setTag(null);
      setContainedBinding(this.readUpto);
      this.title.setTag(null);
      setRootTag(root);
      // listeners
      mCallback1 = new PositionClickListener(this, 1);
      invalidateAll();
    }

    /**
     * Stores the presenter and sets 0x8, which no mask in executeBindings tests, so no view
     * changes; the presenter is only read when the bubble is clicked.
     */
    @Override
    public void setChat(@Nullable ChatMessagePresenter Chat) {
      this.mChat = Chat;
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      notifyPropertyChanged(428);
      super.requestRebind();
    }

    /**
     * Registers the message in slot 2 and sets 0x4, which every message mask includes, so all
     * message-driven views and both children rebind.
     */
    @Override
    public void setMessage(@Nullable ChatMessageViewModel2 Message) {
      updateRegistration(2, Message);
      this.mMessage = Message;
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      notifyPropertyChanged(622);
      super.requestRebind();
    }

    /**
     * Uses the same take-and-clear pattern as the outer class; the outer 0x7f4 mask skips all
     * property reads when only the children (0x1, 0x2) or the presenter (0x8) changed.
     */
    @Override
    public void executeBindings() {
      long dirtyFlags = 0;
      synchronized (this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
      }
      ChatMessageViewModel2 Message = mMessage;
      AvatarDrawable messageUpdateCallback = null;
      boolean messageIsReceivedGroupMessage = false;
      int titleViewVisibility;
      int messageChatColor;
      java.lang.String messageSenderName;
      Uri messageAttachmentUri;
      float guidelineDimension;
      int messageReceiptVisibility;
      int avatarViewVisibility;

      if ((dirtyFlags & 0x7f4L) != 0) {
        // avatarView starts as GONE in this block and becomes VISIBLE only for an edited message.
        avatarViewVisibility = View.GONE;

        if ((dirtyFlags & 0x414L) != 0) {
          if (Message != null) {
            // read message.senderName
            messageSenderName = Message.getSenderName();
          } else {
            messageSenderName = null;
          }
          // TextUtils.isEmpty treats null and zero-length alike, so a null message or a
          // zero-length sender name gives View.GONE and no text.
          boolean messageSenderNameEmpty = TextUtils.isEmpty(messageSenderName);
          if ((dirtyFlags & 0x414L) != 0) {
            if (messageSenderNameEmpty) {
              dirtyFlags |= 0x1000L;
            } else {
              dirtyFlags |= 0x800L;
            }
          }
          // an empty sender name hides the title
          titleViewVisibility = messageSenderNameEmpty ? View.GONE : View.VISIBLE;
        } else {
          messageSenderName = null;
          titleViewVisibility = 0;
        }

        // The attachment Uri and callback share bit 0x80; with a null message both stay null.
        if ((dirtyFlags & 0x484L) != 0 && Message != null) {
          // read message.updateCallback and message.attachmentUri
          messageUpdateCallback = Message.updateCallback;
          messageAttachmentUri = Message.getAttachmentUri();
        } else {
          messageAttachmentUri = null;
        }

        // Receipt visibility (0x40) goes straight to gifView; a null message yields 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0x444L) != 0 && Message != null) {
          // read message.receiptVisibility
          messageReceiptVisibility = Message.receiptVisibility;
        } else {
          messageReceiptVisibility = 0;
        }

        if ((dirtyFlags & 0x504L) != 0) {
          boolean messageIsEdited;
          if (Message != null) {
            // read message.isEdited
            messageIsEdited = Message.isEdited();
          } else {
            messageIsEdited = false;
          }
          if ((dirtyFlags & 0x504L) != 0) {
            if (messageIsEdited) {
              dirtyFlags |= 0x4000L;
            } else {
              dirtyFlags |= 0x2000L;
            }
          }
          if (messageIsEdited) {
            avatarViewVisibility = View.VISIBLE;
          }
        } else {
          avatarViewVisibility = View.VISIBLE;
        }

        // Chat color (0x20) becomes the title's text color; a null message gives 0, a fully
        // transparent color.
        if ((dirtyFlags & 0x424L) != 0 && Message != null) {
          // read message.chatColor
          messageChatColor = Message.getChatColor();
        } else {
          messageChatColor = 0;
        }

        // A received group message ends the guideline at the chat_other_side_margin_with_avatar
        // dimension, otherwise at the without-avatar one; getDimension resolves it to pixels.
        if ((dirtyFlags & 0x604L) != 0) {
          if (Message != null) {
            // read message.isReceivedGroupMessage
            messageIsReceivedGroupMessage = Message.isReceivedGroupMessage();
          }
          if ((dirtyFlags & 0x604L) != 0) {
            if (messageIsReceivedGroupMessage) {
              dirtyFlags |= 0x10000L;
            } else {
              dirtyFlags |= 0x8000L;
            }
          }
          guidelineDimension = this.guideline.getResources()
              .getDimension(messageIsReceivedGroupMessage ? R.dimen.chat_other_side_margin_with_avatar
              : R.dimen.chat_other_side_margin_without_avatar);
        } else {
          guidelineDimension = 0.0F;
        }
      } else {
        messageAttachmentUri = null;
        messageUpdateCallback = null;
        messageSenderName = null;
        avatarViewVisibility = 0;
        messageReceiptVisibility = 0;
        titleViewVisibility = 0;
        messageChatColor = 0;
        guidelineDimension = 0.0F;
      }
      // Both children get the message object only when it is replaced or on full invalidation.
      if ((dirtyFlags & 0x404L) != 0) {
        this.avatarBinding.setItem(Message);
        this.readUpto.setViewModel(Message);
      }
      if ((dirtyFlags & 0x504L) != 0) {
        this.avatarView.setVisibility(avatarViewVisibility);
      }
      if ((dirtyFlags & 0x604L) != 0) {
        BindingAdaptersKt.setConstraintGuideEnd(this.guideline, guidelineDimension);
      }
      if ((dirtyFlags & 0x444L) != 0) {
        this.gifView.setVisibility(messageReceiptVisibility);
      }
      if ((dirtyFlags & 0x400L) != 0) {
        this.messageBubble.setOnClickListener(mCallback1);
      }
      if ((dirtyFlags & 0x484L) != 0) {
        BindingAdapters.bindSingleChatAttachment(this.messageBubble, messageAttachmentUri, messageUpdateCallback);
      }
      // Sender text and its visibility are written together under 0x414, so an empty name is never
      // shown with a stale visibility.
      if ((dirtyFlags & 0x414L) != 0) {
        TextViewBindingAdapter.setText(this.title, messageSenderName);
        this.title.setVisibility(titleViewVisibility);
      }
      if ((dirtyFlags & 0x424L) != 0) {
        this.title.setTextColor(messageChatColor);
      }
      // The children run after receiving the message above, so they show it in this same pass.
      executeBindingsOn(avatarBinding);
      executeBindingsOn(readUpto);
    }

    /**
     * With a presenter set, a bubble click starts FullScreenMediaActivity with the presenter's
     * context, the message's chatMessage id and the image media type; without a presenter it does
     * nothing. position and view are ignored.
     */
    @Override
    public final void onPositionClick(int position, View view) {
      ChatMessagePresenter chatMessagePresenter = mChat;
      ChatMessageViewModel2 Message = mMessage;

      boolean chatMessagePresenterNotNull = (chatMessagePresenter) != (null);
      if (chatMessagePresenterNotNull) {
        FullScreenMediaActivity.start(chatMessagePresenter.context, Message.chatMessage.id, "FULL_SCREEN_MEDIA_TYPE_IMAGE");
      }
    }

    /**
     * Pending if any local bit is set or either child has pending work.
     */
    @Override
    public boolean hasPendingBindings() {
      synchronized (this) {
        if (mDirtyFlags != 0) {
          return true;
        }
      }
      if (avatarBinding.hasPendingBindings()) {
        return true;
      }
      if (readUpto.hasPendingBindings()) {
        return true;
      }
      return false;
    }

    /**
     * Sets the flags to exactly 0x400, which every view mask in executeBindings includes, and
     * invalidates both children before requesting a rebind.
     */
    @Override
    public void invalidateAll() {
      synchronized (this) {
        mDirtyFlags = 0x400L;
      }
      avatarBinding.invalidateAll();
      readUpto.invalidateAll();
      requestRebind();
    }

    /**
     * Slots 0 and 1 report only id 0, setting 0x1 or 0x2. For the message, id 0 sets 0x4, and 519,
     * 124, 418, 37, 220 and 518 set 0x10 through 0x200 in that order, driving sender name, chat
     * color, receipt visibility, attachment, edited state and the group-message margin. Other ids
     * return false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      switch (localFieldId) {
        case 0 :
          // the read-upto binding
          if (fieldId == 0) {
            synchronized (this) {
              mDirtyFlags |= 0x1L;
            }
            return true;
          }
          return false;
        case 1 :
          // the avatar binding
          if (fieldId == 0) {
            synchronized (this) {
              mDirtyFlags |= 0x2L;
            }
            return true;
          }
          return false;
        case 2 :
          // the message
          if (fieldId == 0) {
            synchronized (this) {
              mDirtyFlags |= 0x4L;
            }
          }
          else if (fieldId == 519) {
            synchronized (this) {
              mDirtyFlags |= 0x10L;
            }
          }
          else if (fieldId == 124) {
            synchronized (this) {
              mDirtyFlags |= 0x20L;
            }
          }
          else if (fieldId == 418) {
            synchronized (this) {
              mDirtyFlags |= 0x40L;
            }
          }
          else if (fieldId == 37) {
            synchronized (this) {
              mDirtyFlags |= 0x80L;
            }
          }
          else if (fieldId == 220) {
            synchronized (this) {
              mDirtyFlags |= 0x100L;
            }
          }
          else if (fieldId == 518) {
            synchronized (this) {
              mDirtyFlags |= 0x200L;
            }
          }
          else {
            return false;
          }
          return true;
      }
      return false;
    }

    /**
     * Forwards the owner to both included children as well.
     */
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
      super.setLifecycleOwner(lifecycleOwner);
      avatarBinding.setLifecycleOwner(lifecycleOwner);
      readUpto.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Accepts 428 for the presenter and 622 for the message; anything else returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
      if (428 == variableId) {
        setChat((ChatMessagePresenter) variable);
      }
      else if (622 == variableId) {
        setMessage((ChatMessageViewModel2) variable);
      }
      else {
        variableSet = false;
      }
      return variableSet;
    }
  }
}
