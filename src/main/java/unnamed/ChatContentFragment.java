/*
 * Hosts a chat conversation's content and input bar. attachViewModel injects dependencies and
 * hands the presenter's parts to the binding; the binding must already exist from onCreateView. A
 * debounced boolean stream, created in onCreateView, drives a crossfade between the emoji view and
 * the counter text. Guideline transitions expand or collapse the input bar. Lifecycle methods pair
 * up: onStart attaches input listeners, onResume reloads the conversation and restores the draft,
 * and onPause releases the presenter's work and saves the draft.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.databinding.DataBindingUtil;
import androidx.transition.AutoTransition;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import com.obnezo.app.chat.ChatActivity;
import com.obnezo.app.chat.ChatComponent;
import com.obnezo.app.chat.ChatViewModel2;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.synovo.um.android.bossrevapp.R;

public class ChatContentFragment extends BaseActivityFragment {

    public static final int DEFAULT_INDEX = 0;

    @Inject
    public ChatViewModel2 chatRepository;

    @Inject
    public ChatInputHelper chatInputHelper;

    @Inject
    public MediaPicker attachmentHandler;

    /**
     * Null until attachViewModel takes it from the injected chat view model.
     */
    public ConversationChatViewModel mPresenter;
    /**
     * Subscribed once in onCreateView; each value pushed into it reaches crossfadeViews after a 20
     * ms debounce.
     */
    public EventSubject<Boolean> inputVisibilityPublisher;
    public SlidingPanelBinding fragmentService;
    public boolean readyToScrollAfterLayoutPass = false;
    public boolean currentFocus = false;
    /**
     * Conversation id from the "convId" argument, used as the draft key in onPause.
     */
    public String mRoom;
    /**
     * Both listeners are kept so onStart can remove the previous instance before adding a new one,
     * avoiding duplicates across repeated starts.
     */
    private ChatTextWatcher mTextWatcher;
    private ScrollOnLayoutListener mScrollLayoutListener;

    @Override
    public int getLayoutId() {
        return R.layout.chat_content_fragment;
    }


    @Override
    public void attachViewModel() {
        ((ChatComponent)((ChatActivity) getActivity()).getComponent())
                .injectChatContentFragment(this);
        mPresenter = chatRepository.getPresenter();
        // One handler instance serves as the fragment's picker, the presenter's loader and the
        // conversation panel's image loader.
        attachmentHandler.fragment = this;
        mPresenter.loader = attachmentHandler;
        mPresenter.conversationPanel.imageLoader = attachmentHandler;
        fragmentService.setListModel(mPresenter);
        fragmentService.setContentModel(mPresenter.chatStateHolder);
        fragmentService.setHeaderModel(mPresenter.messageSender);
    }

    public class InputVisibilityObserver implements Observer<Boolean> {
        @Override
        public void onComplete() {
        }

        @Override
        public void onError(Throwable e) {
            // Errors are only printed, and under Observable rules no further values follow, so the
            // crossfade stops responding after an error.
            e.printStackTrace();
        }

        @Override
        public void onNext(Boolean hasFocus) {
            crossfadeViews(hasFocus);
        }

        @Override
        public void onSubscribe(Disposable d) {
        }
    }


    public final void setInputButtonsVisible(boolean isVisible) {
        LinearLayout layout = fragmentService.headerBinding.includedLayout.barLayout;
        // Children other than the expand, camera and mic buttons follow isVisible; camera and mic
        // are never changed here. Example: true shows the others and hides expand.
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            int buttonState = (isVisible) ? View.VISIBLE : View.GONE;

            if (child.getId() == R.id.expand_button) //Return the opposite state so we can hide the expand button while we are in expanded mode
                child.setVisibility(isVisible ? View.GONE : View.VISIBLE);

            else if (child.getId() != R.id.camera_button && child.getId() != R.id.mic_button)
                child.setVisibility(buttonState);
        }
    }

    public void animateInputExpansion(boolean isExpanding) {
        ConstraintLayout root = fragmentService.headerBinding.includedLayout.composerLayout;
        ConstraintSet constraintSet = new ConstraintSet();
        // Constraints come from the layout resource, not from the current root, so each call
        // resets any other runtime constraint changes before moving the guideline.
        constraintSet.clone(this.getContext(), R.layout.chat_input_lay);
        if (isExpanding) {
            constraintSet.setGuidelinePercent(R.id.guideline_horizontal_1, 0.6f);
            TransitionSet set = new AutoTransition();
            set.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                    setInputButtonsVisible(true);
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {
                }
            });

            // Must come before applyTo so the transition records the current state and animates to
            // the applied one.
            TransitionManager.beginDelayedTransition(root, set);
            constraintSet.applyTo(root);

        } else {
            // Collapsing moves the guideline to 40% and hides the extra buttons as the transition
            // starts; expanding uses 60% and shows them.
            constraintSet.setGuidelinePercent(R.id.guideline_horizontal_1, 0.4f);
            TransitionSet set = new AutoTransition();
            set.addListener(new Transition.TransitionListener() {
                @Override
                public void onTransitionEnd(@NonNull Transition transition) {
                    HorizontalScrollView scrollView = fragmentService.headerBinding.includedLayout.emojiScroll;

                    // Waits 50 ms after the collapse settles before scrolling the emoji strip with
                    // ScrollRunnable.
                    scrollView.postDelayed(new ScrollRunnable(scrollView, 1), 50);
                }

                @Override
                public void onTransitionStart(@NonNull Transition transition) {
                    setInputButtonsVisible(false);
                }

                @Override
                public void onTransitionCancel(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionPause(@NonNull Transition transition) {
                }

                @Override
                public void onTransitionResume(@NonNull Transition transition) {
                }
            });
            TransitionManager.beginDelayedTransition(root, set);
            constraintSet.applyTo(root);
        }
    }

    public final void crossfadeViews(boolean hasFocus){
        ChatFooterBinding footerLayout = fragmentService.headerBinding.includedLayout;

        View emojiView = footerLayout.stickerButton;
        View keyboardView = footerLayout.counterText;

        if(hasFocus){
            // Skips the animation when the emoji view is already fully shown and the counter
            // already hidden.
            if(emojiView.getAlpha() == 1 && keyboardView.getAlpha() == 0)
                return;
            ObjectAnimator emojiFadeOut = ObjectAnimator.ofFloat(emojiView, "alpha", 0f, 1f );
            // The counter text disappears at once, while the emoji view fades from 0 to 1 and is
            // made visible as the fade starts.
            keyboardView.setAlpha(0);

            emojiFadeOut.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                  emojiView.setVisibility(View.VISIBLE);

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            emojiFadeOut.start();
        }
        else
        {
            // Emoji fades out while the counter fades in, both together; the emoji view becomes
            // GONE only after the pair finishes.
            ObjectAnimator emoticonFadeIn = ObjectAnimator.ofFloat(emojiView, "alpha", 1f, 0f);
            ObjectAnimator keyboardFadeIn = ObjectAnimator.ofFloat(keyboardView, "alpha", 0f, 1f);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(emoticonFadeIn, keyboardFadeIn);

            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    emojiView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            set.start();


        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results go to the attachment handler, which started the pick.
        attachmentHandler.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The input bar's camera and gallery buttons: what the picker gives (one file, or several
     * picked) is sent into this chat as shared files are; a cancelled pick sends nothing.
     */
    public void pickAttachment(PickerOption option) {
        // Each kept source becomes a Completable through AttachmentMapper for this session; errors
        // from sending reach SendErrorObserver.
        attachmentHandler.pickMedia(null, option)
                .filter(source -> source instanceof AttachmentSource.DataAttachment
                        || source instanceof AttachmentSource.PairsAttachment)
                .flatMapCompletable(new AttachmentMapper(mPresenter, mPresenter.chatSession.sessionId))
                .subscribe(new SendErrorObserver(mPresenter));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inputVisibilityPublisher = new EventSubject<>();
        InputVisibilityObserver visibilityObserver = new InputVisibilityObserver();
        // The debounce passes only the last value of a burst. Example: true then false within 10
        // ms gives a single crossfade, for false. Observing on the main thread lets the animation
        // touch views.
        inputVisibilityPublisher
                .debounce(20, TimeUnit.MILLISECONDS)
                .subscribeOn(MainThreadSchedulers.mainThread())
                .observeOn(MainThreadSchedulers.mainThread())
                .subscribe(visibilityObserver);


        // Requires arguments carrying "convId"; a fragment created without arguments throws here.
        mRoom = getArguments().getString("convId");
        View view = super.onCreateView(inflater, container, savedInstanceState);

        fragmentService = DataBindingUtil.bind(view);

        // Starts collapsed: the expand button shows, the other buttons are hidden, and camera and
        // mic are left as inflated.
        setInputButtonsVisible(false);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the presenter's retry and load work and the panel's pending refresh; the reference
        // is nulled so a later pause does not dispose it twice.
        mPresenter.getRetryHandler().release();
        mPresenter.clearConversation(mPresenter.chatSession.sessionId);
        ConversationInfoViewModel conversationPanel = mPresenter.conversationPanel;
        Disposable pendingTask = conversationPanel.refreshDisposable;
        if (pendingTask != null) {
            pendingTask.dispose();
            conversationPanel.refreshDisposable = null;
        }
        conversationPanel.cancelLoad();
        ChatInputHelper inputHelper = chatInputHelper;
        if (inputHelper != null) {
            // Detaches the input helper from the edit text and the activity before saving the
            // draft.
            inputHelper.clearPending();
            if (inputHelper.editText != null) inputHelper.editText.listener = null;
            inputHelper.activity.inputHelper = null;
        }
        chatInputHelper.saveDraft(mRoom);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Mirrors onPause: it resets state, resumes retries and reloads the conversation for the
        // session.
        mPresenter.setCurrentState(null);
        mPresenter.getRetryHandler().refresh();
        mPresenter.loadConversation(mPresenter.chatSession.sessionId);

        ChatInputHelper inputHelper = chatInputHelper;
        if (inputHelper != null) {
            if (inputHelper.editText != null) inputHelper.editText.listener = null;
            // Reattaches the helper to the activity and resets its last input time.
            inputHelper.lastInputTime = 0L;
            ChatActivity activity = inputHelper.activity;
            activity.inputHelper = inputHelper;
            String conversationId = activity.getConversationId();
            if (inputHelper.editText != null) {
                // Restore the saved draft for this conversation without notifying the listener
                String draft = !TextUtils.isEmpty(conversationId) ? inputHelper.draftStore.getString("chat-" + conversationId, null) : null;
                inputHelper.editText.setChatEditTextListener(null);
                inputHelper.editText.setInput(draft);
                inputHelper.editText.setChatEditTextListener(inputHelper);
            }
        }
        attachmentHandler.retryPending();
        // The crossfade argument is whether the message box already holds text.
        crossfadeViews(fragmentService.headerBinding.includedLayout.messageInput.getText().length() > 0);
    }


    @Override
    public void onStart() {
        super.onStart();
        ChatInputHelper inputHelper = chatInputHelper;
        SlidingPanelBinding binding = fragmentService;
        // Throws if injection has not run yet.
        Objects.requireNonNull(inputHelper);
        (inputHelper.editText = binding.headerBinding.includedLayout.messageInput).setChatEditTextListener(inputHelper);

        if (mTextWatcher != null) {
            fragmentService.headerBinding.includedLayout.messageInput.removeTextChangedListener(mTextWatcher);
        }
        mTextWatcher = new ChatTextWatcher(this);
        fragmentService.headerBinding.includedLayout.messageInput.addTextChangedListener(mTextWatcher);
        fragmentService.headerBinding.includedLayout.messageInput.setOnTouchListener(new ViewTouchListener(this));
        fragmentService.headerBinding.recyclerView.setOnTouchListener(new OverlayTouchListener(this));
        // Clears recycled holders so rows are rebuilt for the current view.
        fragmentService.headerBinding.recyclerView.getRecycledViewPool().clear();

        HorizontalScrollView scrollView = fragmentService.headerBinding.includedLayout.emojiScroll;
        ViewTreeObserver viewTreeObserver = scrollView.getViewTreeObserver();
        // A global layout listener on the emoji strip is registered only while the observer is
        // alive, and any previous one is removed first.
        if(viewTreeObserver.isAlive()){
            if (mScrollLayoutListener != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(mScrollLayoutListener);
            }
            mScrollLayoutListener = new ScrollOnLayoutListener(scrollView);
            viewTreeObserver.addOnGlobalLayoutListener(mScrollLayoutListener);
        }
    }

    @Override
    public String getScreenName() {
        // Reports the detail name only while the sliding panel is expanded; a missing binding or
        // panel falls back to "Chat".
        if (fragmentService != null && fragmentService.slidingPanel != null && SlidingUpPanelLayout.PanelState.EXPANDED.equals(fragmentService.slidingPanel.getPanelState())) {
            return "Chat/Detail";
        }

        return "Chat";
    }

}
