package unnamed;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import net.synovo.um.android.bossrevapp.R;

import pl.droidsonroids.gif.GifImageView;

/**
 * Rebinds each view only when a dirty bit for one of its inputs is set. Bits: 0x1 readUpto, 0x2
 * item replaced, 0x4-0x80 single item properties, 0x100 full invalidation.
 */
public class ChatMessageBindingImpl extends ChatMessageItemBinding implements OnClickListener.Listener {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  @Nullable
  public final View.OnClickListener mStatusIconClickListener;

  /**
   * The constructor replaces this with 0x100 through invalidateAll.
   */
  public long mDirtyFlags = -1L;

  static {
    // Nine binding slots: root 0, views 1-5, included chat_read_upto at 6, and barrier 7 and
    // start_margin 8 by id only.
    sIncludes = new ViewDataBinding.IncludedLayouts(9);
    sIncludes.setIncludes(0, new String[] { "chat_read_upto" }, new int[] { 6 }, new int[] { R.layout.chat_read_upto });
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.barrier_readup_top, 7);
    sViewsWithIds.put(R.id.start_margin, 8);
  }

  public ChatMessageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private ChatMessageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 is readUpto and 1 is item, matching onFieldChange.
    super(bindingComponent, root, 2
        , (Barrier) bindings[7]
        , (ImageView) bindings[1]
        , (ImageView) bindings[4]
        , (GifImageView) bindings[2]
        , (ChatReadUptoBinding) bindings[6]
        , (Button) bindings[5]
        , (Guideline) bindings[8]
        , (ImageView) bindings[3]
        );
    // Clears the layout tags that mapBindings used to find these views.
    this.avatar.setTag(null);
    this.title.setTag(null);
    this.gifIcon.setTag(null);
    ((ConstraintLayout) bindings[0]).setTag(null);
    setContainedBinding(this.readUpto);
    this.statusIcon.setTag(null);
    this.thumbnail.setTag(null);
    setRootTag(root);
    // Id 1 is passed back as sourceId on click.
    mStatusIconClickListener = new OnClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public void setItem(@Nullable ChatMessageViewModel2 item) {
    // Moves property-change observation to the new item, so its changes come in as localFieldId 1.
    updateRegistration(1, item);
    this.mItem = item;
    synchronized (this) {
      mDirtyFlags |= 2L;
    }
    notifyPropertyChanged(622);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock. Changes arriving during the pass set fresh bits for the
    // next one.
    synchronized(this) { dirtyFlags = mDirtyFlags; mDirtyFlags = 0; }
    ChatMessageViewModel2 item = mItem;
    Drawable itemStatusIcon = null;
    boolean itemIsEdited = false;
    int itemReceiptVisibility = 0;
    int itemStatusVisibility = 0;
    boolean itemIsShowingEmptyReaders = false;
    Uri itemAttachmentUri = null;
    int itemIsEditedViewGONEViewVISIBLE = 0;
    int itemIsShowingEmptyReadersViewVISIBLEViewGONE = 0;
    UpdateCallback itemUpdateCallback = null;

    // 0x1fe covers bits 0x2-0x100, so a change to readUpto alone skips reading item.
    if ((dirtyFlags & 0x1feL) != 0) {
      if ((dirtyFlags & 0x112L) != 0) {
        if (item != null) {
          itemReceiptVisibility = item.receiptVisibility;
        }
      }
      if ((dirtyFlags & 0x122L) != 0) {
        if (item != null) {
          itemUpdateCallback = item.updateCallback;
        }
        if (item != null) {
          itemAttachmentUri = item.getAttachmentUri();
        }
      }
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
              // Edited shows the title; unedited hides it.
              itemIsEditedViewGONEViewVISIBLE = View.VISIBLE;
        }
        else {
              itemIsEditedViewGONEViewVISIBLE = View.GONE;
        }
      }
      if ((dirtyFlags & 0x182L) != 0) {
        if (item != null) {
          itemStatusVisibility = item.getStatusVisibility();
        }
      }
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
      if ((dirtyFlags & 0x106L) != 0) {
        if (item != null) {
          itemStatusIcon = item.getStatusIcon();
        }
      }
    }
    if ((dirtyFlags & 0x106L) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.avatar, itemStatusIcon);
    }
    if ((dirtyFlags & 0x10aL) != 0) {
      this.avatar.setVisibility(itemIsShowingEmptyReadersViewVISIBLEViewGONE);
    }
    if ((dirtyFlags & 0x142L) != 0) {
      this.title.setVisibility(itemIsEditedViewGONEViewVISIBLE);
    }
    if ((dirtyFlags & 0x112L) != 0) {
      this.gifIcon.setVisibility(itemReceiptVisibility);
    }
    if ((dirtyFlags & 0x102L) != 0) {
      this.readUpto.setItem(item);
    }
    // The listener never changes, so it is attached only on full invalidation.
    if ((dirtyFlags & 0x100L) != 0) {
      this.statusIcon.setOnClickListener(mStatusIconClickListener);
    }
    if ((dirtyFlags & 0x182L) != 0) {
      this.statusIcon.setVisibility(itemStatusVisibility);
    }
    if ((dirtyFlags & 0x122L) != 0) {
      ChatBindingAdapters.bindSingleChatAttachment(this.thumbnail, itemAttachmentUri, itemUpdateCallback);
    }
    // Always runs, so the included layout flushes its own pending changes.
    executeBindingsOn(readUpto);
  }

  /**
   * A click with no item does nothing.
   */
  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // localize variables for thread safety
    // item != null
    boolean itemJavaLangObjectNull = false;
    // item
    ChatMessageViewModel2 item = mItem;

    itemJavaLangObjectNull = (item) != (null);
    if (itemJavaLangObjectNull) {
      item.deleteMessage();
    }
  }
  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if this binding or the included one has unbound changes.
    if (readUpto.hasPendingBindings()) {
        return true;
    }
    return false;
  }
  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Every mask in executeBindings includes 0x100, so this single bit reruns all bindings.
        mDirtyFlags = 0x100L;
    }
    readUpto.invalidateAll();
    requestRebind();
  }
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
   * Maps item property ids to dirty bits. For example, 220 sets 0x40, which makes the 0x142 mask
   * hit and refreshes title visibility.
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

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Passes the same lifecycle owner to the included binding.
    this.readUpto.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only variable 622, the item, is accepted; any other id returns false.
      if (622 == variableId) {
            setItem((ChatMessageViewModel2) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }
}
