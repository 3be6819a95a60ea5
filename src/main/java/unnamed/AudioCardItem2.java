/*
 * Recycler item that names the hub audio card layout and a fixed type, and turns an inflated view
 * into an AudioCardItem view holder built over that view's data binding and the adapter; every
 * constructor argument goes unchanged to BaseCardItem.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.obnezo.app.media.audio.AudioPlayerManager;
import com.obnezo.app.media.audio.WaveformAudioController;
import com.obnezo.app.utils.custom_views.SlidingNotification;
import com.obnezo.sdk.conversations.ConversationController;
import com.obnezo.sdk.data.User;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.regex.Pattern;

import net.synovo.um.android.bossrevapp.R;

/**
 * {@link BaseCardItem} handling the playback of audio files.
 */
public class AudioCardItem2 extends BaseCardItem {
    public WaveformAudioController audioPlayer;
    public AudioPlayerManager audioManager = AudioPlayerManager.getInstance();
    public SlidingNotification notification;

    public AudioCardItem2(@NonNull DisplayDetails displayDetails, @Nullable ChatCardContext kitCtx, @NonNull AttachmentCache msgCtx, @NonNull ConversationController conversationController,
                          @NonNull CallButtonViewModel callBtnCtx, @NonNull User conversationRecipient, @NonNull BaseActivity activity, @Nullable Pattern findPattern) {
        super(displayDetails, kitCtx, msgCtx, conversationController, callBtnCtx, conversationRecipient, activity, findPattern);
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, FlexibleAdapter adapter) {
        // DataBindingUtil.bind attaches to the view inflated from getLayoutId, so the declared
        // binding type must match the class generated for that layout, otherwise the assignment
        // fails with a ClassCastException.
        KoalaHubVideoBinding binding = DataBindingUtil.bind(view);
        return new AudioCardItem(binding, adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.card_hub_audio;
    }

    @Override
    public int getType() {
        // Fixed value shared by every instance of this item.
        return 8;
    }
}
