/*
 * Binds a profile-editing screen to an InitialLandingViewModel in both directions. Model property
 * changes set bits in dirtyFlags through onChangeViewModel. executeBindings then takes and clears
 * those bits, and recomputes and applies only the values whose masks match. Bit 4096 marks a full
 * bind and bit 1 a replaced or fully changed model, and every mask contains both. Edits to the
 * three text fields flow back into the model through the inverse listeners, and clicks reach
 * onPositionClick through PositionClickListener ids. Id 5 checks the first name and the network,
 * then either finishes without saving or starts the profile-update chain.
 */
package unnamed;

import com.obnezo.app.util.CircleTransform;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obnezo.app.utils.WebActivity;
import com.obnezo.common.tracking.Tracker;
import com.obnezo.sdk.data.User;
import com.obnezo.sdk.user.ChatColorSubscription;
import com.obnezo.sdk.user.UserController;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.Random;

import net.synovo.um.android.bossrevapp.R;

public class ProfileEditBinding extends LoadingStateBinding implements PositionClickListener.Callback2 {
    @NonNull
    public final FrameLayout avatarFrame;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final EditText firstNameInput;
    @NonNull
    public final EditText lastNameInput;
    @NonNull
    public final EditText emailInput;

    /**
     * mapBindings collects 11 views into an array, and the private constructor takes each one by
     * its index.
     */
    public ProfileEditBinding(@Nullable DataBindingComponent comp, @NonNull View view) {
        this(comp, view, ViewDataBinding.mapBindings(comp, view, 11, null, null));
    }

    private ProfileEditBinding(@Nullable DataBindingComponent comp, @NonNull View view, Object[] bindings) {
        super(comp, view, 1, (TextView) bindings[3], (ProgressBar) bindings[10], (TextView) bindings[9],
                (TextView) bindings[8], (TextView) bindings[7]);
        // The layout tags used to find these views are cleared once the views are mapped.
        statusText.setTag(null);
        progressBar.setTag(null);
        ((NestedScrollView) bindings[0]).setTag(null);
        avatarFrame = (FrameLayout) bindings[1];
        avatarFrame.setTag(null);
        avatarView = (ImageView) bindings[2];
        avatarView.setTag(null);
        firstNameInput = (EditText) bindings[4];
        firstNameInput.setTag(null);
        lastNameInput = (EditText) bindings[5];
        lastNameInput.setTag(null);
        emailInput = (EditText) bindings[6];
        emailInput.setTag(null);
        titleText.setTag(null);
        subtitleText.setTag(null);
        timeText.setTag(null);
        setRootTag(view);
        // Each listener calls onPositionClick with its id; executeBindings attaches 5 to
        // titleText, 1 to avatarFrame, 2 to statusText, 4 to subtitleText and 3 to timeText.
        saveClick = new PositionClickListener(this, 5);
        avatarClick = new PositionClickListener(this, 1);
        helpClick = new PositionClickListener(this, 2);
        ccpaClick = new PositionClickListener(this, 4);
        photoClick = new PositionClickListener(this, 3);
        // Sets bit 4096 in place of the -1 from the field initializer, so the first bind wires the
        // listeners and computes every value.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because bit 4096 alone is in every mask and so redoes
            // everything that any pending bit would.
            dirtyFlags = 4096L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the starting value -1, counts as a pending rebind.
            if (dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        switch (variableId) {
            // 622 is the view model's variable id; any other id returns false to tell the caller
            // the variable was not handled here.
            case 622:
                setViewModel((InitialLandingViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable InitialLandingViewModel viewModel) {
        // Registers the model as local field 0 so its property changes arrive in onFieldChange;
        // bit 1 then makes every model-derived mask match on the next bind.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Only local field 0, the view model, is observed; any other id returns false.
            case 0:
                return onChangeViewModel((InitialLandingViewModel) object, fieldId);
        }
        return false;
    }

    // maps each observed property id of the view model to its dirty flag bit
    private boolean onChangeViewModel(InitialLandingViewModel viewModel, int fieldId) {
        // Id 0 means that all properties changed, so it sets bit 1, the same bit a new model sets.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 1;
            }
            return true;
        } else if (fieldId == 58) {
            synchronized (this) {
                dirtyFlags |= 2;
            }
            return true;
        } else if (fieldId == 57) {
            synchronized (this) {
                dirtyFlags |= 4;
            }
            return true;
        } else if (fieldId == 242) {
            synchronized (this) {
                dirtyFlags |= 8;
            }
            return true;
        } else if (fieldId == 332) {
            synchronized (this) {
                dirtyFlags |= 16;
            }
            return true;
        } else if (fieldId == 609) {
            synchronized (this) {
                dirtyFlags |= 32;
            }
            return true;
        } else if (fieldId == 477) {
            synchronized (this) {
                dirtyFlags |= 64;
            }
            return true;
        } else if (fieldId == 260) {
            synchronized (this) {
                dirtyFlags |= 128;
            }
            return true;
        } else if (fieldId == 259) {
            synchronized (this) {
                dirtyFlags |= 256;
            }
            return true;
        } else if (fieldId == 118) {
            synchronized (this) {
                dirtyFlags |= 512;
            }
            return true;
        } else if (fieldId == 119) {
            synchronized (this) {
                dirtyFlags |= 1024;
            }
            return true;
        } else if (fieldId == 537) {
            synchronized (this) {
                dirtyFlags |= 2048;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // The bits are copied and cleared under the lock, so a change raised during binding sets
        // fresh bits for the next pass and is not lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        final InitialLandingViewModel viewModel;
        viewModel = this.viewModel;
        Spannable ccpaLabel = null;
        String lastName = null;
        Uri avatarUri = null;
        int ccpaVisibility = 0;
        int gdprVisibility = 0;
        int emailVisibility = 0;
        Spannable gdprLabel = null;
        String avatarLabel = null;
        boolean editable = false;
        String firstName = null;
        String email = null;
        // 8191 covers bits 0 through 12, so values are computed only when at least one bit is set.
        if ((dirtyFlags & 8191L) != 0) {

            // Each mask is 4096 plus bit 1 plus one property bit; 4099 adds bit 2 from property
            // 58, so either a new avatar URI or a full bind recomputes the URI.
            if ((dirtyFlags & 4099L) != 0) {

                if (viewModel != null) {
                    avatarUri = viewModel.getAvatarUri();
                }
            }
            if ((dirtyFlags & 5121L) != 0) {
                // Bit 1024 comes from property 119, and a null model counts as not US, which
                // leaves subtitleText gone.
                boolean ccpaVisible = viewModel != null && viewModel.isUsCountry();
                if (ccpaVisible) {
                    dirtyFlags |= 16384;
                } else {
                    dirtyFlags |= 8192;
                }
                ccpaVisibility = ccpaVisible ? View.VISIBLE : View.GONE;
            }
            // Bit 512 from property 118 refreshes only the CCPA label text, separately from its
            // visibility.
            if ((dirtyFlags & 4609L) != 0) {

                if (viewModel != null) {
                    ccpaLabel = viewModel.getCcpaLabel();
                }
            }
            if ((dirtyFlags & 4113L) != 0) {

                if (viewModel != null) {
                    lastName = viewModel.lastName;
                }
            }
            if ((dirtyFlags & 4353L) != 0) {
                // Bit 256 comes from property 259, and a null model counts as outside the GDPR
                // region, which hides timeText.
                boolean gdprVisible = viewModel != null && viewModel.isGdprRegion();
                if (gdprVisible) {
                    dirtyFlags |= 262144;
                } else {
                    dirtyFlags |= 131072;
                }
                gdprVisibility = gdprVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 4105L) != 0) {

                if (viewModel != null) {
                    firstName = viewModel.firstName;
                }
            }
            // Bit 4 comes from property 57. With no picked URI and a user without avatarUri, the
            // label is add_photo; a picked URI or an existing user avatar gives change_photo.
            if ((dirtyFlags & 4101L) != 0) {

                if (viewModel != null) {
                    if (viewModel.avatarUri == null) {
                        User user = viewModel.user;
                        if (user == null || user.avatarUri == null) {
                            avatarLabel = viewModel.activity.getString(R.string.add_photo);
                        } else {
                            avatarLabel = viewModel.activity.getString(R.string.change_photo);
                        }
                    } else {
                        avatarLabel = viewModel.activity.getString(R.string.change_photo);
                    }
                }
            }
            // Bit 2048 comes from property 537; editable is the inverse of busy, and it is true
            // when no model is bound.
            if ((dirtyFlags & 6145L) != 0) {
                editable = !(viewModel != null ? viewModel.busy : false);
            }
            if ((dirtyFlags & 4129L) != 0) {
                Disposable pendingRequest;
                // The referral code field is shown only when the "use_dtc_raf" flag
                // (hasPendingLanding) is on and its request exists and is already disposed.
                boolean pendingVisibility = viewModel != null && viewModel.hasPendingLanding
                        && (pendingRequest = viewModel.pendingRequest) != null && pendingRequest.isDisposed();
                if (pendingVisibility) {
                    dirtyFlags |= 65536;
                } else {
                    dirtyFlags |= 32768;
                }
                emailVisibility = pendingVisibility ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 4161L) != 0) {

                if (viewModel != null) {
                    email = viewModel.referralId;
                }
            }
            if ((dirtyFlags & 4225L) != 0) {

                if (viewModel != null) {
                    gdprLabel = viewModel.getGdprLabel();
                }
            }
        }

        // Click listeners and text watchers are attached only on a full bind, because they never
        // change afterwards.
        if ((dirtyFlags & 4096) != 0) {
            statusText.setOnClickListener(helpClick);

            avatarFrame.setOnClickListener(avatarClick);

            TextViewBindingAdapter.setTextWatcher(firstNameInput, null, null, null, firstNameInputandroidTextAttrChanged);

            TextViewBindingAdapter.setTextWatcher(lastNameInput, null, null, null, lastNameInputandroidTextAttrChanged);

            TextViewBindingAdapter.setTextWatcher(emailInput, null, null, null, emailInputandroidTextAttrChanged);

            titleText.setOnClickListener(saveClick);

            subtitleText.setOnClickListener(ccpaClick);

            timeText.setOnClickListener(photoClick);
        }
        // Each apply step uses the same mask as its compute step, so a view is set only from a
        // value computed in this pass. For example, a referral edit raises only bit 64: 64 & 4161
        // is nonzero, but 64 & 4101 is 0, so the label is left alone.
        if ((dirtyFlags & 4101L) != 0) {
            TextViewBindingAdapter.setText(statusText, avatarLabel);
        }
        if ((dirtyFlags & 6145L) != 0) {
            // While busy, editable is false and titleText, which carries the id-5 click, is
            // disabled.
            BindingAdapters.animateVisibility(progressBar, editable);
            titleText.setEnabled(editable);
        }
        if ((dirtyFlags & 4099L) != 0) {
            ImageView avatarView = this.avatarView;
            ImageLoader3 imageLoader = ImageLoader3.get();
            // The pending load into this view is cancelled and the old image cleared first, so a
            // slower earlier request cannot land over the new one.
            imageLoader.cancelRequest(avatarView);
            avatarView.setImageDrawable(null);
            // A null URI hides the avatar view instead of loading anything.
            if (avatarUri == null) {
                avatarView.setVisibility(View.GONE);
            } else {
                avatarView.setVisibility(View.VISIBLE);
                // The image is resized to avatar_big_width on both sides, center-cropped, then cut
                // into a circle, with a transparent placeholder and no fade.
                ImageRequest2 request = imageLoader.load(CommonUtils3.buildSizedUri(avatarUri, 1));
                request.noFade();
                request.placeholder(new ColorDrawable(0));
                request.resizeDimen(R.dimen.avatar_big_width, R.dimen.avatar_big_width);
                request.centerCrop();
                CircleTransform transformation = new CircleTransform();
                request.transform(transformation);
                request.into(avatarView, null);
            }
        }
        if ((dirtyFlags & 4105L) != 0) {
            TextViewBindingAdapter.setText(firstNameInput, firstName);
        }
        if ((dirtyFlags & 4113L) != 0) {
            TextViewBindingAdapter.setText(lastNameInput, lastName);
        }
        if ((dirtyFlags & 4129L) != 0) {
            emailInput.setVisibility(emailVisibility);
        }
        if ((dirtyFlags & 4161L) != 0) {
            TextViewBindingAdapter.setText(emailInput, email);
        }
        if ((dirtyFlags & 4609L) != 0) {
            TextViewBindingAdapter.setText(subtitleText, ccpaLabel);
        }
        if ((dirtyFlags & 5121L) != 0) {
            subtitleText.setVisibility(ccpaVisibility);
        }
        if ((dirtyFlags & 4225L) != 0) {
            TextViewBindingAdapter.setText(timeText, gdprLabel);
        }
        if ((dirtyFlags & 4353L) != 0) {
            timeText.setVisibility(gdprVisibility);
        }
    }

    /**
     * Created once in the constructor and attached during the full bind.
     */
    @Nullable
    public final View.OnClickListener photoClick;
    @Nullable
    public final View.OnClickListener saveClick;
    @Nullable
    public final View.OnClickListener helpClick;
    @Nullable
    public final View.OnClickListener ccpaClick;
    @Nullable
    public final View.OnClickListener avatarClick;

    /**
     * Reads this.viewModel at click time, so the model bound at that moment is the one acted on;
     * each case does nothing when no model is bound.
     */
    @Override
    public final void onPositionClick(int pos, View view) {
        boolean viewModel;
        switch (pos) {
            // Ids 1 and 2 both call pickAvatar.
            case 1:
                viewModel = this.viewModel != null;
                if (viewModel) {
                    this.viewModel.pickAvatar();
                }
                break;
            case 2:
                viewModel = this.viewModel != null;
                if (viewModel) {
                    this.viewModel.pickAvatar();
                }
                break;
            // Id 3, attached to timeText, opens the GDPR screen.
            case 3:
                viewModel = this.viewModel != null;
                if (viewModel) {
                    this.viewModel.openGdpr();
                }
                break;
            // Id 4 opens the CCPA page in a WebActivity titled with ccpa_title.
            case 4:
                viewModel = this.viewModel != null;
                if (viewModel) {
                    WebActivity.start(this.viewModel.activity, AppUtils.getCcpaUrl(),
                            this.viewModel.activity.getString(R.string.ccpa_title));
                }
                break;
            case 5:
                viewModel = this.viewModel != null;
                if (viewModel) {
                    InitialLandingViewModel model = this.viewModel;
                    // The field, not model.firstName: the model keeps its last non-empty name.
                    String name = firstNameInput.getText().toString();
                    // A name of only spaces counts as empty: "  " trims to "" and shows the
                    // empty-name error.
                    if (name != null && !TextUtils.isEmpty(name.trim())) {
                        // Checked before setBusy, so a tap while offline leaves the form editable.
                        if (!NetworkUtils.isConnected(model.activity)) {
                            AppUtils.showErrorNotification(model.activity, R.string.error_view_title, R.string.no_internet_connection);
                        } else {
                            model.setBusy(true);
                            // The referral code is not compared, so changing only it takes the
                            // no-save branch.
                            if (TextUtils.equals(model.firstName, model.user.firstName)
                                    && TextUtils.equals(model.lastName, model.user.lastName)
                                    && model.avatarUri == null) {
                                // nothing changed, finish without saving: as a save would end
                                // (RegistrationObserver), less the save
                                model.tracker.track("Registration", Tracker.TrackingType.OTHER);
                                AmountUtils.hideKeyboard(model.activity);
                                model.fetchConfig();
                            } else {
                                // The earlier request is disposed before a new one is subscribed
                                // and stored in requestDisposable.
                                model.disposeRequest();
                                User user = model.user;
                                int chatColor;
                                if (user != null) {
                                    chatColor = user.chatColor;
                                } else {
                                    chatColor = 0;
                                }
                                // A stored color of 0 counts as unset. With a palette of, say, 8
                                // strings, nextInt(8) picks an index from 0 to 7, and that string
                                // is parsed.
                                if (chatColor == 0) {
                                    // no color yet, pick a random one from the palette
                                    String[] colors = model.activity.getResources()
                                            .getStringArray(R.array.color_picker_colors);
                                    chatColor = Color.parseColor(colors[new Random().nextInt(colors.length)]);
                                }
                                UserController userController = model.userController;
                                // Throws NullPointerException here if the controller is missing,
                                // before any request is built.
                                Objects.requireNonNull(userController);
                                ChatColorSubscription chatColorUpdate = new ChatColorSubscription(userController, chatColor);
                                Single<User> chatColorSingle = Single.create(chatColorUpdate);
                                User currentUser = model.user;
                                // The chain runs the profile update, then the chat-color single,
                                // then ProfileUpdateFunction. Results are delivered on the
                                // scheduler from MainThreadSchedulers.mainThread().
                                Single single = model.userController
                                        .updateProfile(model.firstName, model.lastName, currentUser.dob, currentUser.unverifiedEmail)
                                        .flatMap(new SwitchToSingleFunction(chatColorSingle, 0))
                                        .flatMap(new ProfileUpdateFunction(model, 0)).subscribeOn(AppSchedulers.io).observeOn(MainThreadSchedulers.mainThread());
                                // The observer serves as both the subscriber and the stored
                                // disposable, so a later call can cancel this chain through
                                // requestDisposable.
                                RegistrationObserver observer = new RegistrationObserver(model);
                                single.subscribe(observer);
                                model.requestDisposable = observer;
                            }
                        }
                    } else {
                        AppUtils.showErrorNotification(model.activity, R.string.error_view_title, R.string.app_dialog_profile_empty_name);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Starts at -1, meaning all bits, until the constructor's invalidateAll sets 4096; reads and
     * writes happen under synchronized(this).
     */
    public long dirtyFlags = -1L;
    /**
     * Each inverse listener reads the field's current text and writes it into the model; the edit
     * is dropped when no model is bound.
     */
    public InverseBindingListener firstNameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String temp = TextViewBindingAdapter.getTextString(firstNameInput);
            InitialLandingViewModel viewModel = ProfileEditBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setFirstName(temp);
            }
        }
    };
    public InverseBindingListener lastNameInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String callbackArg = TextViewBindingAdapter.getTextString(lastNameInput);
            InitialLandingViewModel viewModel = ProfileEditBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setLastName(callbackArg);
            }
        }
    };
    public InverseBindingListener emailInputandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            final String callbackArg = TextViewBindingAdapter.getTextString(emailInput);
            InitialLandingViewModel viewModel = ProfileEditBinding.this.viewModel;
            if (viewModel != null) {
                // The referral code (property 477) is written directly, so the notify below is
                // what raises bit 64 and rebinds its text through mask 4161.
                viewModel.referralId = callbackArg;
                viewModel.notifyPropertyChanged(477);
            }
        }
    };
}
