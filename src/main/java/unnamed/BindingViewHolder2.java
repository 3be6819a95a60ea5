package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the binding so the holder can be rebound without view lookups. The item view is the
 * binding root.
 */
public class BindingViewHolder2 extends RecyclerView.ViewHolder {

  public DialogTextBinding binding;

  public BindingViewHolder2(DialogTextBinding binding) {
    super(binding.getRoot());
    this.binding = binding;
  }
}
