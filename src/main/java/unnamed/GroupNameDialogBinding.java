/*
 * Binds a dialog layout, made of an input field, a message view and two buttons, to a
 * ConversationInfoViewModel and a Dialog. Changes are tracked as bits in dirtyFlags: 1 for a new
 * view model, 2 for the dialog, 4, 8 and 16 for view model properties 221, 372 and 373, and 32 for
 * the first full bind. executeBindings takes and clears those bits, then updates only the views
 * the set bits touch. Clicks come back through PositionClickListener ids to onPositionClick.
 * There, the view model is told to focus, rename the group or dismiss.
 */
package unnamed;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.sdk.conversations.ConversationController;

import java.util.Objects;

import net.synovo.um.android.bossrevapp.R;

public class GroupNameDialogBinding extends DialogInputBinding implements PositionClickListener.Callback2 {
  @NonNull
  public final Button saveButton;
  @Nullable
  public final View.OnClickListener cancelListener;
  @Nullable
  public final View.OnClickListener saveListener;
  @Nullable
  public final View.OnClickListener dismissListener;
  /**
   * Two-way binding from inputField. Each text change is pushed into the view model through
   * setSearchQuery, and is dropped when no view model is set.
   */
  public InverseBindingListener nameListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String textString = TextViewBindingAdapter.getTextString(inputField);
      ConversationInfoViewModel conversationInfoViewModel = viewModel;
      if ((conversationInfoViewModel != null ? 1 : 0) != 0) {
        conversationInfoViewModel.setSearchQuery(textString);
      }
    }
  };
  /**
   * Does the same for edits in messageView, which also go to setSearchQuery.
   */
  public InverseBindingListener descriptionListener = new InverseBindingListener() {
    @Override
    public void onChange() {
      String textString = TextViewBindingAdapter.getTextString(messageView);
      ConversationInfoViewModel conversationInfoViewModel = viewModel;
      if ((conversationInfoViewModel != null ? 1 : 0) != 0) {
        conversationInfoViewModel.setSearchQuery(textString);
      }
    }
  };
  /**
   * Guarded by synchronized(this), because setters and property callbacks may run on other threads
   * than executeBindings.
   */
  public long dirtyFlags;

  public GroupNameDialogBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
    this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 5, null, null));
  }

  // Receives the mapped views once so they can be handed to the super constructor.
  private GroupNameDialogBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
    // mapBindings returned five views. Index 0 is the root LinearLayout, 1 is inputField, 2 is
    // messageView, 3 is saveButton and 4 is confirmButton. The setTag(null) calls clear the tags
    // the lookup relied on.
    super(dataBindingComponent, view, 1, (Button) bindings[4], (EditText) bindings[1], (TextView) bindings[2]);
    this.dirtyFlags = -1;
    this.confirmButton.setTag(null);
    this.inputField.setTag(null);
    ((LinearLayout) bindings[0]).setTag(null);
    this.saveButton = (Button) bindings[3];
    this.saveButton.setTag(null);
    this.messageView.setTag(null);
    setRootTag(view);
    // Id 1 asks the view model to focus, id 2 validates and renames, and id 3 hides the keyboard
    // and dismisses.
    this.cancelListener = new PositionClickListener(this, 2);
    this.saveListener = new PositionClickListener(this, 3);
    this.dismissListener = new PositionClickListener(this, 1);
    // Sets only bit 32, which makes the first executeBindings attach listeners and fill every
    // view.
    invalidateAll();
  }

  @Override
  public void setDialog(@Nullable Dialog dialog) {
    this.dialog = dialog;
    synchronized (this) {
      // No mask in executeBindings tests bit 2. The dialog is read only when a click is handled.
      this.dirtyFlags |= 2;
    }
    notifyPropertyChanged(206);
    super.requestRebind();
  }

  @Override
  public void setViewModel(@Nullable ConversationInfoViewModel conversationInfoViewModel) {
    // Registers the model as observed field 0, so its property changes arrive in onFieldChange.
    updateRegistration(0, conversationInfoViewModel);
    this.viewModel = conversationInfoViewModel;
    synchronized (this) {
      this.dirtyFlags |= 1;
    }
    notifyPropertyChanged(622);
    super.requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return this.dirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 32;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int i, Object obj, int i2) {
    // Only field 0, the view model, is observed. Property id 0 means the whole object changed, and
    // 221, 372 and 373 map to bits 4, 8 and 16.
    if (i != 0) {
      return false;
    }
    ConversationInfoViewModel conversationInfoViewModel = (ConversationInfoViewModel) obj;
    if (i2 == 0) {
      synchronized (this) {
        this.dirtyFlags |= 1;
      }
      return true;
    } else if (i2 == 221) {
      synchronized (this) {
        this.dirtyFlags |= 4;
      }
      return true;
    } else if (i2 == 372) {
      synchronized (this) {
        this.dirtyFlags |= 8;
      }
      return true;
    } else if (i2 != 373) {
      return false;
    } else {
      synchronized (this) {
        this.dirtyFlags |= 16;
      }
      return true;
    }
  }

  @Override
  public void executeBindings() {
    long j;
    synchronized (this) {
      j = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    ConversationInfoViewModel conversationInfoViewModel = this.viewModel;
    // Mask 61 is all of bits 1, 4, 8, 16 and 32. Mask 37 (32, 4, 1) drives visibility from
    // focused, 41 (32, 8, 1) the text from searchQuery, and 49 (32, 16, 1) the error from
    // displayName. Example: property 373 alone gives j = 16. Only the 49 test passes, so just
    // setError runs, with the new displayName.
    long j2 = j & 61;
    String str = null;
    String str2 = null;
    boolean z = false;
    int i = 0;
    int i2 = 0;
    if (j2 != 0) {
      if ((j & 41) != 0) {
        if (conversationInfoViewModel != null) {
          str2 = conversationInfoViewModel.searchQuery;
        }
      }
      if ((j & 49) != 0) {
        if (conversationInfoViewModel != null) {
          str = conversationInfoViewModel.displayName;
        }
      }
      long j3 = j & 37;
      if (j3 != 0) {
        if (conversationInfoViewModel != null) {
          z = conversationInfoViewModel.focused;
        }
        if (j3 != 0) {
          if (z) {
            j |= 128;
            j |= 512;
          } else {
            j |= 64;
            j |= 256;
          }
        }
        // Example: focused true shows inputField and hides messageView; false does the reverse.
        i = z ? View.VISIBLE : View.GONE;
        i2 = z ? View.GONE : View.VISIBLE;
      }
    }
    if ((32 & j) != 0) {
      // confirmButton dispatches id 3, saveButton id 2 and messageView id 1 to onPositionClick.
      this.confirmButton.setOnClickListener(this.saveListener);
      TextViewBindingAdapter.setTextWatcher(this.inputField, null, null, null, this.nameListener);
      this.saveButton.setOnClickListener(this.cancelListener);
      this.messageView.setOnClickListener(this.dismissListener);
      TextViewBindingAdapter.setTextWatcher(this.messageView, null, null, null, this.descriptionListener);
    }
    if ((j & 37) != 0) {
      this.inputField.setVisibility(i);
      this.messageView.setVisibility(i2);
    }
    if ((j & 41) != 0) {
      TextViewBindingAdapter.setText(this.inputField, str2);
      TextViewBindingAdapter.setText(this.messageView, str2);
    }
    if ((j & 49) != 0) {
      this.inputField.setError(str);
      this.messageView.setError(str);
    }
  }

  @Override
  public boolean setVariable(int i, @Nullable Object obj) {
    // Binding variable 206 is the dialog and 622 the view model. Any other id returns false so the
    // caller knows it was not handled.
    if (206 == i) {
      setDialog((Dialog) obj);
    } else if (622 != i) {
      return false;
    } else {
      setViewModel((ConversationInfoViewModel) obj);
    }
    return true;
  }

  @Override
  public final void onPositionClick(int i, View view) {
    if (i != 1) {
      if (i != 2) {
        if (i == 3) {
          Dialog dialog = this.dialog;
          ConversationInfoViewModel conversationInfoViewModel = this.viewModel;
          if (conversationInfoViewModel != null) {
            conversationInfoViewModel.hideKeyboardAndDismiss(dialog);
          }
        }
      } else {
        Dialog dialog = this.dialog;
        ConversationInfoViewModel conversationInfoViewModel = this.viewModel;
        if (conversationInfoViewModel != null) {
          // An empty query does not dismiss. It puts the empty-title string into displayName and
          // notifies 373, and through bit 16 that text is shown as the error on both views.
          if (TextUtils.isEmpty(conversationInfoViewModel.searchQuery)) {
            conversationInfoViewModel.displayName = conversationInfoViewModel.context.getString(R.string.change_group_name_empty_title);
            conversationInfoViewModel.notifyPropertyChanged(373);
          } else {
            conversationInfoViewModel.searchQuery = conversationInfoViewModel.searchQuery.trim();
            // The rename is sent only when canSave allows it and the trimmed name differs from the
            // selected item's current name.
            if (conversationInfoViewModel.canSave() && !conversationInfoViewModel.searchQuery.equals(conversationInfoViewModel.selectedItem.getName())) {
              ConversationController conversationController = conversationInfoViewModel.chatService;
              String id = conversationInfoViewModel.selectedItem.conversation.id;
              String str = conversationInfoViewModel.searchQuery;
              Objects.requireNonNull(conversationController);
              RenameGroupTask renameGroupTask = new RenameGroupTask(conversationController, id, str);
              // The task is subscribed on AppSchedulers.io and observed on the main thread, and
              // RenameGroupCallback receives the outcome. The dialog is dismissed at once, without
              // waiting for it.
              new CallActions(renameGroupTask).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread()).subscribe(new RenameGroupCallback(conversationInfoViewModel));
            }
            conversationInfoViewModel.hideKeyboardAndDismiss(dialog);
          }
        }
      }
    } else {
      ConversationInfoViewModel conversationInfoViewModel5 = this.viewModel;
      if (conversationInfoViewModel5 != null) {
        conversationInfoViewModel5.setFocused(true, view);
      }
    }
  }
}
