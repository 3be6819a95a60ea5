package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Holder of the chat details header row; its item view is the binding's root. */
public class ChatDetailsTopHolder extends RecyclerView.ViewHolder {
    @NonNull
    public final ChatDetailsTopBinding binding;

    public ChatDetailsTopHolder(@NonNull ChatDetailsTopBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
