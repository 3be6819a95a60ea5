/*
 * Binds a CallFeedbackViewModel to a feedback layout with three buttons, title and message texts,
 * a call duration and an avatar. Pending work is kept as bits in mDirtyFlags: setViewModel and
 * onFieldChange set bits for the view model or one of its fields, invalidateAll sets the
 * full-refresh bit, and executeBindings takes and clears the mask, then rewrites only the views
 * tied to the set bits. Button clicks reach onPositionClick through PositionClickListener with
 * positions 1 to 3, which either change the view model's state or hand the click on to it.
 */
package unnamed;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;

import io.reactivex.Observable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import net.synovo.um.android.bossrevapp.R;

public class CallViewModelBinding extends ConversationHeaderBinding implements PositionClickListener.Callback2 {

    /**
     * Maps layout view IDs that have no binding expression to their slots in the 11-entry array
     * that mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray sViewIds;

    @Nullable
    public final View.OnClickListener firstClickListener;
    @Nullable
    public final View.OnClickListener secondClickListener;
    @Nullable
    public final View.OnClickListener thirdClickListener;

    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final TextView titleText2;
    /**
     * Bit 1 marks the view model replaced, bits 2, 4, 8 and 16 mark single fields, and bit 32 a
     * full refresh; the initial -1 has every bit set until the constructor's invalidateAll narrows
     * it to 32.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewIds = new SparseIntArray();
        sViewIds.put(R.id.center_space, 8);
        sViewIds.put(R.id.tv_base_question, 9);
        sViewIds.put(R.id.avatar, 10);
    }

    public CallViewModelBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 11, (ViewDataBinding.IncludedLayouts) null, sViewIds));
    }

    private CallViewModelBinding(DataBindingComponent dataBindingComponent, View view, Object[] mapBindings) {
        // Slots 1 to 5, 8, 9 and 10 go to the base class fields; slots 0, 6 and 7 are handled
        // below.
        super(dataBindingComponent, view, 1, (FrameLayout) mapBindings[10], (ImageButton) mapBindings[3], (ImageButton) mapBindings[1], (ImageButton) mapBindings[2], (Space) mapBindings[8], (TextView) mapBindings[9], (TextView) mapBindings[4], (TextView) mapBindings[5]);
        this.thirdButton.setTag((Object) null);
        this.firstButton.setTag((Object) null);
        this.secondButton.setTag((Object) null);
        ((ConstraintLayout) mapBindings[0]).setTag((Object) null);
        this.titleText2 = (TextView) mapBindings[6];
        this.titleText2.setTag((Object) null);
        this.avatarView = (ImageView) mapBindings[7];
        this.avatarView.setTag((Object) null);
        this.durationText.setTag((Object) null);
        this.titleText.setTag((Object) null);
        setRootTag(view);
        // Each listener carries the position that onPositionClick switches on; they are attached
        // to the buttons only in a full-refresh pass of executeBindings.
        this.firstClickListener = new PositionClickListener(this, 1);
        this.thirdClickListener = new PositionClickListener(this, 3);
        this.secondClickListener = new PositionClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the only registration, made in setViewModel; field ids map to bits as 0 to 1,
        // 99 to 2, 315 to 4, 86 to 8 and 167 to 16, and any other id is reported as not handled.
        if (i != 0) {
            return false;
        }
        CallFeedbackViewModel callFeedbackViewModel = (CallFeedbackViewModel) obj;
        if (i2 == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
        } else if (i2 == 99) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }
        } else if (i2 == 315) {
            synchronized (this) {
                this.mDirtyFlags |= 4L;
            }
        } else if (i2 == 86) {
            synchronized (this) {
                this.mDirtyFlags |= 8L;
            }
        } else if (i2 == 167) {
            synchronized (this) {
                this.mDirtyFlags |= 16L;
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 32;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        long j;
        Uri uri;
        String str;
        String str2;
        String str3;
        // Taking and clearing the mask in one locked step means a change that arrives during
        // binding sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        CallFeedbackViewModel callFeedbackViewModel = this.viewModel;
        String str4 = null;

        // Each mask pairs the view model bit 1 and full-refresh bit 32 with field bits: 57 adds 8
        // and 16 for the avatar, 35 adds 2 for the title, 37 adds 4 for the message, and 33 is the
        // duration alone. For example, a change to field 99 gives j = 2, so only 35 & j is
        // non-zero and only the title is rewritten.
        if ((63 & j) != 0) {
            // A null view model leaves every value null, so the matching texts are cleared and the
            // avatar is bound with no URI or name.
            if ((57 & j) == 0 || callFeedbackViewModel == null) {
                uri = null;
                str3 = null;
            } else {
                uri = callFeedbackViewModel.avatarUri;
                str3 = callFeedbackViewModel.avatarName;
            }
            if ((33 & j) == 0 || callFeedbackViewModel == null) {
                str = null;
            } else {
                str = callFeedbackViewModel.call.getDuration();
            }
            if ((35 & j) == 0 || callFeedbackViewModel == null) {
                str2 = null;
            } else {
                str2 = callFeedbackViewModel.title;
            }
            if ((37 & j) != 0 && callFeedbackViewModel != null) {
                str4 = callFeedbackViewModel.message;
            }
        } else {
            uri = null;
            str3 = null;
            str = null;
            str2 = null;
        }

        // Click listeners are set only when bit 32 is set, as after the constructor's
        // invalidateAll, because the listener fields are final and never need rebinding.
        if ((j & 32) != 0) {
            this.thirdButton.setOnClickListener(this.thirdClickListener);
            this.firstButton.setOnClickListener(this.firstClickListener);
            this.secondButton.setOnClickListener(this.secondClickListener);
        }

        if ((j & 37) != 0) {
            TextViewBindingAdapter.setText(this.titleText2, str4);
        }

        if ((57 & j) != 0) {
            BindingAdapters.bindAvatar(this.avatarView, uri, str3, false);
        }

        if ((j & 33) != 0) {
            TextViewBindingAdapter.setText(this.durationText, str);
        }

        if ((j & 35) != 0) {
            TextViewBindingAdapter.setText(this.titleText, str2);
        }
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        if (622 == i) {
            setViewModel((CallFeedbackViewModel) obj);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable CallFeedbackViewModel callFeedbackViewModel) {
        // Registering in slot 0 routes the view model's field notifications to onFieldChange with
        // i equal to 0.
        updateRegistration(0, callFeedbackViewModel);
        this.viewModel = callFeedbackViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(622);
        super.requestRebind();
    }

    /**
     * Each case ignores the click when no view model is set; the temporary flag only repeats that
     * null check.
     */
    @Override
    public final void onPositionClick(int position, View view) {
        boolean z = true;
        CallFeedbackViewModel callFeedbackViewModel = null;
        switch (position) {
            case 1:
                CallFeedbackViewModel callFeedbackViewModel2 = this.viewModel;
                if (callFeedbackViewModel2 == null) {
                    z = false;
                }
                if (z) {
                    callFeedbackViewModel = callFeedbackViewModel2;
                }
                if (callFeedbackViewModel != null) {
                    // Position 1 (first button) moves the view model to state 2, and notifying
                    // property 239 lets whatever observes the state react.
                    callFeedbackViewModel.state = 2;
                    callFeedbackViewModel.notifyPropertyChanged(239);
                    return;
                }
                return;
            case 2:
                CallFeedbackViewModel callFeedbackViewModel3 = this.viewModel;
                if (callFeedbackViewModel3 == null) {
                    z = false;
                }
                if (z) {
                    callFeedbackViewModel = callFeedbackViewModel3;
                }
                if (callFeedbackViewModel != null) {
                    // Position 2 (second button) sets state 1 at once and schedules
                    // DelayedFeedbackConsumer to run with this view model after the delay; a
                    // failure goes to ErrorConsumers.DEFAULT.
                    callFeedbackViewModel.state = 1;
                    callFeedbackViewModel.notifyPropertyChanged(239);
                    CallingController feedbackRepository = callFeedbackViewModel.controller;
                    callFeedbackViewModel.call.getRemoteCallId();
                    Objects.requireNonNull(feedbackRepository);
                    // follow-up runs on the main thread after a two second delay
                    Observable.just(Boolean.TRUE).delay(2L, TimeUnit.SECONDS).subscribeOn(AppSchedulers.background)
                            .observeOn(MainThreadSchedulers.get())
                            .subscribe(new DelayedFeedbackConsumer(callFeedbackViewModel), ErrorConsumers.DEFAULT);
                    return;
                }
                return;
            case 3:
                CallFeedbackViewModel callFeedbackViewModel4 = this.viewModel;
                if (callFeedbackViewModel4 == null) {
                    z = false;
                }
                if (z) {
                    callFeedbackViewModel = callFeedbackViewModel4;
                }
                if (callFeedbackViewModel != null) {
                    callFeedbackViewModel.onThirdButtonClicked();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
