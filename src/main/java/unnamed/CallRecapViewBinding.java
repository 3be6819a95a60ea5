/*
 * Data-binding glue for a post-call recap screen. It watches two objects, a MobileTopUpViewModel
 * held as callState and a CallActivityViewModel held as viewModel, and turns their state into view
 * text, visibility, an avatar and a favorite icon. Property changes arrive through onFieldChange,
 * which sets one bit per watched property in mDirtyFlags. executeBindings later takes and clears
 * those bits and recomputes only the views whose masks they hit; bit 0x8000, set by invalidateAll,
 * is in every mask. Clicks go through eleven PositionClickListener instances whose numbers select
 * a case in onPositionClick, which calls into the two view models.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.calling.CallActivityViewModel;
import com.obnezo.app.payment.iap.Ignore;
import com.obnezo.calling.internal.CallException;
import com.obnezo.sdk.app.ContactController;
import com.obnezo.sdk.data.Contact;
import com.obnezo.sdk.data.UpdateState;

import java.util.Iterator;

import net.synovo.um.android.bossrevapp.R;

public class CallRecapViewBinding extends PostCallBinding implements PositionClickListener.Callback2 {
   @Nullable
   public static final SparseIntArray VIEW_IDS = new SparseIntArray();
   /**
    * Each of these listeners forwards its click to onPositionClick with the fixed number given in
    * the constructor, and that number alone decides which case runs.
    */
   @Nullable
   public final View.OnClickListener mOnAddContactClick;
   @Nullable
   public final View.OnClickListener mOnCallClick;
   @Nullable
   public final View.OnClickListener mOnCloseClick;
   @Nullable
   public final View.OnClickListener mOnFavoriteClick;
   @Nullable
   public final View.OnClickListener mOnFeedbackClick;
   @Nullable
   public final View.OnClickListener mOnIgnoreClick;
   @Nullable
   public final View.OnClickListener mOnNoOpClick;
   @Nullable
   public final View.OnClickListener mOnPrimaryActionClick;
   @Nullable
   public final View.OnClickListener mOnRecapActionClick;
   @Nullable
   public final View.OnClickListener mOnRedialClick;
   @Nullable
   public final View.OnClickListener mOnSecondaryActionClick;
   /**
    * Bit set of pending changes. 0x1 means callState was replaced and 0x2 means viewModel was
    * replaced. 0x4, 0x8 and 0x10 are callState properties, 0x20 to 0x4000 are viewModel
    * properties, and 0x8000 requests a full rebind. Outside the constructor, every shown read and
    * write holds this binding's monitor.
    */
   public long mDirtyFlags;
   @NonNull
   public final ImageView mFavoriteIcon;
   @NonNull
   public final TextView mStatusText;
   @NonNull
   public final ImageView mAvatar;

   static {
      VIEW_IDS.put(R.id.top_buttons, 18);
      VIEW_IDS.put(R.id.bottom_buttons, 19);
      VIEW_IDS.put(R.id.call_label, 20);
      VIEW_IDS.put(R.id.guideline_horizontal_1_3, 21);
      VIEW_IDS.put(R.id.guideline_horizontal_2_3, 22);
      VIEW_IDS.put(R.id.guideline_horizontal_half, 23);
      VIEW_IDS.put(R.id.barrier_top, 24);
      VIEW_IDS.put(R.id.barrier_bottom, 25);
   }

   public CallRecapViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings walks the inflated tree and returns a 26-slot array of views, which the
      // private constructor unpacks by index.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 26, null, VIEW_IDS));
   }

   private CallRecapViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
      // The 2 passed up is the number of observed objects. It matches registration slots 0
      // (callState) and 1 (viewModel), which setCallState and setViewModel use.
      super(bindingComponent, root, 2, (FrameLayout) bindings[1], (Barrier) bindings[25], (Barrier) bindings[24], (LinearLayout) bindings[19],
            (ImageButton) bindings[16], (TextView) bindings[5], (TextView) bindings[20], (TextView) bindings[17], (TextView) bindings[4],
            (Guideline) bindings[21], (Guideline) bindings[22], (Guideline) bindings[23], (TextView) bindings[2], (LinearLayout) bindings[11],
            (LinearLayout) bindings[7], (LinearLayout) bindings[6], (LinearLayout) bindings[10], (LinearLayout) bindings[14],
            (LinearLayout) bindings[9], (LinearLayout) bindings[12], (LinearLayout) bindings[13], (ConstraintLayout) bindings[0],
            (LinearLayout) bindings[18]);
      // This all-bits value does not survive: invalidateAll at the end of the constructor replaces
      // it with 0x8000 alone.
      this.mDirtyFlags = -1L;
      // Tags are cleared on each mapped view once it has been found, so the layout's tag markers
      // do not stay on the views.
      this.callButton.setTag(null);
      this.callLabelView.setTag(null);
      this.closeButton.setTag(null);
      this.displayNumberView.setTag(null);
      this.detailView.setTag(null);
      this.addContactButton.setTag(null);
      this.favoriteButton.setTag(null);
      this.ignoreButton.setTag(null);
      this.noOpView.setTag(null);
      this.secondaryActionButton.setTag(null);
      this.primaryActionButton.setTag(null);
      this.redialButton.setTag(null);
      this.recapActionButton.setTag(null);
      this.feedbackButton.setTag(null);
      this.mStatusText = (TextView) bindings[15];
      this.mStatusText.setTag(null);
      this.mAvatar = (ImageView) bindings[3];
      this.mAvatar.setTag(null);
      this.mFavoriteIcon = (ImageView) bindings[8];
      this.mFavoriteIcon.setTag(null);
      this.topButtons.setTag(null);
      this.setRootTag(root);
      // Numbers 1 to 11 each name one case in onPositionClick. These listener objects are created
      // once and reused on every rebind.
      this.mOnPrimaryActionClick = new PositionClickListener(this, 9);
      this.mOnSecondaryActionClick = new PositionClickListener(this, 5);
      this.mOnNoOpClick = new PositionClickListener(this, 1);
      this.mOnAddContactClick = new PositionClickListener(this, 6);
      this.mOnIgnoreClick = new PositionClickListener(this, 2);
      this.mOnCallClick = new PositionClickListener(this, 10);
      this.mOnRecapActionClick = new PositionClickListener(this, 7);
      this.mOnFavoriteClick = new PositionClickListener(this, 3);
      this.mOnCloseClick = new PositionClickListener(this, 11);
      this.mOnFeedbackClick = new PositionClickListener(this, 8);
      this.mOnRedialClick = new PositionClickListener(this, 4);
      // Schedules the first full bind; the views show no model data until executeBindings runs.
      this.invalidateAll();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      // The flags are taken and zeroed under the lock. A change reported while this pass runs
      // therefore sets fresh bits for a later pass instead of being lost.
      synchronized (this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      // Both observed objects are read once into locals, so every branch below works on the same
      // pair.
      MobileTopUpViewModel callState = this.callState;
      CallActivityViewModel viewModel = this.viewModel;
      int secondaryActionVisibility;
      int recapActionVisibility;
      int feedbackVisibility;
      // 0x801d is the union of all callState bits plus 0x8000. If none is set, the three
      // callState-driven visibilities keep a default of 0, which equals View.VISIBLE. That default
      // is never written, because each setter below is guarded by the same mask used here.
      if ((0x801dL & dirtyFlags) != 0L) {
         // 0x8005 fires when callState was replaced (0x1), when its property 69 changed (0x4), or
         // on a full rebind.
         long secondaryActionFlags = dirtyFlags & 0x8005L;
         if (secondaryActionFlags != 0L) {
            boolean secondaryActionAvailable;
            // A null callState counts as unavailable, so the secondary action button is hidden.
            if (callState != null) {
               secondaryActionAvailable = callState.hasSelectedUsers();
            } else {
               secondaryActionAvailable = false;
            }

            if (secondaryActionFlags != 0L) {
               dirtyFlags |= secondaryActionAvailable ? 8589934592L : 4294967296L;
            }

            if (!secondaryActionAvailable) {
               secondaryActionVisibility = View.GONE;
            } else {
               secondaryActionVisibility = View.VISIBLE;
            }
         } else {
            secondaryActionVisibility = 0;
         }

         // 0x8011 uses bit 0x10, which is set when callState property 357 changes.
         long feedbackFlags = dirtyFlags & 0x8011L;
         if (feedbackFlags != 0L) {
            boolean featureEnabled;
            if (callState != null) {
               featureEnabled = callState.featureFlags.enabled;
            } else {
               featureEnabled = false;
            }

            if (feedbackFlags != 0L) {
               dirtyFlags |= featureEnabled ? 536870912L : 268435456L;
            }

            if (!featureEnabled) {
               feedbackVisibility = View.GONE;
            } else {
               feedbackVisibility = View.VISIBLE;
            }
         } else {
            feedbackVisibility = 0;
         }

         // 0x8009 uses bit 0x8, which is set when callState property 353 changes.
         long recapActionFlags = dirtyFlags & 0x8009L;
         if (recapActionFlags != 0L) {
            boolean topUpAvailable;
            if (callState != null) {
               topUpAvailable = callState.isTopUpAvailable();
            } else {
               topUpAvailable = false;
            }

            if (recapActionFlags != 0L) {
               dirtyFlags |= topUpAvailable ? 134217728L : 67108864L;
            }

            if (!topUpAvailable) {
               recapActionVisibility = View.GONE;
            } else {
               recapActionVisibility = View.VISIBLE;
            }
         } else {
            recapActionVisibility = 0;
         }
      } else {
         recapActionVisibility = 0;
         secondaryActionVisibility = 0;
         feedbackVisibility = 0;
      }

      Drawable favoriteDrawable = null;
      int redialVisibility;
      String title;
      String displayNumber;
      String avatarInitials;
      int noOpVisibility;
      int ignoreVisibility;
      int primaryActionVisibility;
      String primaryActionText;
      int favoriteVisibility;
      String fallbackName;
      Uri avatarUri;
      // 0xffe2 is 0x2, every viewModel property bit from 0x20 to 0x4000, and 0x8000. Any of them
      // enters this block.
      if ((dirtyFlags & 0xffe2L) != 0L) {
         // 0x9002 pairs viewModel replacement with bit 0x1000, which comes from property 320.
         long redialFlags = dirtyFlags & 0x9002L;
         if (redialFlags != 0L) {
            DisplayDetails call;
            boolean showRedial;
            // Redial shows only when there is a call that canCallContact rejects. A missing
            // viewModel or call hides it.
            if (viewModel != null && (call = viewModel.call) != null && !CallViewModel2.canCallContact(call)) {
               showRedial = true;
            } else {
               showRedial = false;
            }

            if (redialFlags != 0L) {
               dirtyFlags |= showRedial ? 33554432L : 16777216L;
            }

            if (!showRedial) {
               redialVisibility = View.GONE;
            } else {
               redialVisibility = View.VISIBLE;
            }
         } else {
            redialVisibility = 0;
         }

         // Label and number are read only when their own bits are set: 0x100 for property 100 and
         // 0x80 for property 91. Otherwise they stay null and are not applied.
         title = (dirtyFlags & 0x8102L) != 0L && viewModel != null ? viewModel.callLabel : null;
         displayNumber = (dirtyFlags & 0x8082L) != 0L && viewModel != null ? viewModel.getDisplayNumber() : null;
         // 0xa002 uses bit 0x2000, which comes from property 17.
         long favoriteFlags = dirtyFlags & 0xa002L;
         if (favoriteFlags != 0L) {
            boolean canAddContact;
            if (viewModel != null) {
               canAddContact = viewModel.canAddContact();
            } else {
               canAddContact = false;
            }

            if (favoriteFlags != 0L) {
               dirtyFlags |= canAddContact ? 131072L : 65536L;
            }

            if (!canAddContact) {
               favoriteVisibility = View.GONE;
            } else {
               favoriteVisibility = View.VISIBLE;
            }
         } else {
            favoriteVisibility = 0;
         }

         // 0x8062 covers properties 89 and 90. The avatar needs both the URI from the call and the
         // fallback name; a null call gives a null URI.
         if ((dirtyFlags & 0x8062L) != 0L) {
            DisplayDetails call;
            if (viewModel != null) {
               fallbackName = viewModel.getFallbackName();
               call = viewModel.call;
            } else {
               call = null;
               fallbackName = null;
            }

            avatarUri = call != null ? call.getDisplayAvatarUri() : null;
            // Initials also need bit 0x20 (property 89). When only 0x40 changed they stay null,
            // and the text setter guarded by 0x8022 does not run.
            avatarInitials = (dirtyFlags & 0x8022L) != 0L && call != null ? call.getAvatarInitials() : null;
         } else {
            avatarInitials = null;
            avatarUri = null;
            fallbackName = null;
         }

         // 0x8202 uses bit 0x200 from property 18. The view is shown only for a call that is not
         // blocked.
         long noOpFlags = dirtyFlags & 0x8202L;
         if (noOpFlags != 0L) {
            DisplayDetails call;
            boolean showNoOp;
            if (viewModel != null && (call = viewModel.call) != null && !call.isBlocked()) {
               showNoOp = true;
            } else {
               showNoOp = false;
            }

            if (noOpFlags != 0L) {
               dirtyFlags |= showNoOp ? 8388608L : 4194304L;
            }

            if (!showNoOp) {
               noOpVisibility = View.GONE;
            } else {
               noOpVisibility = View.VISIBLE;
            }
         } else {
            noOpVisibility = 0;
         }

         // 0x8402 uses bit 0x400 from property 235. The result is true when a call exists and its
         // callee number is not yet a favorite.
         long ignoreFlags = dirtyFlags & 0x8402L;
         if (ignoreFlags != 0L) {
            boolean canAddToFavorites;
            if (viewModel != null) {
               canAddToFavorites = viewModel.call != null && !viewModel.call.isFavoriteNumber(viewModel.getCalleeNumber());
            } else {
               canAddToFavorites = false;
            }

            if (ignoreFlags != 0L) {
               dirtyFlags |= canAddToFavorites ? 524288L : 262144L;
            }

            if (!canAddToFavorites) {
               ignoreVisibility = View.GONE;
            } else {
               ignoreVisibility = View.VISIBLE;
            }
         } else {
            ignoreVisibility = 0;
         }

         // 0xc002 uses bit 0x4000 from property 122, and the text also decides visibility. A
         // viewModel with no call gives "" and hides the button. A null viewModel gives null,
         // which counts as not empty, so the button shows with no text.
         long primaryActionFlags = dirtyFlags & 0xc002L;
         if (primaryActionFlags != 0L) {
            if (viewModel != null) {
               DisplayDetails call = viewModel.call;
               if (call != null) {
                  // This is the same test as case 9 of onPositionClick. A contact that cannot be
                  // called gets the invite label, matching the invite path taken on click.
                  if (!CallViewModel2.canCallContact(call)) {
                     primaryActionText = viewModel.activity.getString(R.string.post_call_screen_invite_and_chat);
                  } else if (viewModel.call.isGulpCapable(true)) {
                     primaryActionText = viewModel.activity.getString(R.string.post_call_screen_start_chatting);
                  } else {
                     primaryActionText = "";
                  }
               } else {
                  primaryActionText = "";
               }
            } else {
               primaryActionText = null;
            }

            boolean empty;
            if (primaryActionText != null) {
               empty = primaryActionText.isEmpty();
            } else {
               empty = false;
            }

            if (primaryActionFlags != 0L) {
               dirtyFlags |= empty ? 2097152L : 1048576L;
            }

            if (empty) {
               primaryActionVisibility = View.GONE;
            } else {
               primaryActionVisibility = View.VISIBLE;
            }
         } else {
            primaryActionText = null;
            primaryActionVisibility = 0;
         }

         // 0x8802 uses bit 0x800 from property 572, which case 3 of onPositionClick fires after
         // toggling a favorite.
         long favoriteIconFlags = dirtyFlags & 0x8802L;
         if (favoriteIconFlags != 0L) {
            boolean favoriteActive;
            if (viewModel != null) {
               // With a viewModel present, this is exactly the negation of the ignore test above.
               // It is true when there is no call or when the callee number is already a favorite.
               favoriteActive = !(viewModel.call != null && !viewModel.call.isFavoriteNumber(viewModel.getCalleeNumber()));
            } else {
               favoriteActive = false;
            }

            if (favoriteIconFlags != 0L) {
               dirtyFlags |= favoriteActive ? 2147483648L : 1073741824L;
            }

            // The drawable is resolved through the icon view's own context.
            favoriteDrawable = AppCompatResources.getDrawable(this.mFavoriteIcon.getContext(),
                  favoriteActive ? R.drawable.ic_calling_recap_add_to_favorites_active
                  : R.drawable.ic_calling_recap_add_to_favorites);
         }
      } else {
         // No viewModel bit is set, so these defaults are placeholders only. Every setter that
         // would use them is guarded by a mask inside 0xffe2.
         avatarUri = null;
         title = null;
         displayNumber = null;
         avatarInitials = null;
         primaryActionText = null;
         fallbackName = null;
         favoriteDrawable = null;
         favoriteVisibility = 0;
         primaryActionVisibility = 0;
         noOpVisibility = 0;
         ignoreVisibility = 0;
         redialVisibility = 0;
      }

      // Click listeners are attached only on a full rebind, because the listener objects never
      // change after construction.
      if ((dirtyFlags & 0x8000L) != 0L) {
         this.callButton.setOnClickListener(this.mOnNoOpClick);
         this.callLabelView.setOnClickListener(this.mOnCallClick);
         this.displayNumberView.setOnClickListener(this.mOnCloseClick);
         this.favoriteButton.setOnClickListener(this.mOnAddContactClick);
         this.ignoreButton.setOnClickListener(this.mOnFavoriteClick);
         this.noOpView.setOnClickListener(this.mOnIgnoreClick);
         this.secondaryActionButton.setOnClickListener(this.mOnSecondaryActionClick);
         this.primaryActionButton.setOnClickListener(this.mOnPrimaryActionClick);
         this.redialButton.setOnClickListener(this.mOnRedialClick);
         this.recapActionButton.setOnClickListener(this.mOnRecapActionClick);
         this.feedbackButton.setOnClickListener(this.mOnFeedbackClick);
      }

      // Each setter runs under the same mask used to compute its value, so a value not recomputed
      // this pass leaves its view untouched.
      if ((dirtyFlags & 0x8102L) != 0L) {
         TextViewBindingAdapter.setText(this.closeButton, title);
      }

      if ((dirtyFlags & 0x8082L) != 0L) {
         TextViewBindingAdapter.setText(this.detailView, displayNumber);
      }

      if ((dirtyFlags & 0x8022L) != 0L) {
         TextViewBindingAdapter.setText(this.addContactButton, avatarInitials);
      }

      if ((dirtyFlags & 0xa002L) != 0L) {
         this.favoriteButton.setVisibility(favoriteVisibility);
      }

      if ((dirtyFlags & 0x8402L) != 0L) {
         this.ignoreButton.setVisibility(ignoreVisibility);
      }

      if ((dirtyFlags & 0x8202L) != 0L) {
         this.noOpView.setVisibility(noOpVisibility);
      }

      if ((0x8005L & dirtyFlags) != 0L) {
         this.secondaryActionButton.setVisibility(secondaryActionVisibility);
      }

      if ((dirtyFlags & 0xc002L) != 0L) {
         this.primaryActionButton.setVisibility(primaryActionVisibility);
         TextViewBindingAdapter.setText(this.mStatusText, primaryActionText);
      }

      if ((dirtyFlags & 0x9002L) != 0L) {
         this.redialButton.setVisibility(redialVisibility);
      }

      if ((0x8009L & dirtyFlags) != 0L) {
         this.recapActionButton.setVisibility(recapActionVisibility);
      }

      if ((0x8011L & dirtyFlags) != 0L) {
         this.feedbackButton.setVisibility(feedbackVisibility);
      }

      if ((dirtyFlags & 0x8062L) != 0L) {
         // Both avatar inputs are applied together, so a change to either property refreshes the
         // image.
         BindingAdapters.bindAvatar(this.mAvatar, avatarUri, fallbackName, false);
      }

      if ((dirtyFlags & 0x8802L) != 0L) {
         ImageViewBindingAdapter.setImageDrawable(this.mFavoriteIcon, favoriteDrawable);
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         this.mDirtyFlags = 32768L;
      }

      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean handled = false;
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            return false;
         }

         CallActivityViewModel changedViewModel = (CallActivityViewModel) object;
         if (fieldId == 0) {
            synchronized (this) {
               this.mDirtyFlags |= 2L;
            }
         } else if (fieldId == 89) {
            synchronized (this) {
               this.mDirtyFlags |= 0x20L;
            }
         } else if (fieldId == 90) {
            synchronized (this) {
               this.mDirtyFlags |= 0x40L;
            }
         } else if (fieldId == 91) {
            synchronized (this) {
               this.mDirtyFlags |= 0x80L;
            }
         } else if (fieldId == 100) {
            synchronized (this) {
               this.mDirtyFlags |= 0x100L;
            }
         } else if (fieldId == 18) {
            synchronized (this) {
               this.mDirtyFlags |= 0x200L;
            }
         } else if (fieldId == 235) {
            synchronized (this) {
               this.mDirtyFlags |= 0x400L;
            }
         } else if (fieldId == 572) {
            synchronized (this) {
               this.mDirtyFlags |= 0x800L;
            }
         } else if (fieldId == 320) {
            synchronized (this) {
               this.mDirtyFlags |= 0x1000L;
            }
         } else if (fieldId == 17) {
            synchronized (this) {
               this.mDirtyFlags |= 0x2000L;
            }
         } else {
            if (fieldId != 122) {
               return handled;
            }

            synchronized (this) {
               this.mDirtyFlags |= 0x4000L;
            }
         }

         return true;
      }

      // Only slot 0, the callState registration, reaches this point.
      MobileTopUpViewModel changedCallState = (MobileTopUpViewModel) object;
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
         }
      } else if (fieldId == 69) {
         synchronized (this) {
            this.mDirtyFlags |= 4L;
         }
      } else if (fieldId == 353) {
         synchronized (this) {
            this.mDirtyFlags |= 8L;
         }
      } else {
         if (fieldId != 357) {
            return handled;
         }

         synchronized (this) {
            this.mDirtyFlags |= 0x10L;
         }
      }

      return true;
   }

   @Override
   public final void onPositionClick(int position, View view) {
      switch (position) {
         case 1:
            // no click action is bound to this view
            break;
         case 2: {
            CallActivityViewModel viewModel = this.viewModel;
            if (viewModel != null && viewModel.call != null) {
               // Ignore is signalled as an event on the viewModel; nothing here changes the views
               // directly.
               viewModel.ignoreEvents.onNext(Ignore.EMPTY);
            }
            break;
         }
         case 3: {
            CallActivityViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               DisplayDetails call = viewModel.call;
               String number;
               // A number is taken only when the call has an address-book contact. Otherwise, or
               // when the callee number is empty, the click does nothing.
               if (call != null && call.addressBookContact != null) {
                  number = viewModel.getCalleeNumber();
               } else {
                  number = null;
               }

               if (TextUtils.isEmpty(number)) {
                  break;
               }

               Contact primaryContact = viewModel.call.contact;
               Contact contact;
               // The contact is looked up in order: the call's primary contact if its mobile
               // number matches, then the first matching entry in contacts, and finally a new
               // Contact holding only the number.
               if (primaryContact == null || !number.equals(primaryContact.mobileNumber)) {
                  contact = null;
                  Iterator<Contact> iterator = viewModel.call.contacts.iterator();
                  while (iterator.hasNext()) {
                     Contact candidate = iterator.next();
                     if (number.equals(candidate.mobileNumber)) {
                        contact = candidate;
                        break;
                     }
                  }

                  if (contact == null) {
                     contact = new Contact(null, null, null, number);
                  }
               } else {
                  contact = viewModel.call.contact;
               }

               contact.toString();
               // The favorite flag is flipped locally with a PENDING state before the server
               // update runs. Property 572 is then fired so the favorite icon redraws at once
               // through bit 0x800.
               contact.setFavoriteStateInternal(!contact.isFavorite(), UpdateState.PENDING);
               viewModel.notifyPropertyChanged(572);
               ContactController contactController = viewModel.contactController;
               final Contact favoriteContact = contact;
               // Request 515 sends the contact's new favorite state to the server.
               ContactListener favoriteUpdate = emitter -> {
                  contactController.updateContactFavoriteState(favoriteContact);
                  emitter.onComplete();
               };
               // The update runs on the io scheduler, with completion observed on the main thread.
               new CallActions(favoriteUpdate).subscribeOn(AppSchedulers.io)
                     .observeOn(MainThreadSchedulers.mainThread()).subscribe();
            }
            break;
         }
         case 4: {
            CallActivityViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.inviteFriends();
            }
            break;
         }
         case 5: {
            MobileTopUpViewModel callState = this.callState;
            if (callState != null) {
               callState.showUserPicker();
            }
            break;
         }
         case 6: {
            CallActivityViewModel viewModel = this.viewModel;
            // canAddContact gates the whole action; it is the same check that sets
            // favoriteButton's visibility in executeBindings.
            if (viewModel != null && viewModel.canAddContact()) {
               Contact contact = viewModel.call.contact;
               String number = "";
               String name = contact == null ? "" : contact.getDisplayName();
               // The number comes from the callee number, else the primary contact's mobile
               // number, else stays an empty string.
               if (!TextUtils.isEmpty(viewModel.getCalleeNumber())) {
                  number = viewModel.getCalleeNumber();
               } else {
                  Contact fallbackContact = viewModel.call.contact;
                  if (fallbackContact != null) {
                     number = fallbackContact.mobileNumber;
                  }
               }

               // Opens the system insert-or-edit contact screen, prefilled with the name and
               // number. If no activity can take the intent, startActivity throws and an error
               // toast is shown instead.
               Intent intent = new Intent("android.intent.action.INSERT_OR_EDIT");
               intent.setType("vnd.android.cursor.item/contact").putExtra("name", name).putExtra("phone", number).putExtra("phone_type", 2);

               try {
                  viewModel.activity.startActivity(intent);
               } catch (Exception e) {
                  Toast.makeText(viewModel.activity, R.string.error_view_message, Toast.LENGTH_LONG).show();
               }
            }
            break;
         }
         case 7: {
            CallActivityViewModel viewModel = this.viewModel;
            MobileTopUpViewModel callState = this.callState;
            if (callState != null && viewModel != null) {
               // Both objects are needed: the top-up flow lives on callState, but the target
               // number comes from viewModel.
               callState.startTopUpForUser(viewModel.getCalleeNumber());
            }
            break;
         }
         case 8: {
            CallActivityViewModel viewModel = this.viewModel;
            MobileTopUpViewModel callState = this.callState;
            if (callState != null && viewModel != null) {
               callState.onSendMoneyClick(viewModel.getCalleeNumber());
            }
            break;
         }
         case 9: {
            CallActivityViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               DisplayDetails call = viewModel.call;
               if (call != null) {
                  // Mirrors the label chosen in executeBindings: callable contacts open a
                  // conversation, and others get the invite flow.
                  if (CallViewModel2.canCallContact(call)) {
                     viewModel.callManager.openConversationOrContact(viewModel.call, null);
                     break;
                  }

                  viewModel.inviteFriends();
               }
            }
            break;
         }
         case 10: {
            CallActivityViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               DisplayDetails call = viewModel.call;
               // A call is placed only for a known, unblocked call with a call type. The boolean
               // passed to placeCallFromBuilder is true for the p2p types and false for pstn or
               // minutes.
               if (call != null && !call.isBlocked() && viewModel.callType != null) {
                  CallRequestBuilder request = new CallRequestBuilder();
                  request.setDisplayDetails(viewModel.call);
                  request.setNormalizedNumber(viewModel.requestNumber);
                  request.setOrigNumber(viewModel.originalNumber);
                  request.setScreen(viewModel.activity.getScreenName());
                  if (("p2p_incoming".equals(viewModel.callType) || "p2p".equals(viewModel.callType)) && CallViewModel2.canCallContact(viewModel.call)) {
                     viewModel.callManager.placeCallFromBuilder(request, true);
                     break;
                  }

                  if (("pstn".equals(viewModel.callType) || "minutes".equals(viewModel.callType)) && CallViewModel2.isCallAllowed(viewModel.call)) {
                     viewModel.callManager.placeCallFromBuilder(request, false);
                     break;
                  }
               }

               // Reached when no call was placed, for example with callType "pstn" and
               // isCallAllowed false. If retryOngoingCall also returns false, the failure is
               // tracked with REASON_INVALID_CONTACT, a toast is shown and the call screen exits.
               if (!viewModel.callManager.retryOngoingCall()) {
                  viewModel.callManager.trackCallFailed(viewModel.activity.getScreenName(), viewModel.callType,
                        new CallException("REASON_INVALID_CONTACT"), true);
                  Toast.makeText(viewModel.activity, R.string.call_error_general, Toast.LENGTH_SHORT).show();
                  viewModel.exitCall();
               }
            }
            break;
         }
         case 11: {
            CallActivityViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.exitCall();
            }
            break;
         }
         default:
            break;
      }
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      if (358 == variableId) {
         this.setCallState((MobileTopUpViewModel) variable);
      } else {
         if (622 != variableId) {
            return false;
         }

         this.setViewModel((CallActivityViewModel) variable);
      }

      return true;
   }

   @Override
   public void setCallState(@Nullable MobileTopUpViewModel callState) {
      // Registration comes first, so change listening moves to the new object before it is stored.
      // Bit 0x1 then forces every callState-driven value to be recomputed, and requestRebind
      // schedules executeBindings.
      this.updateRegistration(0, callState);
      this.callState = callState;
      synchronized (this) {
         this.mDirtyFlags |= 1L;
      }

      this.notifyPropertyChanged(358);
      super.requestRebind();
   }

   @Override
   public void setViewModel(@Nullable CallActivityViewModel viewModel) {
      // Same steps as setCallState, using registration slot 1 and bit 0x2, so every
      // viewModel-driven value is recomputed.
      this.updateRegistration(1, viewModel);
      this.viewModel = viewModel;
      synchronized (this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(622);
      super.requestRebind();
   }
}
