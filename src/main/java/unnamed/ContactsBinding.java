/*
 * Data binding for the contacts screen. It maps the layout's views and two included child
 * bindings, and keeps which ContactsListViewModel properties changed as bits in mDirtyFlags.
 * Change callbacks arrive through onFieldChange, set bits and schedule a rebind. executeBindings
 * then takes and clears the bits, recomputes only the view values whose masks are dirty, writes
 * them, and runs both child bindings. Bit 0x2000 marks a full refresh and is part of every view
 * mask, so invalidateAll rewrites everything. Clicks on the subtitle footer come back through
 * onPositionClick, which opens another activity or the app's settings page.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.flutter.raf.RafFlutterActivity;
import com.obnezo.app.home.filter.FilterAdapter;
import com.obnezo.app.home.filter.FilterItem;
import com.obnezo.app.invite.InviteActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import net.synovo.um.android.bossrevapp.R;

public class ContactsBinding extends MotionListBinding implements PositionClickListener.Callback2  {

    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Thirteen binding slots. Root slot 0 includes the toolbar layout as slot 10, slot 2
        // includes the recents bar as slot 11, and the filters background is found by id as slot
        // 12.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, new String[]{"toolbar_boss_contacts"}, new int[]{10}, new int[]{R.layout.toolbar_boss_contacts});
        sIncludes.setIncludes(2, new String[]{"recents_bar"}, new int[]{11}, new int[]{R.layout.recents_bar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.filters_bg, 12);
    }
    /**
     * All bits are set until the constructor's invalidateAll narrows them to the full-refresh bit
     * 0x2000.
     */
    public  long mDirtyFlags = -1L;
    @Nullable
    public final ListPanelBinding recentsBar;
    @Nullable
    public final View.OnClickListener mCallback323;

    public ContactsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private ContactsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the count of observed local fields: 0 is the state child's object, 1 the recent
        // items model, 2 the screen model.
        super(bindingComponent, root, 3
                , (MotionLayout) bindings[0], (RecyclerView) bindings[1]
                , (View) bindings[12], (ProgressBar) bindings[9]
                , (TextView) bindings[7], (TextView) bindings[8]
                , (LinearLayout) bindings[4], (ImageView) bindings[5]
                , (TextView) bindings[6], (FrameLayout) bindings[2]
                , (RecyclerView) bindings[3]
                , (ProgressState) bindings[10]
                );
        // The tags were only needed by mapBindings to locate views, so they are cleared once the
        // views are held in fields.
        this.app.setTag(null);
        this.contacts.setTag(null);
        this.loadingProgress.setTag(null);
        this.recentsBar = (ListPanelBinding) bindings[11];
        // Registering the included bindings as children makes their rebind requests go through
        // this binding.
        setContainedBinding(this.recentsBar);
        this.subtitle.setTag(null);
        this.subtitleFooter.setTag(null);
        this.subtitleLayout.setTag(null);
        this.subtitleLogo.setTag(null);
        this.subtitleLogoText.setTag(null);
        this.title.setTag(null);
        this.userContacts.setTag(null);
        setContainedBinding(this.state);
        setRootTag(root);
        mCallback323 = new PositionClickListener(this, 1);
        // Schedules the first full bind, after every field above has been assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces rather than ORs the flags. 0x2000 alone is enough because every view mask
            // in executeBindings includes it. The children keep separate flags, so they are
            // invalidated too.
            mDirtyFlags = 0x2000L;
        }
        state.invalidateAll();
        recentsBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (state.hasPendingBindings()) {
            return true;
        }
        if (recentsBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 622, the model, belongs to this layout. Any other id returns false so
        // the caller knows it was not applied.
        if (622 == variableId) {
            setModel((ContactsListViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        state.setLifecycleOwner(lifecycleOwner);
        recentsBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setModel(@Nullable ContactsListViewModel Model) {
        // Registers the model as local field 2 so its property changes reach onChangeModel. Bit
        // 0x4 is in every model-dependent mask, so all model-driven views refresh.
        updateRegistration(2, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches on the local field id given at registration: 0 the state child, 1 the recent
        // items model, 2 the screen model. True means a bit was set and a rebind is needed;
        // unknown ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeState((ProgressState) object, fieldId);
            case 1 :
                return onChangeRecentsBar((RecentItemsViewModel) object, fieldId);
            case 2 :
                return onChangeModel((ContactsListViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeState(ProgressState State, int fieldId) {
        // Only field id 0 is handled; any other property id of the state object causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecentsBar(RecentItemsViewModel RecentsBar, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(ContactsListViewModel Model, int fieldId) {
        // Each property id sets its own bit, which executeBindings reads in a matching mask. 0 is
        // the whole model (0x4). 240 and 241 are the filter list (0x201c). 471 is recents bar
        // visibility (0x2024). 149 is the contact snapshot (0x2044) and 145 the adapter (0x2084).
        // 335 covers loading and the subtitle layout (0x2104, 0x2304). 387 is the title (0x2204,
        // 0x2304), 385 the empty icon (0x2404), 386 the message (0x2804) and 384 the subtitle
        // button (0x3004).
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 240) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 241) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 471) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 149) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 145) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 335) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 387) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 385) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 386) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 384) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        // Any other property id is ignored and triggers no rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // Copying and then zeroing under the lock means a change arriving during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ContactsListViewModel model = this.model;
        int subtitleBtnVisibility;
        int recentsBarVisibility;
        ArrayList modelContacts;
        String modelSubtitleBtn;
        List<FilterItem<DisplayDetails>> modelFilters;
        int emptyIcon;
        boolean modelShowUserContacts;
        int emptyIconVisibility;
        String modelMessage;
        RecentItemsViewModel modelRecentItems;
        int loadingVisibility;
        BaseActivity modelActivity;
        FilterAdapter<DisplayDetails> modelFilterAdapter;
        ContactListAdapter modelAdapter;
        String modelTitle;
        // 0x3ffe covers bits 0x2 through 0x2000, every model or full-refresh bit. When none is
        // set, the locals take defaults that no view write uses, because each write below is
        // guarded by a mask inside 0x3ffe or by a bit set only inside this branch.
        if ((dirtyFlags & 0x3ffeL) != 0) {
            if ((dirtyFlags & 0x2304L) != 0) {
                if (model != null) {
                    // Contacts count as shown when the model reports results; a null model counts
                    // as no results.
                    modelShowUserContacts = !model.noResults;
                } else {
                    modelShowUserContacts = false;
                }
                if ((dirtyFlags & 0x2104L) != 0) {
                    // These marker bits record which branch was taken. Of them only 0x1000000, set
                    // when user contacts are hidden, is read later to recompute the title
                    // visibility.
                    dirtyFlags |= modelShowUserContacts ? 2097152L : 1048576L;
                }
                if ((dirtyFlags & 0x2304L) != 0) {
                    if (modelShowUserContacts) {
                        dirtyFlags |= 0x2000000L;
                    } else {
                        dirtyFlags |= 0x1000000L;
                    }
                }
                // Example: noResults true gives modelShowUserContacts false, so the loading bar
                // becomes GONE. noResults false leaves it VISIBLE.
                if ((dirtyFlags & 0x2104L) != 0 && !modelShowUserContacts) {
                    loadingVisibility = View.GONE;
                } else {
                    loadingVisibility = View.VISIBLE;
                }
            } else {
                modelShowUserContacts = false;
                loadingVisibility = View.VISIBLE;
            }
            long subtitleBtnFlags = dirtyFlags & 0x3004L;
            if (subtitleBtnFlags != 0) {
                // Button text exists only for a non-null model with no contacts. Missing
                // READ_CONTACTS without a favorites filter gives the permission button first.
                // Otherwise the condition reduces to boss filter on and favorites off, giving the
                // no-boss button. Every other case gives null.
                if (model != null && model.contacts.isEmpty()) {
                    if (!model.permissionRequester.hasPermission("android.permission.READ_CONTACTS") && !model.hasFavoritesFilter()) {
                        modelSubtitleBtn = model.activity.getString(R.string.contacts_no_permission_btn);
                    } else if ((!model.hasBossFilter() || !model.hasFavoritesFilter()) && model.hasBossFilter()) {
                        modelSubtitleBtn = model.activity.getString(R.string.contacts_no_boss_btn);
                    } else {
                        modelSubtitleBtn = null;
                    }
                } else {
                    modelSubtitleBtn = null;
                }
                boolean modelSubtitleBtnEmpty = TextUtils.isEmpty(modelSubtitleBtn);
                if (subtitleBtnFlags != 0) {
                    dirtyFlags |= modelSubtitleBtnEmpty ? 131072L : 65536L;
                }
                // Empty or null text hides the footer button. For example, a non-empty contact
                // list gives null, so the button is GONE.
                subtitleBtnVisibility = modelSubtitleBtnEmpty ? View.GONE : View.VISIBLE;
            } else {
                modelSubtitleBtn = null;
                subtitleBtnVisibility = View.VISIBLE;
            }
            // Filter items and filter adapter are read under the same mask, so bindItems receives
            // them from the same model state.
            if ((dirtyFlags & 0x201cL) != 0 && model != null) {
                modelFilters = model.filterItems;
                modelFilterAdapter = model.filterAdapter;
            } else {
                modelFilters = null;
                modelFilterAdapter = null;
            }
            if ((dirtyFlags & 0x2006L) != 0) {
                if (model != null) {
                    modelRecentItems = model.recentItemsViewModel;
                } else {
                    modelRecentItems = null;
                }
                // Observes the recent items model as local field 1 so its changes set bit 0x2.
                // Registering on each pass follows a replaced instance.
                updateRegistration(1, modelRecentItems);
            } else {
                modelRecentItems = null;
            }
            modelActivity = (dirtyFlags & 0x2004L) != 0 && model != null ? model.activity : null;
            modelTitle = (dirtyFlags & 0x2204L) != 0 && model != null ? model.getEmptyStateTitle() : null;
            // A new ArrayList, so the list object handed to the adapter below is separate from
            // model.contacts.
            modelContacts = (dirtyFlags & 0x2044L) != 0 && model != null ? new ArrayList<>(model.contacts) : null;
            modelAdapter = (dirtyFlags & 0x2084L) != 0 && model != null ? model.listAdapter : null;
            long expandedFlags = dirtyFlags & 0x2024L;
            if (expandedFlags != 0) {
                boolean modelIsExpanded;
                if (model != null) {
                    // An empty search query counts as expanded and shows the recents bar. A query
                    // such as "ab" hides it, as does a null model.
                    modelIsExpanded = TextUtils.isEmpty(model.searchQuery);
                } else {
                    modelIsExpanded = false;
                }
                if (expandedFlags != 0) {
                    dirtyFlags |= modelIsExpanded ? 524288L : 262144L;
                }
                recentsBarVisibility = !modelIsExpanded ? View.GONE : View.VISIBLE;
            } else {
                recentsBarVisibility = View.VISIBLE;
            }
            long emptyIconFlags = dirtyFlags & 0x2404L;
            if (emptyIconFlags != 0) {
                if (model != null) {
                    // With no contacts and no boss filter, the favorites filter picks one of two
                    // fixed drawables. Otherwise -1 marks no icon and hides the logo. A null model
                    // yields 0, which is not -1, so the logo stays VISIBLE with source 0.
                    if (model.contacts.isEmpty() && !model.hasBossFilter()) {
                        if (model.hasFavoritesFilter()) {
                            emptyIcon = 2131232529;
                        } else {
                            emptyIcon = 2131232507;
                        }
                    } else {
                        emptyIcon = -1;
                    }
                } else {
                    emptyIcon = 0;
                }
                boolean noEmptyIcon = emptyIcon == -1;
                if (emptyIconFlags != 0) {
                    dirtyFlags |= noEmptyIcon ? 32768L : 16384L;
                }
                emptyIconVisibility = noEmptyIcon ? View.GONE : View.VISIBLE;
            } else {
                emptyIconVisibility = View.VISIBLE;
                emptyIcon = 0;
            }
            // A message is chosen only for an empty list, in priority order: boss and favorites
            // filters, boss only, favorites only, missing READ_CONTACTS, then plain no results. A
            // non-empty list gives null, which clears the subtitle text.
            if ((dirtyFlags & 0x2804L) != 0 && model != null && model.contacts.isEmpty()) {
                if (model.hasBossFilter() && model.hasFavoritesFilter()) {
                    modelMessage = model.activity.getString(R.string.contacts_no_boss_favorites_message);
                } else {
                    modelMessage = model.hasBossFilter() ? model.activity.getString(R.string.contacts_no_boss_message)
                            : model.hasFavoritesFilter() ? model.activity.getString(R.string.contacts_no_favorites_message)
                            : !model.permissionRequester.hasPermission("android.permission.READ_CONTACTS")
                            ? model.activity.getString(R.string.contacts_no_permission_message)
                            : model.activity.getString(R.string.contacts_no_results_message);
                }
            } else {
                modelMessage = null;
            }
        } else {
            modelMessage = null;
            recentsBarVisibility = View.VISIBLE;
            emptyIconVisibility = View.VISIBLE;
            modelShowUserContacts = false;
            modelAdapter = null;
            emptyIcon = 0;
            modelFilters = null;
            modelSubtitleBtn = null;
            loadingVisibility = View.VISIBLE;
            modelRecentItems = null;
            modelFilterAdapter = null;
            subtitleBtnVisibility = View.VISIBLE;
            modelActivity = null;
            modelContacts = null;
            modelTitle = null;
        }
        // Bit 0x1000000 is set above only when the no-results fields were dirty and user contacts
        // are hidden. The title is then re-read, and an empty title is hidden.
        long titleFlags = dirtyFlags & 0x1000000L;
        int titleVisibility;
        if (titleFlags != 0) {
            if (model != null) {
                modelTitle = model.getEmptyStateTitle();
            }
            boolean modelTitleEmpty = TextUtils.isEmpty(modelTitle);
            if (titleFlags != 0) {
                dirtyFlags |= modelTitleEmpty ? 8388608L : 4194304L;
            }
            titleVisibility = modelTitleEmpty ? View.GONE : View.VISIBLE;
        } else {
            titleVisibility = View.VISIBLE;
        }
        long subtitleLayoutFlags = dirtyFlags & 0x2304L;
        // The subtitle layout is GONE while user contacts show; otherwise it follows the title.
        // With noResults true, a title of "" gives GONE and a non-empty title gives VISIBLE.
        int subtitleLayoutVisibility = subtitleLayoutFlags != 0 ? !modelShowUserContacts ? titleVisibility : View.GONE : View.VISIBLE;
        if ((dirtyFlags & 0x201cL) != 0) {
            // this.contacts is the RecyclerView in slot 1, and it receives the filter items and
            // adapter here.
            BindingAdapters.bindItems(this.contacts, modelFilters, modelFilterAdapter, false, 0);
        }
        if ((dirtyFlags & 0x2104L) != 0) {
            this.loadingProgress.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x2024L) != 0) {
            this.recentsBar.getRoot().setVisibility(recentsBarVisibility);
        }
        if ((dirtyFlags & 0x2006L) != 0) {
            this.recentsBar.setModel(modelRecentItems);
        }
        if ((dirtyFlags & 0x2804L) != 0) {
            TextViewBindingAdapter.setText(this.subtitle, modelMessage);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // The listener never changes, so it is attached only on a full refresh.
            this.subtitleFooter.setOnClickListener(mCallback323);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleFooter, modelSubtitleBtn);
            this.subtitleFooter.setVisibility(subtitleBtnVisibility);
        }
        if (subtitleLayoutFlags != 0) {
            this.subtitleLayout.setVisibility(subtitleLayoutVisibility);
        }
        if ((dirtyFlags & 0x2404L) != 0) {
            this.subtitleLogo.setVisibility(emptyIconVisibility);
            BindingAdapters.bindSrc(this.subtitleLogo, emptyIcon);
        }
        if ((dirtyFlags & 0x2204L) != 0) {
            TextViewBindingAdapter.setText(this.subtitleLogoText, modelTitle);
        }
        if ((dirtyFlags & 0x2084L) != 0) {
            // The adapter is set before the data update below. A pass that changes both therefore
            // hands the new snapshot to the new adapter.
            this.userContacts.setAdapter(modelAdapter);
        }
        if ((dirtyFlags & 0x2044L) != 0) {
            // The snapshot goes to the list's adapter (the contact list adapter set above).
            if (this.userContacts.getAdapter() instanceof ContactListAdapter) {
                ((ContactListAdapter) this.userContacts.getAdapter()).updateDataSet(modelContacts);
            }
        }
        if ((dirtyFlags & 0x2004L) != 0) {
            // The state child gets the model's activity as callbacks and the model as its view
            // model.
            this.state.setCallbacks(modelActivity);
            this.state.setViewModel(model);
        }
        // Child bindings run after this binding's own views and apply whatever is pending in them.
        executeBindingsOn(state);
        executeBindingsOn(recentsBar);
    }

    @Override
    public final void onPositionClick(int positionId, View callbackArg_0) {
        ContactsListViewModel model = this.model;
        if (model != null) {
            if (model.hasBossFilter()) {
                // When the remote config preference is absent it counts as false, which selects
                // InviteActivity.
                if (model.callViewModel.remoteConfig.prefs.getBoolean("raf_feature_enabled", false)) {
                    Activity activity = model.activity;
                    activity.startActivity(RafFlutterActivity.newIntent(activity));
                } else {
                    Activity activity = model.activity;
                    activity.startActivity(new Intent(activity, InviteActivity.class));
                }
            } else {
                // no contacts permission: open the app's system settings page
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // NEW_TASK starts the settings screen in its own task, and the package URI selects
                // this app's details page.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.fromParts("package", model.activity.getPackageName(), null));
                model.activity.startActivity(intent);
                // After settings is launched, any pending filter subscription is disposed and
                // needsReload is set to true.
                Disposable disposable = model.filterDisposable;
                if (disposable != null) {
                    disposable.dispose();
                }
                model.needsReload = true;
            }
        }
    }
}
