package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A chat list row: bound to its message's view model when shown, unbound when it is recycled.
 */
public abstract class ChatRowViewHolder extends RecyclerView.ViewHolder {

    public ChatRowViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    public abstract void bind(ChatRowViewModel viewModel);

    /** Releases what bind took; most rows hold nothing. */
    public void unbind() {
    }
}
