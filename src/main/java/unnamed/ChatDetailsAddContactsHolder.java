/*
 * View holder for a recycler list that keeps the DialogTextBinding whose root view it holds.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public class ChatDetailsAddContactsHolder extends RecyclerView.ViewHolder {

  public DialogTextBinding binding;

  public ChatDetailsAddContactsHolder(DialogTextBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }
}
