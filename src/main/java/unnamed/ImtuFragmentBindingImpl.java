/*
 * Binds an ImtuFragment view model to a screen layout. It looks up the views, shows or hides
 * groups and lists from view-model state, and feeds adapters, country-picker settings and the
 * search text, while user input flows back to the view model. setViewModel and onFieldChange only
 * set bits in mDirtyFlags and request a rebind. executeBindings later takes those bits and
 * recomputes and applies only the values whose bits are set. Country-picker and search-box edits
 * return through two inverse listeners, the seven click callbacks end in onPositionClick, and a
 * second observed object, the view model's landing, drives the avatar image.
 */
package unnamed;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.helper.widget.Layer;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.hbb20.CountryCodePicker;
import com.obnezo.app.flutter.sendMoney.SendMoneyFlutterActivity;
import com.obnezo.app.home.funds.imtu.ImtuFragment;

import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ImtuFragmentBindingImpl extends ImtuBinding implements PositionClickListener.Callback2 {
   /**
    * Maps the ids of views that have no bound expression to fixed slots 23 to 31 of the array that
    * mapBindings fills; the private constructor casts those slots to the base binding's fields.
    */
   @Nullable
   public static final SparseIntArray sViewsWithIds = new SparseIntArray();
   /**
    * Pushes the country picker's selected code into the view model; it is attached to the picker
    * only during a full-refresh binding pass.
    */
   public InverseBindingListener textInverseListener;
   /**
    * Pushes the search box text into the view model as the search query whenever the text changes.
    */
   public InverseBindingListener textStringListener;
   // Bit set of the properties that changed since the last binding pass.
   public long mDirtyFlags;
   /**
    * Seven click listeners, each built with its own number so that onPositionClick can tell which
    * view was tapped.
    */
   @Nullable
   public final View.OnClickListener callback1;
   @Nullable
   public final View.OnClickListener callback2;
   @Nullable
   public final View.OnClickListener callback3;
   @Nullable
   public final View.OnClickListener callback4;
   @Nullable
   public final View.OnClickListener callback5;
   @Nullable
   public final View.OnClickListener callback6;
   @Nullable
   public final View.OnClickListener callback7;
   @NonNull
   public final AppBarLayout appBar;
   @NonNull
   public final Group landingGroup;
   @NonNull
   public final Group startGroup;
   @NonNull
   public final Group listGroup;
   @NonNull
   public final ImageView avatarImage;

   static {
      sViewsWithIds.put(R.id.search_box, 23);
      sViewsWithIds.put(R.id.barrier_search_icon, 24);
      sViewsWithIds.put(com.google.android.material.R.id.barrier, 25);
      sViewsWithIds.put(R.id.start_imtu_icon, 26);
      sViewsWithIds.put(R.id.start_imtu_title, 27);
      sViewsWithIds.put(R.id.start_money_transfer_icon, 28);
      sViewsWithIds.put(R.id.start_money_transfer_title, 29);
      sViewsWithIds.put(R.id.suggested_title, 30);
      sViewsWithIds.put(R.id.promo_title, 31);
   }

   public ImtuFragmentBindingImpl(@Nullable DataBindingComponent component, @NonNull View view) {
      // Asks the library to collect 32 views from the inflated tree, using sViewsWithIds for slots
      // 23 to 31, before the private constructor wires them.
      this(component, view, ViewDataBinding.mapBindings(component, view, 32, null, sViewsWithIds));
   }

   private ImtuFragmentBindingImpl(DataBindingComponent component, View view, Object[] views) {
      // The 2 matches the two observed slots used with updateRegistration: slot 0 for the view
      // model and slot 1 for its landing object.
      super(component, view, 2, (FrameLayout)views[4], (Barrier)views[25], (Barrier)views[24], (TextView)views[10], (CountryCodePicker)views[7], (FrameLayout)views[5], (ProgressBar)views[20], (TextView)views[12], (RecyclerView)views[22], (TextView)views[21], (TextView)views[31], (CardView)views[23], (ImageView)views[9], (ImageView)views[6], (AppCompatEditText)views[8], (RecyclerView)views[11], (FrameLayout)views[2], (ImageView)views[26], (TextView)views[27], (Layer)views[14], (ImageView)views[28], (TextView)views[29], (Layer)views[15], (RecyclerView)views[18], (TextView)views[17], (TextView)views[30]);
      this.textInverseListener = new InverseBindingListener() {
         @Override
         public void onChange() {
            // The code is read from the picker at callback time; with no view model bound, the
            // change is dropped.
            String countryCode = BindingAdaptersKt.getSelectedCountryCode(ImtuFragmentBindingImpl.this.countryPicker);
            ImtuFragment viewModel = ImtuFragmentBindingImpl.this.viewModel;
            boolean hasViewModel;
            if (viewModel != null) {
               hasViewModel = true;
            } else {
               hasViewModel = false;
            }

            if (hasViewModel) {
               viewModel.setCountryCode(countryCode, true);
            }

         }
      };
      this.textStringListener = new InverseBindingListener() {
         @Override
         public void onChange() {
            // With no view model bound, the typed text is not stored anywhere.
            String query = TextViewBindingAdapter.getTextString(ImtuFragmentBindingImpl.this.searchInput);
            ImtuFragment viewModel = ImtuFragmentBindingImpl.this.viewModel;
            boolean hasViewModel;
            if (viewModel != null) {
               hasViewModel = true;
            } else {
               hasViewModel = false;
            }

            if (hasViewModel) {
               viewModel.setSearchQuery(query);
            }

         }
      };
      // invalidateAll at the end of the constructor overwrites this with the single full-refresh
      // bit 0x200000, which every mask in executeBindings includes, so the first pass sets every
      // view and attaches the listeners.
      this.mDirtyFlags = -1L;
      this.container.setTag((Object)null);
      this.title.setTag((Object)null);
      this.countryPicker.setTag((Object)null);
      this.progressContainer.setTag((Object)null);
      this.progressBar.setTag((Object)null);
      ((LinearLayout)views[0]).setTag((Object)null);
      this.appBar = (AppBarLayout)views[1];
      this.appBar.setTag((Object)null);
      this.landingGroup = (Group)views[13];
      this.landingGroup.setTag((Object)null);
      this.startGroup = (Group)views[16];
      this.startGroup.setTag((Object)null);
      this.listGroup = (Group)views[19];
      this.listGroup.setTag((Object)null);
      this.avatarImage = (ImageView)views[3];
      this.avatarImage.setTag((Object)null);
      this.emptyText.setTag((Object)null);
      this.featuredList.setTag((Object)null);
      this.actionText.setTag((Object)null);
      this.clearIcon.setTag((Object)null);
      this.searchIcon.setTag((Object)null);
      this.searchInput.setTag((Object)null);
      this.resultList.setTag((Object)null);
      this.bottomContainer.setTag((Object)null);
      this.topLayer.setTag((Object)null);
      this.bottomLayer.setTag((Object)null);
      this.recentList.setTag((Object)null);
      this.submitText.setTag((Object)null);
      this.setRootTag(view);
      // Numbers 1 to 7 are the keys that onPositionClick switches on; executeBindings decides
      // which view gets each listener.
      this.callback4 = new PositionClickListener(this, 4);
      this.callback5 = new PositionClickListener(this, 5);
      this.callback1 = new PositionClickListener(this, 1);
      this.callback6 = new PositionClickListener(this, 6);
      this.callback2 = new PositionClickListener(this, 2);
      this.callback7 = new PositionClickListener(this, 7);
      this.callback3 = new PositionClickListener(this, 3);
      this.invalidateAll();
   }

   @Override
   public void setViewModel(@Nullable ImtuFragment viewModel) {
      // Registers the new object in slot 0, so its property changes arrive in onFieldChange with
      // localFieldId 0.
      this.updateRegistration(0, viewModel);
      this.viewModel = viewModel;
      synchronized (this) {
         // Bit 0x1 is part of every recompute mask, so a new view model refreshes every value it
         // drives; 622 is the same id that setVariable accepts.
         this.mDirtyFlags |= 1L;
      }
      this.notifyPropertyChanged(622);
      super.requestRebind();
   }

   @Override
   public void executeBindings() {
      long dirtyFlags;
      synchronized (this) {
         // Bits are read and cleared under the lock, so a change that arrives during this pass
         // sets its bit again and triggers another pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }
      ImtuFragment viewModel = this.viewModel;
      int bottomContainerVisibility;
      String selectedCountry;
      int emptyTextVisibility;
      ResultAdapter resultAdapter;
      int listGroupVisibility;
      String countryCodes;
      Uri avatarUri;
      List resultItems;
      String preferredCountries;
      String searchQuery;
      int searchIconVisibility;
      int startGroupVisibility;
      int progressContainerVisibility;
      int containerVisibility;
      int titleVisibility;
      RecentAdapter recentAdapter;
      ClickAction progressContainerClick;
      FeaturedAdapter featuredAdapter;
      int countryPickerVisibility;
      int landingGroupVisibility;
      int appBarVisibility;
      int progressBarVisibility;
      int searchResultVisibility;
      // 0x3fffff covers all 22 change bits. With none set, every local keeps its default and no
      // apply block below runs, because each apply mask lies inside this range.
      if ((0x3fffffL & dirtyFlags) != 0L) {
         // Each value has its own mask: the view-model bit 0x1, the full-refresh bit 0x200000 and
         // one field bit, and the same mask guards its setter below. For startGroup the field bit
         // is 0x8000, so a change to that field alone gives 0x8000 & 0x208001 != 0, and only
         // startGroup is recomputed and updated. A value left at 0 because its mask missed is
         // never applied.
         long startGroupFlags = dirtyFlags & 0x208001L;
         // listGroup starts as INVISIBLE and becomes VISIBLE (0) only when isListGroupVisible
         // returns true.
         listGroupVisibility = View.INVISIBLE;
         if (startGroupFlags != 0L) {
            boolean startGroupVisible;
            // Throughout this pass, a null view model reads as false or null, which hides the
            // groups and clears the adapters and text.
            if (viewModel != null) {
               startGroupVisible = viewModel.isStartGroupVisible();
            } else {
               startGroupVisible = false;
            }
            if (startGroupFlags != 0L) {
               dirtyFlags |= startGroupVisible ? 549755813888L : 274877906944L;
            }
            if (!startGroupVisible) {
               startGroupVisibility = View.INVISIBLE;
            } else {
               startGroupVisibility = View.VISIBLE;
            }
         } else {
            startGroupVisibility = 0;
         }
         resultItems = (dirtyFlags & 0x202001L) != 0L && viewModel != null ? viewModel.resultItems : null;
         preferredCountries = (dirtyFlags & 0x200081L) != 0L && viewModel != null ? viewModel.getPreferredCountries() : null;
         resultAdapter = (dirtyFlags & 0x201001L) != 0L && viewModel != null ? viewModel.resultAdapter : null;
         countryCodes = (dirtyFlags & 0x200041L) != 0L && viewModel != null ? viewModel.getCountryCodes() : null;
         long loadingFlags = dirtyFlags & 0x200011L;
         if (loadingFlags != 0L) {
            boolean loading;
            if (viewModel != null) {
               loading = viewModel.loadingState.loading;
            } else {
               loading = false;
            }
            if (loadingFlags != 0L) {
               dirtyFlags |= loading ? 536870912L : 268435456L;
            }
            // The progress container is shown while loadingState.loading is true, and otherwise it
            // is INVISIBLE rather than GONE, so it keeps its layout space.
            if (!loading) {
               progressContainerVisibility = View.INVISIBLE;
            } else {
               progressContainerVisibility = View.VISIBLE;
            }
         } else {
            progressContainerVisibility = 0;
         }
         long progressBarFlags = dirtyFlags & 0x240001L;
         if (progressBarFlags != 0L) {
            boolean progressBarVisible;
            if (viewModel != null) {
               progressBarVisible = viewModel.isProgressBarVisible();
            } else {
               progressBarVisible = false;
            }
            if (progressBarFlags != 0L) {
               dirtyFlags |= progressBarVisible ? 8589934592L : 4294967296L;
            }
            // Unlike the progress container, the progress bar becomes GONE when hidden.
            if (!progressBarVisible) {
               progressBarVisibility = View.GONE;
            } else {
               progressBarVisibility = View.VISIBLE;
            }
         } else {
            progressBarVisibility = 0;
         }
         featuredAdapter = (dirtyFlags & 0x280001L) != 0L && viewModel != null ? viewModel.featuredAdapter : null;
         long emptyTextFlags = dirtyFlags & 0x204001L;
         if (emptyTextFlags != 0L) {
            boolean emptyTextVisible;
            if (viewModel != null) {
               emptyTextVisible = viewModel.isEmptyTextVisible();
            } else {
               emptyTextVisible = false;
            }
            if (emptyTextFlags != 0L) {
               dirtyFlags |= emptyTextVisible ? 2147483648L : 1073741824L;
            }
            if (!emptyTextVisible) {
               emptyTextVisibility = View.GONE;
            } else {
               emptyTextVisibility = View.VISIBLE;
            }
         } else {
            emptyTextVisibility = 0;
         }
         long listGroupFlags = dirtyFlags & 0x220001L;
         if (listGroupFlags != 0L) {
            boolean listGroupVisible;
            if (viewModel != null) {
               listGroupVisible = viewModel.isListGroupVisible();
            } else {
               listGroupVisible = false;
            }
            if (listGroupFlags != 0L) {
               dirtyFlags |= listGroupVisible ? 140737488355328L : 70368744177664L;
            }
            if (listGroupVisible) {
               listGroupVisibility = 0;
            }
         } else {
            listGroupVisibility = 0;
         }
         long appBarFlags = dirtyFlags & 0x200005L;
         if (appBarFlags != 0L) {
            boolean appBarVisible;
            if (viewModel != null) {
               appBarVisible = viewModel.appBarVisible;
            } else {
               appBarVisible = false;
            }
            if (appBarFlags != 0L) {
               dirtyFlags |= appBarVisible ? 8388608L : 4194304L;
            }
            if (!appBarVisible) {
               appBarVisibility = View.GONE;
            } else {
               appBarVisibility = View.VISIBLE;
            }
         } else {
            appBarVisibility = 0;
         }
         long searchingFlags = dirtyFlags & 0x200401L;
         if (searchingFlags != 0L) {
            boolean searching;
            if (viewModel != null) {
               searching = viewModel.isSearching();
            } else {
               searching = false;
            }
            if (searchingFlags != 0L) {
               long flagsWithFirstBit;
               long secondBit;
               if (searching) {
                  flagsWithFirstBit = dirtyFlags | 0x8000000L;
                  secondBit = 34359738368L;
               } else {
                  flagsWithFirstBit = dirtyFlags | 0x4000000L;
                  secondBit = 17179869184L;
               }
               dirtyFlags = flagsWithFirstBit | secondBit;
            }
            // One search flag drives three views: while searching, clearIcon and resultList are
            // visible and landingGroup is GONE, and otherwise the reverse.
            searchResultVisibility = searching ? View.VISIBLE : View.GONE;
            if (searching) {
               landingGroupVisibility = View.GONE;
            } else {
               landingGroupVisibility = View.VISIBLE;
            }
         } else {
            searchResultVisibility = 0;
            landingGroupVisibility = 0;
         }
         long bottomContainerFlags = dirtyFlags & 0x200009L;
         if (bottomContainerFlags != 0L) {
            boolean bottomContainerVisible;
            if (viewModel != null) {
               bottomContainerVisible = viewModel.bottomContainerVisible;
            } else {
               bottomContainerVisible = false;
            }
            if (bottomContainerFlags != 0L) {
               long flagsWithFirstBit;
               long secondBit;
               if (bottomContainerVisible) {
                  flagsWithFirstBit = dirtyFlags | 0x2000000000L;
                  secondBit = 8796093022208L;
               } else {
                  flagsWithFirstBit = dirtyFlags | 0x1000000000L;
                  secondBit = 4398046511104L;
               }
               dirtyFlags = flagsWithFirstBit | secondBit;
            }
            // container and bottomContainer always take opposite visibilities, switched by
            // bottomContainerVisible.
            containerVisibility = bottomContainerVisible ? View.GONE : View.VISIBLE;
            bottomContainerVisibility = bottomContainerVisible ? View.VISIBLE : View.GONE;
         } else {
            bottomContainerVisibility = 0;
            containerVisibility = 0;
         }
         if ((dirtyFlags & 0x200001L) != 0L && viewModel != null) {
            // A new ClickAction is built each time the view-model bit or the full-refresh bit is
            // set; with no view model, the progress container's click listener becomes null.
            progressContainerClick = new ClickAction(viewModel, 0);
         } else {
            progressContainerClick = null;
         }
         long countryPickerFlags = dirtyFlags & 0x200021L;
         if (countryPickerFlags != 0L) {
            boolean countryPickerVisible;
            if (viewModel != null) {
               countryPickerVisible = viewModel.isCountryPickerVisible();
            } else {
               countryPickerVisible = false;
            }
            if (countryPickerFlags != 0L) {
               long flagsWithFirstBit;
               long secondBit;
               if (countryPickerVisible) {
                  flagsWithFirstBit = dirtyFlags | 0x20000000000L;
                  secondBit = 35184372088832L;
               } else {
                  flagsWithFirstBit = dirtyFlags | 0x10000000000L;
                  secondBit = 17592186044416L;
               }
               dirtyFlags = flagsWithFirstBit | secondBit;
            }
            // The country picker and the search icon swap: one is VISIBLE while the other is GONE.
            countryPickerVisibility = countryPickerVisible ? View.VISIBLE : View.GONE;
            searchIconVisibility = countryPickerVisible ? View.GONE : View.VISIBLE;
         } else {
            countryPickerVisibility = 0;
            searchIconVisibility = 0;
         }
         recentAdapter = (dirtyFlags & 0x210001L) != 0L && viewModel != null ? viewModel.recentAdapter : null;
         if ((dirtyFlags & 0x200201L) != 0L && viewModel != null) {
            searchQuery = viewModel.searchQuery;
         } else {
            searchQuery = null;
         }
         long titleFlags = dirtyFlags & 0x200801L;
         if (titleFlags != 0L) {
            boolean titleVisible;
            if (viewModel != null) {
               titleVisible = viewModel.isTitleVisible();
            } else {
               titleVisible = false;
            }
            if (titleFlags != 0L) {
               dirtyFlags |= titleVisible ? 33554432L : 16777216L;
            }
            if (!titleVisible) {
               titleVisibility = View.GONE;
            } else {
               titleVisibility = View.VISIBLE;
            }
         } else {
            titleVisibility = 0;
         }
         if ((dirtyFlags & 0x200101L) != 0L && viewModel != null) {
            selectedCountry = viewModel.selectedCountry;
         } else {
            selectedCountry = null;
         }
         // Mask 0x300003 adds bit 0x2 (landing replaced) and bit 0x100000 (landing field 611) to
         // the view-model bit, so the avatar reloads when either object changes.
         if ((dirtyFlags & 0x300003L) != 0L) {
            HomeLandingFragment landing;
            if (viewModel != null) {
               landing = viewModel.landing;
            } else {
               landing = null;
            }
            // Slot 1 is registered again on each recompute, so observation follows whichever
            // landing object the view model holds at the time; a null landing leaves avatarUri
            // null.
            this.updateRegistration(1, landing);
            if (landing != null) {
               avatarUri = landing.getAvatarUri();
            } else {
               avatarUri = null;
            }
         } else {
            avatarUri = null;
         }
      } else {
         preferredCountries = null;
         selectedCountry = null;
         progressContainerClick = null;
         progressContainerVisibility = 0;
         countryPickerVisibility = 0;
         countryCodes = null;
         landingGroupVisibility = 0;
         containerVisibility = 0;
         searchIconVisibility = 0;
         appBarVisibility = 0;
         titleVisibility = 0;
         progressBarVisibility = 0;
         bottomContainerVisibility = 0;
         recentAdapter = null;
         resultItems = null;
         searchQuery = null;
         featuredAdapter = null;
         avatarUri = null;
         startGroupVisibility = 0;
         searchResultVisibility = 0;
         listGroupVisibility = 0;
         emptyTextVisibility = 0;
         resultAdapter = null;
      }
      // Listeners are attached only when the full-refresh bit is set, and only invalidateAll sets
      // it, so they are wired once per full refresh and not on each property change.
      if ((dirtyFlags & 0x200000L) != 0L) {
         this.container.setOnClickListener(this.callback2);
         BindingAdaptersKt.setCountryChangeListener(this.countryPicker, this.textInverseListener);
         this.actionText.setOnClickListener(this.callback7);
         this.clearIcon.setOnClickListener(this.callback3);
         // Only the inverse-listener slot is filled, so each text change pushes the query to the
         // view model.
         TextViewBindingAdapter.setTextWatcher(this.searchInput, null, null, null, this.textStringListener);
         this.bottomContainer.setOnClickListener(this.callback1);
         this.topLayer.setOnClickListener(this.callback4);
         this.bottomLayer.setOnClickListener(this.callback5);
         this.submitText.setOnClickListener(this.callback6);
      }
      if ((dirtyFlags & 0x200009L) != 0L) {
         this.container.setVisibility(containerVisibility);
         this.bottomContainer.setVisibility(bottomContainerVisibility);
      }
      if ((dirtyFlags & 0x200801L) != 0L) {
         this.title.setVisibility(titleVisibility);
      }
      if ((dirtyFlags & 0x200021L) != 0L) {
         this.countryPicker.setVisibility(countryPickerVisibility);
         this.searchIcon.setVisibility(searchIconVisibility);
      }
      if ((0x200041L & dirtyFlags) != 0L) {
         BindingAdaptersKt.setCountryCodes(this.countryPicker, countryCodes);
      }
      if ((dirtyFlags & 0x200081L) != 0L) {
         BindingAdaptersKt.setPreferredCountries(this.countryPicker, preferredCountries);
      }
      if ((0x200101L & dirtyFlags) != 0L) {
         BindingAdaptersKt.setSelectedCountry(this.countryPicker, selectedCountry, null);
      }
      if ((0x200011L & dirtyFlags) != 0L) {
         this.progressContainer.setVisibility(progressContainerVisibility);
      }
      if ((dirtyFlags & 0x200001L) != 0L) {
         this.progressContainer.setOnClickListener(progressContainerClick);
      }
      if ((0x240001L & dirtyFlags) != 0L) {
         this.progressBar.setVisibility(progressBarVisibility);
      }
      if ((dirtyFlags & 0x200005L) != 0L) {
         this.appBar.setVisibility(appBarVisibility);
      }
      if ((dirtyFlags & 0x200401L) != 0L) {
         this.landingGroup.setVisibility(landingGroupVisibility);
         this.clearIcon.setVisibility(searchResultVisibility);
         this.resultList.setVisibility(searchResultVisibility);
      }
      if ((dirtyFlags & 0x208001L) != 0L) {
         this.startGroup.setVisibility(startGroupVisibility);
      }
      if ((dirtyFlags & 0x220001L) != 0L) {
         this.listGroup.setVisibility(listGroupVisibility);
      }
      if ((dirtyFlags & 0x300003L) != 0L) {
         ImageBindingAdapters.loadImage(this.avatarImage, avatarUri);
      }
      if ((dirtyFlags & 0x204001L) != 0L) {
         this.emptyText.setVisibility(emptyTextVisibility);
      }
      if ((0x280001L & dirtyFlags) != 0L) {
         this.featuredList.setAdapter(featuredAdapter);
      }
      if ((dirtyFlags & 0x200201L) != 0L) {
         // This writes the query back into searchInput; TextViewBindingAdapter.setText skips the
         // write when the text already matches, which prevents a loop with textStringListener.
         TextViewBindingAdapter.setText(this.searchInput, searchQuery);
      }
      if ((dirtyFlags & 0x201001L) != 0L) {
         this.resultList.setAdapter(resultAdapter);
      }
      if ((dirtyFlags & 0x202001L) != 0L) {
         ImtuFragment.setResultItems(this.resultList, resultItems);
      }
      if ((dirtyFlags & 0x210001L) != 0L) {
         this.recentList.setAdapter(recentAdapter);
      }
   }

   @Override
   public final void onPositionClick(int position, View view) {
      // The cases match the numbers of callbacks attached in executeBindings: bottomContainer 1,
      // container 2, clearIcon 3, topLayer 4, bottomLayer 5, submitText 6 and actionText 7. Cases
      // 4 and 6 both call onStartClick.
      switch (position) {
         case 1: {
            // Every case ignores the click while no view model is bound.
            BaseFundsViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.onBottomContainerClick();
            }
            break;
         }
         case 2: {
            BaseViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               // Container taps act as a back press on the view model's activity.
               viewModel.activity.onBackPressed();
            }
            break;
         }
         case 3: {
            ImtuFragment viewModel = this.viewModel;
            if (viewModel != null) {
               // Clearing with null empties the query, and the text is written back to searchInput
               // in the next pass.
               viewModel.setSearchQuery(null);
            }
            break;
         }
         case 4: {
            ImtuFragment viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.onStartClick();
            }
            break;
         }
         case 5: {
            BaseViewModel viewModel = this.viewModel;
            if (viewModel != null) {
               // Starts SendMoneyFlutterActivity from the view model's activity.
               SendMoneyFlutterActivity.start(viewModel.activity);
            }
            break;
         }
         case 6: {
            ImtuFragment viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.onStartClick();
            }
            break;
         }
         case 7: {
            ImtuFragment viewModel = this.viewModel;
            if (viewModel != null) {
               viewModel.onActionClick();
            }
            break;
         }
         default:
            break;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized (this) {
         // Returns true while any bit, including the full-refresh bit, is waiting for
         // executeBindings.
         if (this.mDirtyFlags != 0L) {
            return true;
         }
         return false;
      }
   }

   @Override
   public void invalidateAll() {
      synchronized (this) {
         // This replaces the bits instead of adding to them: the full-refresh bit alone selects
         // every value, so other pending bits would add nothing.
         this.mDirtyFlags = 2097152L;
      }
      this.requestRebind();
   }

   @Override
   public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // localFieldId is the slot given to updateRegistration: 0 is the view model and 1 is the
      // landing object. fieldId 0 means the whole object changed, each other known id sets one
      // bit, and unknown ids return false so no rebind is requested.
      if (localFieldId != 0) {
         if (localFieldId != 1) {
            return false;
         }
         HomeLandingFragment landing = (HomeLandingFragment)object;
         // For landing, a whole-object change sets 0x2 and field 611 sets 0x100000; both bits
         // appear only in the avatar mask 0x300003.
         if (fieldId == 0) {
            synchronized (this) {
               this.mDirtyFlags |= 2L;
            }
         } else {
            if (fieldId != 611) {
               return false;
            }
            synchronized (this) {
               this.mDirtyFlags |= 0x100000L;
            }
         }
         return true;
      }
      ImtuFragment viewModel = (ImtuFragment)object;
      // Example: fieldId 356 sets 0x10, which only the loading mask 0x200011 includes, so the next
      // pass updates only progressContainer's visibility.
      if (fieldId == 0) {
         synchronized (this) {
            this.mDirtyFlags |= 1L;
         }
      } else if (fieldId == 540) {
         synchronized (this) {
            this.mDirtyFlags |= 4L;
         }
      } else if (fieldId == 571) {
         synchronized (this) {
            this.mDirtyFlags |= 0x8L;
         }
      } else if (fieldId == 356) {
         synchronized (this) {
            this.mDirtyFlags |= 0x10L;
         }
      } else if (fieldId == 171) {
         synchronized (this) {
            this.mDirtyFlags |= 0x20L;
         }
      } else if (fieldId == 181) {
         synchronized (this) {
            this.mDirtyFlags |= 0x40L;
         }
      } else if (fieldId == 191) {
         synchronized (this) {
            this.mDirtyFlags |= 0x80L;
         }
      } else if (fieldId == 514) {
         synchronized (this) {
            this.mDirtyFlags |= 0x100L;
         }
      } else if (fieldId == 494) {
         synchronized (this) {
            this.mDirtyFlags |= 0x200L;
         }
      } else if (fieldId == 496) {
         synchronized (this) {
            this.mDirtyFlags |= 0x400L;
         }
      } else if (fieldId == 169) {
         synchronized (this) {
            this.mDirtyFlags |= 0x800L;
         }
      } else if (fieldId == 293) {
         synchronized (this) {
            this.mDirtyFlags |= 0x1000L;
         }
      } else if (fieldId == 296) {
         synchronized (this) {
            this.mDirtyFlags |= 0x2000L;
         }
      } else if (fieldId == 388) {
         synchronized (this) {
            this.mDirtyFlags |= 0x4000L;
         }
      } else if (fieldId == 569) {
         synchronized (this) {
            this.mDirtyFlags |= 0x8000L;
         }
      } else if (fieldId == 300) {
         synchronized (this) {
            this.mDirtyFlags |= 0x10000L;
         }
      } else if (fieldId == 455) {
         synchronized (this) {
            this.mDirtyFlags |= 0x20000L;
         }
      } else if (fieldId == 335) {
         synchronized (this) {
            this.mDirtyFlags |= 0x40000L;
         }
      } else {
         if (fieldId != 298) {
            return false;
         }
         synchronized (this) {
            this.mDirtyFlags |= 0x80000L;
         }
      }
      return true;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // Only variable id 622, the view model, is accepted; any other id returns false to report
      // that it was not handled.
      if (622 == variableId) {
         this.setViewModel((ImtuFragment)variable);
         handled = true;
      } else {
         handled = false;
      }
      return handled;
   }
}
