/*
 * RecyclerView holder that keeps an item binding, whose root view becomes the holder's item view.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ChatDetailsContactHolder extends RecyclerView.ViewHolder {

    public final ItemBinding binding;

    public ChatDetailsContactHolder(ItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
