/*
 * A hub card view holder for audio messages. The constructor gives the card an audio gradient and
 * pins the media stub under the avatar. Each bind then attaches a waveform player, built from the
 * conversation's last attachment, to the inflated audio layout.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.obnezo.app.media.audio.WaveformAudioController;
import com.obnezo.sdk.data.ChatMessage;
import com.obnezo.sdk.data.Conversation;
import com.obnezo.sdk.data.MessageAttachment;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import net.synovo.um.android.bossrevapp.R;

public class AudioCardItem extends CardItemViewHolder {

	public AudioCardItem(KoalaHubVideoBinding binding, FlexibleAdapter adapter) {
		super(binding, adapter, true);
		binding.card.setBackgroundResource(R.drawable.koala_hub_card_bg_gradient_audio);

		// The constraint set is cloned from the live container, edited and applied back, so only
		// the media stub's top anchor changes.
		ConstraintSet set = new ConstraintSet();
		set.clone(binding.container);
		set.connect(R.id.media_content_stub, ConstraintSet.TOP, R.id.avatar, ConstraintSet.BOTTOM, 0);
		set.applyTo(binding.container);
	}

	@Override
	public void bind(BaseFlexibleItem item) {
		super.bind(item);
		// Other item types get only the base binding; the audio layout is filled in for
		// AudioCardItem2 alone.
		if (item instanceof AudioCardItem2) {
			AudioMessageBinding4 binding = (AudioMessageBinding4) this.binding.mediaStub.getBinding();
			ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.getRoot().getLayoutParams();
			layoutParams.topToBottom = R.id.avatar;
			binding.getRoot().setLayoutParams(layoutParams);

			AudioCardItem2 audioCardItem = (AudioCardItem2)item;
			Conversation conversation1 = audioCardItem.displayDetails.conversation;
			// Either link may be missing, and then attachment is null and the controller is
			// created with a null attachment.
			ChatMessage tempLastMessage = conversation1 != null ? conversation1.lastMessage : null;
			MessageAttachment attachment = (tempLastMessage != null) ? tempLastMessage.attachment : null;
			binding.setViewModel((AudioCardItem2) item);
			WaveformAudioController player = ((AudioCardItem2)item).audioManager.createController(attachment, binding.waveformView, audioCardItem.attachmentCache, false);
			// The controller is stored on the item as well as bound to the view, so the item keeps
			// a reference to the player it is using.
			audioCardItem.audioPlayer = player;
			binding.setAudioItem(player);
		}
	}
}
