/*
 * Shows three dots that pulse one after another while a participant is typing. The constructor
 * tints the dots with the theme's tertiary text color and, when the theme's typing-indicator style
 * resolves to 1, also shows a label with its first letter capitalised. Each bindMessage builds a
 * fresh looping animation after stopping any running one, and stopAnimation cancels the loop and
 * restores the dots' scale.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.modules.messages.domain.entities.Message;

import net.synovo.um.android.bossrevapp.R;

/**
 * A {@link BaseMessageViewHolder} that shows a typing animation indicating that a participant is typing a message
 */
public class TypingIndicatorViewHolder extends BaseMessageViewHolder {
	public View circle1;
	public View circle2;
	public View circle3;
	public TextView typingText;

	/**
	 * stopAnimation dereferences it, so that method is only valid after at least one bind.
	 */
	public AnimatorSet animatorSet;

	/**
	 * @param itemView        The item view
	 * @param incomingMessage boolean is an incoming message
	 */
	public TypingIndicatorViewHolder(View itemView, boolean incomingMessage) {
		super(itemView, incomingMessage);

		circle1 = itemView.findViewById(R.id.siq_typing_circle1);
		circle2 = itemView.findViewById(R.id.siq_typing_circle2);
		circle3 = itemView.findViewById(R.id.siq_typing_circle3);

		// A single drawable instance is shared by all three dots.
		GradientDrawable dotBackground = ThemeUtils.createSolidDrawable(1, ThemeUtils.resolveColor(circle1.getContext(), android.R.attr.textColorTertiary));

		circle1.setBackground(dotBackground);
		circle2.setBackground(dotBackground);
		circle3.setBackground(dotBackground);
		TypedValue value = new TypedValue();
		circle1.getContext().getTheme().resolveAttribute(R.attr.siq_chat_message_typingIndicator_style, value, true);
		if (value.data == 1) {
			typingText = itemView.findViewById(R.id.siq_typing_text);
			Resources resources = typingText.getContext().getResources();
			String stringText = resources.getString(R.string.livechat_message_typingindicator);
			// Upper-cases only the first character ("typing" becomes "Typing"); an empty string
			// would make substring throw.
			String s1 = stringText.substring(0, 1).toUpperCase() + stringText.substring(1);
			typingText.setText(s1);
		}
	}

	@Override
	public void bindMessage(SalesIQChat chat, Message message) {
		super.bindMessage(chat, message);

		// A running wave from an earlier bind is cancelled and reset before the new one replaces
		// it.
		if (animatorSet != null && animatorSet.isRunning()) {
			stopAnimation();
		}

		// Each dot grows to 1.6 times its size and shrinks back.
		ObjectAnimator XAnim1 = ObjectAnimator.ofFloat(circle1, "scaleX", 1.0f, 1.6f, 1.0f);
		ObjectAnimator YAnim1 = ObjectAnimator.ofFloat(circle1, "scaleY", 1.0f, 1.6f, 1.0f);

		AnimatorSet animatorSet1 = new AnimatorSet();
		animatorSet1.playTogether(XAnim1, YAnim1);


		ObjectAnimator XAnim2 = ObjectAnimator.ofFloat(circle2, "scaleX", 1.0f, 1.6f, 1.0f);
		ObjectAnimator YAnim2 = ObjectAnimator.ofFloat(circle2, "scaleY", 1.0f, 1.6f, 1.0f);

		AnimatorSet animatorSet2 = new AnimatorSet();
		animatorSet2.playTogether(XAnim2, YAnim2);
		// Start delays of 0, 250 and 500 ms make the dots pulse in sequence.
		animatorSet2.setStartDelay(250);


		ObjectAnimator XAnim3 = ObjectAnimator.ofFloat(circle3, "scaleX", 1.0f, 1.6f, 1.0f);
		ObjectAnimator YAnim3 = ObjectAnimator.ofFloat(circle3, "scaleY", 1.0f, 1.6f, 1.0f);

		AnimatorSet animatorSet3 = new AnimatorSet();
		animatorSet3.playTogether(XAnim3, YAnim3);
		animatorSet3.setStartDelay(500);

		animatorSet = new AnimatorSet();
		animatorSet.playTogether(animatorSet1, animatorSet2, animatorSet3);
		animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
		// Duration on the outer set applies to every child, so one pass lasts 500 ms plus the
		// longest 500 ms delay, about one second.
		animatorSet.setDuration(500);

		animatorSet.addListener(new Animator.AnimatorListener() {
			// Reset on each start; cancel() calls onAnimationCancel before onAnimationEnd, so a
			// cancelled set is not restarted.
			private boolean cancelled;

			@Override
			public void onAnimationStart(Animator animator) {
				cancelled = false;
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// Restarting on end loops the wave until it is cancelled.
				if (!cancelled) {
					animator.start();
				}
			}

			@Override
			public void onAnimationCancel(Animator animator) {
				cancelled = true;
			}

			@Override
			public void onAnimationRepeat(Animator animator) {
			}
		});

		animatorSet.start();
	}

	public void stopAnimation() {
		// Cancelling first stops the loop, so the scales reset below are not overwritten by a
		// restart.
		animatorSet.cancel();

		circle1.setScaleX(1.0f);
		circle1.setScaleY(1.0f);

		circle2.setScaleX(1.0f);
		circle2.setScaleY(1.0f);

		circle3.setScaleX(1.0f);
		circle3.setScaleY(1.0f);
	}
}
